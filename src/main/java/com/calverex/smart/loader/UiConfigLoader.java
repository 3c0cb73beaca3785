/*
 * Holds UI configuration as a static map from key to JSON object and turns entries into typed
 * beans on demand. init loads the map once, from a previously saved file in app storage or, when
 * that is missing or empty, from a bundled asset. getConfig converts an entry with fastjson and
 * caches the bean in a second map; addConfig, updateConfig and coverConfigJson remove or clear
 * those beans so later reads reflect the new JSON. saveModifiedConfig writes the current map to
 * the saved file, which then takes precedence on the next load.
 */
package com.calverex.smart.loader;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.smart.bean.UIBaseBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UiConfigLoader {
    private static final String CONFIG_JSON = "ThingUIConfig.json";
    private static final String DISABLE_END_SUFFIX = "-disable";
    private static final String UPDATED_UI_CONFIG_FILE = "updated_ui_config.json";
    private static Application mAppCtx;

    private static Map<String, JSONObject> configMap = new HashMap<>(4);
    /**
     * Beans already built by getConfig, keyed like configMap; an entry has to be removed whenever
     * its JSON changes, or the old bean keeps being returned.
     */
    private static Map<String, Object> propertyMap = new HashMap<>(4);

    private static boolean isInit = false;

    public static void init(Application application) {
        // Later calls are ignored, so the first Application and the single load stand.
        if (isInit)return;
        isInit = true;
        mAppCtx = application;
        loadConfigJson();
    }

    public static void coverConfigJson(Map<String, JSONObject> resultMap) {
        // A null or empty result is ignored, so the current configuration is kept rather than
        // wiped.
        if (resultMap == null || resultMap.size() == 0)return;
        propertyMap.clear();
        configMap = new HashMap<>(resultMap);
    }

    private static void loadConfigJson() {
        if (mAppCtx == null) return;
        String modifiedConfig = getModifiedConfig();
        if (TextUtils.isEmpty(modifiedConfig)) {
            AssetManager assets = mAppCtx.getAssets();
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = null;
            InputStreamReader inputStreamReader;
            try {
                inputStreamReader = new InputStreamReader(assets.open(CONFIG_JSON));
                reader = new BufferedReader(inputStreamReader);
                String string;
                // Line breaks are dropped, the same way getModifiedConfig joins the saved file.
                while ((string = reader.readLine()) != null) {
                    sb.append(string);
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            modifiedConfig = sb.toString();
        }
        // If neither source yields text, configMap keeps its initial empty map.
        if (!TextUtils.isEmpty(modifiedConfig)) {
            configMap = JSON.parseObject(modifiedConfig, new TypeReference<Map<String, JSONObject>>() {
            });
        }
    }

    public static <T extends UIBaseBean> T getConfig(String key, Class<? extends UIBaseBean> cls) {
        // Returns null before init, when nothing was loaded, or for an unknown key, so callers
        // must handle null.
        if (!isInit || configMap.isEmpty())return null;
        if (!configMap.containsKey(key))return null;

        if (propertyMap.size() > 0 && propertyMap.containsKey(key)) {
            try {
                // A bean cached by an earlier call is reused, so the class passed on that first
                // call decides the cached type for this key.
                return (T) propertyMap.get(key);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        JSONObject jsonObject = configMap.get(key);
        // A null conversion result is not cached, so the next call tries again.
        Object object = JSON.toJavaObject(jsonObject, (Class<T>) cls);
        if (object != null) {
            propertyMap.put(key, object);
            return (T) object;
        }
        return null;
    }

    public static <T extends UIBaseBean> T getDisableConfig(String key, Class<? extends UIBaseBean> cls) {
        // Reads the variant stored under the key with "-disable" appended; "button" becomes
        // "button-disable".
        return getConfig(key + DISABLE_END_SUFFIX, cls);
    }

    public static String getConfigJson(String key) {
        if (configMap.isEmpty() || !configMap.containsKey(key))return null;

        JSONObject jsonObject = configMap.get(key);
        return jsonObject.toJSONString();
    }

    public static void addConfig(String key, JSONObject object) {
        // The cached bean is removed first so getConfig rebuilds it from the new JSON; unlike
        // updateConfig, this also inserts keys not yet present.
        if (!propertyMap.isEmpty() && propertyMap.containsKey(key))propertyMap.remove(key);
        configMap.put(key, object);
    }

    public static void updateConfig(String key,JSONObject object) {
        // Only keys already present are replaced; unknown keys are ignored.
        if (configMap.isEmpty() || !configMap.containsKey(key))return;
        addConfig(key, object);
    }

    public static void updateConfigs(JSONObject configs) {
        Set<String> keys = configs.keySet();
        for (String key : keys) {
            JSONObject object = configs.getJSONObject(key);
            // Keys whose value is null are skipped.
            if (object == null)continue;
            updateConfig(key,object);
        }
    }

    public static void saveModifiedConfig() {
        try {
            StringBuilder sb = new StringBuilder();
            if (!configMap.isEmpty()) {
                sb.append("{");
                Iterator<Map.Entry<String, JSONObject>> entryIterator = configMap.entrySet().iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry<String, JSONObject> entry = entryIterator.next();
                    // Keys pass through JSON.toJSONString so they come out quoted and escaped,
                    // giving text such as {"a":{...},"b":{...}}.
                    sb.append(JSON.toJSONString(entry.getKey())).append(":")
                            .append(entry.getValue().toJSONString());
                    if (entryIterator.hasNext()) {
                        sb.append(",");
                    }
                }
                sb.append("}");
            }

            // An empty map gives an empty string and the file is left as it was, so an earlier
            // save stays in effect.
            if (!TextUtils.isEmpty(sb.toString())) {
                // MODE_PRIVATE replaces the contents of any earlier save.
                try (FileOutputStream outputStream = mAppCtx.openFileOutput(UPDATED_UI_CONFIG_FILE,Context.MODE_PRIVATE)) {
                    outputStream.write(sb.toString().getBytes());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private static String getModifiedConfig() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            File file = new File(mAppCtx.getFilesDir(), UPDATED_UI_CONFIG_FILE);
            // A missing file yields an empty string, which makes loadConfigJson fall back to the
            // asset.
            if (file.exists()) {
                FileInputStream inputStream = mAppCtx.openFileInput(UPDATED_UI_CONFIG_FILE);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                    String line = bufferedReader.readLine();
                    while (line != null) {
                        stringBuilder.append(line);
                        line = bufferedReader.readLine();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Builds the same JSON text that saveModifiedConfig writes, or an empty string when the map is
     * empty.
     */
    public static String getCurrentConfigJson() {
        StringBuilder sb = new StringBuilder();
        if (!configMap.isEmpty()) {
            sb.append("{");
            Iterator<Map.Entry<String, JSONObject>> entryIterator = configMap.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, JSONObject> entry = entryIterator.next();
                sb.append(JSON.toJSONString(entry.getKey())).append(":")
                        .append(entry.getValue().toJSONString());
                if (entryIterator.hasNext()) {
                    sb.append(",");
                }
            }
            sb.append("}");
        }
       return sb.toString();
    }
}
