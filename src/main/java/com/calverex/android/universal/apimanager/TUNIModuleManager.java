/*
 * Loads plugin module descriptors from a JSON asset, resolves each descriptor's class name to a
 * Class, and creates plugin instances for each TUNIContext through a constructor that takes that
 * context. Three concurrent maps hold the shared state: module key to descriptor, module key to
 * resolved class, and context hash code to that context's instances keyed by module key.
 * Descriptors exist only after init has run loadModule, so getModuleClazz returns null for every
 * key until then. getModuleInstance and getModuleInstances fill the per-context cache lazily.
 * release removes a context's entry and calls destroy on each of its instances.
 */
package com.calverex.android.universal.apimanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.ThingBaseUniPlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class TUNIModuleManager {


    /**
     * 模块缓存信息
     */
    private ConcurrentHashMap<String, TUNIModuleInfo> modules = new ConcurrentHashMap(4);

    /**
     * 模块映射实体缓存
     */
    private ConcurrentHashMap<Integer, ConcurrentHashMap<String, ThingBaseUniPlugin>> moduleInstances = new ConcurrentHashMap<>(4);

    /**
     * 模块 class 映射关系
     */
    private ConcurrentHashMap<String, Class<?>> moduleClazzMaps = new ConcurrentHashMap(4);

    /**
     * 初始化控制锁
     */
    private static volatile boolean isInit = false;

    /**
     * 模块配置
     */
    private final static String MODULE_PLUGIN_JSON = "thing_plugin_config.json";

    /**
     * 单例持有者
     */
    private static class InstanceHolder {
        /**
         * The holder class is initialised by the JVM on the first getInstance call, so the single
         * instance is built lazily and exactly once.
         */
        public static final TUNIModuleManager INSTANCE = new TUNIModuleManager();
    }

    /**
     * 禁止外部实例化
     */
    private TUNIModuleManager() {

    }

    /**
     * The flag is set before loadModule runs, so a later call returns early even if loading threw.
     * The IllegalAccessException for an empty module set is printed here, not passed to the
     * caller.
     */
    public void init(Context context) {
        if (isInit) {
            return;
        }
        synchronized (TUNIModuleManager.class) {
            isInit = true;
            try {
                loadModule(context);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取单例
     */
    static TUNIModuleManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 启动加载模块信息
     *
     * @throws IllegalAccessException
     */
    void loadModule(Context context) throws IllegalAccessException {
        AssetManager assetManager = context.getAssets();
        StringBuilder resultBuilder = new StringBuilder();
        BufferedReader bufReader = null;
        try {
            // A missing or unreadable asset is swallowed by the empty catch below. The builder
            // then stays empty and the empty-modules check reports it.
            InputStreamReader inputReader = new InputStreamReader(assetManager.open(MODULE_PLUGIN_JSON));
            bufReader = new BufferedReader(inputReader);
            String line;

            while ((line = bufReader.readLine()) != null) {
                // Lines are joined without separators, and the whole text is handed to the JSON
                // parser.
                resultBuilder.append(line);
            }
        } catch (Exception e) {

        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if(!TextUtils.isEmpty(resultBuilder.toString())){
            String moduleJson = resultBuilder.toString();

            // Expects a top-level object whose "thing_plugins" object maps module keys to
            // descriptor objects. For example, {"thing_plugins":{"x":{"name":"a.b.C"}}} stores key
            // "x" with a descriptor whose name is "a.b.C".
            Map<String, JSONObject> maps =(Map)JSON.parseObject(moduleJson).get("thing_plugins");
            if(maps != null) {
                Iterator<Map.Entry<String, JSONObject>> iterator = maps.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, JSONObject> entry = iterator.next();
                    TUNIModuleInfo moduleInfo = JSON.parseObject(entry.getValue().toJSONString(), TUNIModuleInfo.class);
                    if(moduleInfo != null) {
                        modules.put(entry.getKey(), moduleInfo);
                    }
                }
            }
        }
        // Reached with an empty map when the asset is missing, is empty, lacks "thing_plugins", or
        // yields no descriptors. Each of these cases throws.
        if (modules.isEmpty()) {
            throw new IllegalAccessException("***** " + MODULE_PLUGIN_JSON + " file not exist !!! *****");
        }
        // 将映射class放入缓存
        for (Map.Entry<String, TUNIModuleInfo> entry : modules.entrySet()) {
            // A class that cannot be found is skipped here. getModuleClazz tries Class.forName
            // again for that key on each request until it succeeds.
            try {
                moduleClazzMaps.put(entry.getKey(), Class.forName(entry.getValue().name));
            } catch (ClassNotFoundException e) {

            }
        }
    }

    /**
     * 获取模块映射class
     *
     * @param module 模块key
     * @return 模块映射class
     */
    @Nullable
    Class<?> getModuleClazz(@NonNull String module) {
        // Unknown keys return null. A cached class is returned directly. Otherwise the
        // descriptor's name is loaded and cached, and null is returned if the class is not found.
        if (modules.isEmpty() || !modules.containsKey(module)) {
            return null;
        }

        // 第一次从缓存中获取
        if (!moduleClazzMaps.isEmpty() && moduleClazzMaps.containsKey(module)) {
            return moduleClazzMaps.get(module);
        }
        TUNIModuleInfo moduleInfo = modules.get(module);
        if (moduleInfo == null) {
            return null;
        }

        String classFullName = moduleInfo.name;
        try {
            Class<?> moduleClass = Class.forName(classFullName);
            // 缓存
            moduleClazzMaps.put(module, moduleClass);
            return  moduleClass;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * 获取模块实体
     *
     * @param moduleName  模块key
     * @param moduleClazz 模块class
     */
    @Nullable
    Object getModuleInstance(TUNIContext context, String moduleName, Class<?> moduleClazz) {
        // Instances are cached per context under context.hashCode() and then by module name. With
        // a null context, nothing is cached and a new instance is built on every call, receiving
        // null as its context.
        ConcurrentHashMap<String, ThingBaseUniPlugin> mInstances = null;
        try {
            // 第一次从缓存中获取
            if (context != null) {
                int mCtxId = context.hashCode();
                if (!moduleInstances.isEmpty() && moduleInstances.containsKey(mCtxId)) {
                    mInstances = moduleInstances.get(mCtxId);
                    if (mInstances != null && mInstances.containsKey(moduleName)) {
                        return mInstances.get(moduleName);
                    }
                }
                // The context's map is registered before construction, so it exists even if
                // constructing this module fails.
                if (mInstances == null) {
                    mInstances = new ConcurrentHashMap<>(4);
                    moduleInstances.put(mCtxId, mInstances);
                }
            }

            // getConstructor finds only a public constructor whose single parameter is
            // TUNIContext. Without one, NoSuchMethodException is printed and null is returned.
            Constructor<?> moduleConstruct = moduleClazz.getConstructor(TUNIContext.class);
            Object moduleInstance = moduleConstruct.newInstance(context);
            // 缓存
            if (mInstances != null && moduleInstance instanceof ThingBaseUniPlugin) {
                mInstances.put(moduleName, (ThingBaseUniPlugin) moduleInstance);
            }
            return moduleInstance;
        } catch (IllegalAccessException
                | InvocationTargetException
                | InstantiationException
                | NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取模块映射缓存集合
     */
    @Nullable
    Map<String, ThingBaseUniPlugin> getModuleInstances(TUNIContext context) {
        // Instantiates every class in moduleClazzMaps that this context does not have yet. A
        // module whose class was never resolved is absent from the result. The returned map is the
        // cached one, so later calls and release see the same entries.
        if (context != null) {
            int mCtxId = context.hashCode();
            // 第一次从缓存中获取
            ConcurrentHashMap<String, ThingBaseUniPlugin> mInstances = moduleInstances.get(mCtxId);
            if (mInstances == null) {
                mInstances = new ConcurrentHashMap<>(8);
            }
            for (Map.Entry<String, Class<?>> entry : moduleClazzMaps.entrySet()) {
                if (mInstances.containsKey(entry.getKey())) {
                    continue;
                }
                try {
                    Constructor<?> moduleConstruct = entry.getValue().getConstructor(TUNIContext.class);
                    ThingBaseUniPlugin moduleInstance = (ThingBaseUniPlugin) moduleConstruct.newInstance(context);
                    mInstances.put(entry.getKey(), moduleInstance);
                } catch (NoSuchMethodException
                        | IllegalAccessException
                        | InstantiationException
                        | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            // Stores the map even when it was just created, so a context with no prior instances
            // gets an entry.
            moduleInstances.put(mCtxId, mInstances);
            return mInstances;
        }
        return null;
    }

    /**
     * 释放对象
     */
    void release(TUNIContext context) {
        // After release, the next lookup for this context builds fresh instances, because its map
        // has been removed.
        if (context == null) {
            return;
        }

        int mCtxId = context.hashCode();
        if (!moduleInstances.isEmpty() && moduleInstances.containsKey(mCtxId)) {
            Map<String, ThingBaseUniPlugin> instances = moduleInstances.remove(mCtxId);
            if (instances != null && !instances.isEmpty()) {
                for (Map.Entry<String, ThingBaseUniPlugin> entry : instances.entrySet()) {
                    if(entry.getValue() != null) {
                        entry.getValue().destroy();
                    }
                }
            }
        }
    }

}
