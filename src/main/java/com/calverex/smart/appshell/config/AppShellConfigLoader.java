/*
 * Reads a tab module from a JSON asset and caches it by asset path for the life of the process.
 * Cached modules are shared objects: AppShellConfig writes tab indexes into their TabConfig
 * entries, so a later load of the same path returns entries with those indexes already set.
 */
package com.calverex.smart.appshell.config;

import android.content.Context;

import com.alibaba.fastjson.JSONReader;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.appshell.model.TabModule;

import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 顶层 Activity 配置加载
 */
public class AppShellConfigLoader {

    private static final String TAG = "AppShellConfigLoader";

    private static Map<String, TabModule> tabInfoMap = new ConcurrentHashMap<>();

    /**
     * 获取 tab 信息
     *
     * @param context  上下文对象
     * @param tabCfgFile Tab 配置文件
     * @return TabModule 对象，失败时为 null
     */
    public static TabModule getTabModuleInfo(Context context, String tabCfgFile) {
        TabModule tabModule = tabInfoMap.get(tabCfgFile);
        if (tabModule != null) {
            return tabModule;
        }

        JSONReader jsonReader = null;

        try {
            jsonReader = new JSONReader(new InputStreamReader(context.getAssets().open(tabCfgFile), "utf-8"));
            tabModule = jsonReader.readObject(TabModule.class);
            // Only a module with a tab list is cached; a failed or empty read returns null and is
            // retried on the next call. Two threads that miss the cache together may both parse
            // the file, and the later put wins.
            if (tabModule != null && tabModule.tabList != null) {
                tabInfoMap.put(tabCfgFile, tabModule);
            } else {
                tabModule = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getTabList error: " + e);
            tabModule = null;
        } finally {
            // Close failures are ignored because the result is already decided.
            try {
                if (jsonReader != null) {
                    jsonReader.close();
                }
            } catch (Exception e1) {
            }
        }
        return tabModule;
    }

}
