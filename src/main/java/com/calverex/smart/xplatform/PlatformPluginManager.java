/*
 * Loads a platform config from a JSON asset into XPlatformConfigBean and turns its class-name
 * lists into sets of Class objects. instance(...) keeps one manager per asset file name in a
 * static map, so each asset is parsed only the first time its name is requested.
 * getRctPackageByBizType and getHybridPlugins resolve the names with Class.forName on their first
 * call and cache the result on the manager; names that fail to load are left out. If the asset
 * can't be opened or parsed, the config stays null and both getters return new empty sets.
 */
package com.calverex.smart.xplatform;

import android.app.Application;

import com.alibaba.fastjson.JSONReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlatformPluginManager {
    public static final String PLATFORM_FILE = "x_platform_config.json";

    // 从 assets 中读取的平台配置
    private XPlatformConfigBean mPlatformConfig;

    /**
     * Any exception while opening or parsing is swallowed and mPlatformConfig stays null. Callers
     * see this only as empty results from the getters.
     */
    private PlatformPluginManager(Application application, String fileName) {
        InputStream inputReader = null;
        JSONReader reader = null;
        try {
            inputReader = application.getAssets().open(fileName);
            // The asset is decoded as UTF-8 and bound to XPlatformConfigBean by fastjson's
            // streaming reader.
            reader = new JSONReader(new InputStreamReader(inputReader, "utf-8"));
            mPlatformConfig = reader.readObject(XPlatformConfigBean.class);
        } catch (Exception e) {

        } finally {
            try {
                if (null != reader) {
                    reader.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Resolved classes keyed by biz type. The map is created on the first biz type that has a
     * non-empty configured list.
     */
    private Map<String, Set<Class>> mRCTPackages;

    /**
     * 按业务类型获取 rct_packages 中配置的类，结果会被缓存
     *
     * @param bizType
     * @return
     */
    public Set<Class> getRctPackageByBizType(String bizType) {
        // A cached entry is returned even if it ended up empty because every class name failed to
        // load. Biz types whose configured list is missing or empty are never cached, so they get
        // a fresh empty set on each call.
        if (null != mRCTPackages && mRCTPackages.containsKey(bizType)) {
            return mRCTPackages.get(bizType);
        } else if (null != mPlatformConfig && null != mPlatformConfig.rct_packages
                && mPlatformConfig.rct_packages.containsKey(bizType)
                && mPlatformConfig.rct_packages.get(bizType).size() > 0) {
            if (null == mRCTPackages) {
                mRCTPackages = new HashMap<>();
            }
            mRCTPackages.put(bizType, new HashSet<Class>());
            // For example, three configured names where one is not on the classpath yield a cached
            // set of two classes.
            for (String className : mPlatformConfig.rct_packages.get(bizType)) {
                try {
                    Class classStr = Class.forName(className);
                    mRCTPackages.get(bizType).add(classStr);
                } catch (ClassNotFoundException e) {

                }
            }
            // Returns the cached set itself, so changes a caller makes to it show up in later
            // calls.
            return mRCTPackages.get(bizType);
        }

        return new HashSet<>();
    }

    private Set<Class> mHybridPlugins;

    /**
     * 获取 hybrid_plugins 中配置的类，结果会被缓存
     *
     * @return
     */
    public Set<Class> getHybridPlugins() {
        // Once built, the same set is returned on every later call.
        if (null != mHybridPlugins) {
            return mHybridPlugins;
        } else if (null != mPlatformConfig && null != mPlatformConfig.hybrid_plugins
                && mPlatformConfig.hybrid_plugins.size() > 0) {
            mHybridPlugins = new HashSet<>();
            for (String str : mPlatformConfig.hybrid_plugins) {
                Class classStr = null;
                try {
                    classStr = Class.forName(str);
                    mHybridPlugins.add(classStr);
                } catch (ClassNotFoundException e) {
                }

            }
            return mHybridPlugins;
        }
        return new HashSet<>();
    }

    /**
     * Keyed by asset file name. The Application passed on the first request for a name is the one
     * used to read that asset.
     */
    private static Map<String, PlatformPluginManager> sInstanceMap = new HashMap<>();

    /**
     * 按 assets 文件名获取实例，每个文件一个实例
     *
     * @param application
     * @param assetFileName
     * @return
     */
    public static PlatformPluginManager instance(Application application, String assetFileName) {
        if (sInstanceMap.get(assetFileName) == null) {
            sInstanceMap.put(assetFileName, new PlatformPluginManager(application, assetFileName));
        }
        return sInstanceMap.get(assetFileName);
    }

    /**
     * 使用默认的 assets/x_platform_config.json 获取实例
     *
     * @param application
     * @return
     */
    public static PlatformPluginManager instance(Application application) {
        return instance(application, PLATFORM_FILE);
    }

}
