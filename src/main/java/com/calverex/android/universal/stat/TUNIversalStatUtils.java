/*
 * Reads kit metadata bundled in the app's assets. getKitDependencies parses every JSON file under
 * the "kit_dependence" asset folder into a lookup from plugin name to kit details. getTTTInfo
 * returns the whole group config JSON as one string under "kit_info". Both obtain the AssetManager
 * from the application held by ThingUtilsCore.
 */
package com.calverex.android.universal.stat;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSONReader;
import com.calverex.utilscore.core.ThingUtilsCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

class TUNIversalStatUtils {
    //kit 依赖描述所在的 assets 目录名
    private static final String TTT_KIT_DEPS_PARENT_NAME = "kit_dependence";
    //kit 配置文件名
    private static final String TTT_KIT_JSON = "thing_pbt_group_config.json";

    static void init(){
    }

    private static Map<String, PluginInfoBean> getKitDependencies() {
        AssetManager assetManager = ThingUtilsCore.getApplication().getAssets();
        Map<String, PluginInfoBean> map = new HashMap<>();
        InputStreamReader isr = null;
        JSONReader reader = null;
        try {
            // Lists only the direct entries of the folder; an IOException here or while reading
            // any file ends the loop and returns the entries gathered so far.
            String[] files = assetManager.list(TTT_KIT_DEPS_PARENT_NAME);
            if (files == null) return map;
            for (String fileName : files) {
                String fileParent = TTT_KIT_DEPS_PARENT_NAME + File.separator + fileName;
                isr = new InputStreamReader(assetManager.open(fileParent));
                reader = new JSONReader(isr);
                KITDepsBean bean = reader.readObject(KITDepsBean.class);
                // Closed and nulled per file so the finally block only closes a reader that was
                // left open by an exception partway through a file.
                reader.close();
                reader = null;
                if (bean != null && bean.getPlugins() != null && bean.getPlugins().size() != 0) {
                    for (Map.Entry<String, KITDepsBean.PluginBean> info : bean.getPlugins().entrySet()) {
                        // The part of the key after the first colon becomes the plugin name, e.g.
                        // "group:camera" gives "camera" and "a:b:c" gives "b"; a key without a
                        // colon is used whole.
                        String[] pluginName = info.getKey().split(":");
                        String name = 1 < pluginName.length ? pluginName[1] : info.getKey();
                        PluginInfoBean pluginInfoBean = new PluginInfoBean();
                        pluginInfoBean.kitName = bean.getKitName();
                        pluginInfoBean.kitVersion = bean.getKitVersion();
                        pluginInfoBean.pluginVersion = info.getValue().getVersion();
                        pluginInfoBean.pluginName = name;
                        // Keyed by plugin name only, so a plugin listed in several kit files keeps
                        // the info from the file read last.
                        map.put(name, pluginInfoBean);
                    }
                } else {
                    continue;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return map;
    }

    private static void statTTTInfo() {
    }

    private static void eventObject(String eventName, Map<String, Object> map) {
    }

    private static Map<String, Object> getTTTInfo() {
        AssetManager assetManager = ThingUtilsCore.getApplication().getAssets();
        StringBuilder result = new StringBuilder();
        BufferedReader br = null;
        try {
            InputStreamReader isr = new InputStreamReader(assetManager.open(TTT_KIT_JSON));
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators, so line breaks in the file are dropped from
                // the returned string.
                result.append(line);
            }
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any failure opening or reading the file is swallowed, leaving kit_info as whatever text
        // was read before it.
        Map<String, Object> kitInfo = new HashMap<>();
        kitInfo.put("kit_info", result.toString());
        return kitInfo;
    }

    /**
     * Flat holder filled once per plugin by getKitDependencies, pairing the plugin's name and
     * version with its kit's name and version.
     */
    static class PluginInfoBean {
        String kitName;
        String kitVersion;
        String pluginName;
        String pluginVersion;
    }
}
