/*
 * Reports version strings for the mini-app container: the container version, and a map of group
 * entries read from a JSON file in the assets. A debug value from GZLDebugUtil takes priority over
 * the container version. Otherwise the version from MiniAppVersion is cut at its first "-" and
 * cached in a static field. The group map is parsed from the asset file and cached for as long as
 * it is non-empty, and both caches are plain statics with no locking.
 */
package com.zenlanex.smart.gzlminiapp.core.version;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.calverex.smart.miniapp.MiniAppVersion;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GZLMiniAppVersion {
    /**
     * Only ever set from a non-empty MiniAppVersion value, so the "3.0.0" fallback is never cached
     * and the source is asked again on each call.
     */
    private static String containerVersion;
    /** pbt 应用组版本号 */
    private static Map<String, String> tttPluginVersions;
    private static final String CBT_GROUP_CONFIG_JSON = "thing_pbt_group_config.json";

    /**
     * 获取容器版本号，调试设置的版本优先
     */
    public static String getContainerVersion() {
        if (!TextUtils.isEmpty(GZLDebugUtil.getContainerVersion())) {
            return GZLDebugUtil.getContainerVersion();
        }
        // "3.2.1-beta" is cut to "3.2.1" and stored, while "3.2.1" with no dash is stored as it
        // is.
        if (TextUtils.isEmpty(containerVersion)) {
            String version = MiniAppVersion.getMiniAppVersion();
            if (!TextUtils.isEmpty(version)) {
                //去掉 "-" 及其后面的内容
                if (version.contains("-")) {
                    version = version.substring(0, version.indexOf("-"));
                }
                GZLMiniAppVersion.containerVersion = version;
                return version;
            } else {
                return "3.0.0";
            }
        } else {
            return GZLMiniAppVersion.containerVersion;
        }
    }


    /**
     * 获取pbt 应用组版本号
     */
    public static Map<String, String> getCBTGroupVersion() {
        // A null or empty map does not count as cached, so each call reads the asset again until
        // it gets a non-empty result; callers can receive null.
        if (tttPluginVersions != null && !tttPluginVersions.isEmpty()) {
            return tttPluginVersions;
        } else {
            // The map is keyed by npmName with version as the value, and is null when the asset is
            // missing, empty, or cannot be parsed.
            tttPluginVersions = parsePluginVersionInAssets();
            return tttPluginVersions;
        }
    }

    /**
     * 从assetsCBTGroup 文件中读取版本
     */
    private static Map<String, String> parsePluginVersionInAssets() {
        AssetManager assetManager = GZLMiniAppUtil.getApplication()
                .getAssets();
        InputStream inputStream = null;
        try {
            // Any failure to open or parse is caught below and becomes null, and the finally block
            // closes the stream on every path.
            inputStream = assetManager.open(CBT_GROUP_CONFIG_JSON);
            String jsonStr = GZLFileUtils.readFileToString(inputStream);
            if (TextUtils.isEmpty(jsonStr)) {
                GZLLog.e("GZLVersion", "---assets config json is null! -> " + CBT_GROUP_CONFIG_JSON);
                return null;
            }
            // fastjson fills CBTGroupInfo's public fields by name from each object in the array.
            List<CBTGroupInfo> cbtGroupInfos =
                    JSONArray.parseArray(jsonStr, CBTGroupInfo.class);
            if (cbtGroupInfos == null || cbtGroupInfos.isEmpty()) {
                return null;
            }

            Map<String, String> map = new HashMap<>();
            for (CBTGroupInfo info : cbtGroupInfos) {
                // A later entry with the same npmName overwrites an earlier one, and PBTGroupName
                // plays no part in the map.
                map.put(info.npmName, info.version);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Public fields and the implicit no-argument constructor let the JSON parser build and fill
     * instances.
     */
    public static class CBTGroupInfo {
        public String PBTGroupName;
        public String npmName;
        public String version;
    }


}
