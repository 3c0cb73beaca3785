/*
 * Builds a JavaScript snippet from the kit scripts shipped in the app's "kit_js" assets folder,
 * using a static name-to-script map as a cache. initGetKitJS can fill the map in advance by
 * reading every file in that folder. getKitJSByName otherwise loads a single script only when it
 * is first asked for. getKitJSs asks for one script per key of
 * GZLMiniAppVersion.getCBTGroupVersion() and wraps all of them in one getNativeKits() function.
 * Only non-empty scripts are cached, so a missing or empty script is looked up again on every
 * request.
 */
package com.zenlanex.smart.gzlminiapp.core.kit;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.atop.T_Y_Replace;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 缓存assets中原生Kit的Js内容
 */
public class GZLKitJSCache {
    private static final String KIT_JS_ASSETS_DIR = "kit_js";
    private static final String KIT_JS_NAME_HEADER = "miniapp_";
    /**
     * Keyed by kit name without the "miniapp_" prefix or ".js" suffix, for example "BizKit", and
     * shared by both loading paths.
     */
    private static final Map<String, String> mapKitJSs = new HashMap<>();
    /**
     * Asset listing saved by getKitJSByName; if it is still null or empty, the folder is listed
     * again on the next call.
     */
    private static String[] listJsPaths;

    private static String getKitJSByName(String sKitJsName) {
        if (TextUtils.isEmpty(sKitJsName)) {
            return "";
        }

        // A cached entry is used only if it is non-empty; an empty entry falls through to a fresh
        // asset read.
        if (mapKitJSs.containsKey(sKitJsName)) {
            String sKitJs = mapKitJSs.get(sKitJsName);
            if (!TextUtils.isEmpty(sKitJs)) {
                return sKitJs;
            }
        }

        if (listJsPaths == null || listJsPaths.length <= 0) {
            //过滤assets目录下，符合条件的文件名
            AssetManager assetManager = GZLMiniAppUtil.getApplication().getAssets();
            try {
                listJsPaths = assetManager.list(KIT_JS_ASSETS_DIR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (listJsPaths != null && listJsPaths.length > 0) {
            // For example, the name "BizKit" matches only the file "miniapp_BizKit.js"; the
            // comparison is exact and case-sensitive.
            String targetKitJsFileName = KIT_JS_NAME_HEADER + sKitJsName + ".js";
            for (String sKitJsFileName : listJsPaths) {
                if (TextUtils.equals(sKitJsFileName, targetKitJsFileName)) {
                    String sKitJs = GZLFileUtils.readStringByAssetsln(GZLMiniAppUtil.getApplication(), KIT_JS_ASSETS_DIR + File.separator + sKitJsFileName);
                    if (!TextUtils.isEmpty(sKitJs)) {
                        mapKitJSs.put(sKitJsName, sKitJs);
                        return sKitJs;
                    }
                }
            }
        }

        // Returns an empty string when no file matches, the listing failed, or the matching file
        // read as empty.
        return "";
    }

    //    在读取之前，线初始化一次所有的ASset中的Kit.js
    public static void initGetKitJS() {
        //遍历该assets目录下，的所有js,然后保存在一个map中
        AssetManager assetManager = GZLMiniAppUtil.getApplication().getAssets();

        InputStream fis = null;
        try {
            String[] listJsPaths = assetManager.list(KIT_JS_ASSETS_DIR);
            if (listJsPaths != null && listJsPaths.length > 0) {
                for (String sKitJsFileName : listJsPaths) {
                    fis = assetManager.open(KIT_JS_ASSETS_DIR + File.separator + sKitJsFileName);
                    String sResult = GZLFileUtils.readFileToString(fis);

                    if (!TextUtils.isEmpty(sResult)) {
                        // Strips the prefix and suffix so the key has the same form that
                        // getKitJSByName looks up, for example "miniapp_BizKit.js" becomes
                        // "BizKit".
                        String sKitJsName = sKitJsFileName.replaceAll(KIT_JS_NAME_HEADER, "").replaceAll(".js", "");
                        mapKitJSs.put(sKitJsName, sResult);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 用到时才加载保存
     */
    public static String getKitJSs(Map<String, Object> dependency) {

        // Only the keys of this map are used, as kit names; the version values are ignored, and
        // the dependency argument is not read.
        Map<String, String> mapVersionKits = GZLMiniAppVersion.getCBTGroupVersion();
        if (mapVersionKits == null || mapVersionKits.size() <= 0) {
            return "";
        }

        StringBuilder sbKitJs = new StringBuilder();
        sbKitJs.append("function getNativeKits(){");
        boolean isKitJsSuccess = false;

        for (Map.Entry<String, String> item : mapVersionKits.entrySet()) {
            String sKeyName = item.getKey();
            // A key equal to T_Y() followed by "Kit" is looked up under the name "BizKit" instead.
            if ((T_Y_Replace.T_Y() + "Kit").equals(sKeyName)) {
                sKeyName = "BizKit";
            }
            String sKitJs = getKitJSByName(sKeyName);
            if (!TextUtils.isEmpty(sKitJs)) {
                isKitJsSuccess = true;
            }
            // A kit with no script still adds a newline, so the loop never stops on a missing kit.
            sbKitJs.append(sKitJs).append("\n");
        }

        // The separating semicolon is added only if at least one script was found. Example with
        // two scripts A and B: "function getNativeKits(){A\nB\n;return
        // window.__nativeRegisterKits;};\n".
        if (isKitJsSuccess) {
            sbKitJs.append(";");
        }

        sbKitJs.append("return window.__nativeRegisterKits;};\n");

        return sbKitJs.toString();
    }
}
