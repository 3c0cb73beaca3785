/*
 * Static entry point for the WebView bridge. init stores the application context, sets up cookies,
 * applies app params, registers the default URL cache rule handler and sets up the JS bridge APIs,
 * then marks the SDK initialized. The remaining methods adjust logging, environment and the URL
 * cache. preloadResource and clearCache act only when URLCacheService reports a registered cache.
 */
package com.calverex.stencil.component.webview;

import android.app.Application;
import android.content.Context;

import com.calverex.smart.utils.SmartLog;
import com.calverex.stencil.component.webview.cache.CacheManager;
import com.calverex.stencil.component.webview.cache.URLCacheDefault;
import com.calverex.stencil.component.webview.cache.URLCacheService;
import com.calverex.stencil.component.webview.config.EnvEnum;
import com.calverex.stencil.component.webview.config.GlobalConfig;
import com.calverex.stencil.component.webview.config.ThingAppParams;
import com.calverex.stencil.component.webview.jsbridge.api.API;

/**
 * 必须首先调用此类的初始化方法，否则大部分webview功能不可用{@link #init(Context, String, int, ThingAppParams) 初始化}
 *
 */
public class ThingWebViewSDK {

    /**
     * volatile so a value set on one thread is seen by isInitialized on others. It is set only
     * after every init step has completed.
     */
    private static volatile boolean initialized = false;

    /**
     * jsb初始化，必须首先调用此方法, 默认开启url缓存
     *
     * @param context 上下文
     * @param params  ThingAppParams
     */
    public static void init(Context context, ThingAppParams params) {
        // Passes a null cache directory and mode 10 to the full init, which hands them to
        // URLCacheDefault.
        init(context, null, 10, params);
    }

    /**
     * jsb初始化，必须首先调用此方法
     *
     * @param context  上下文
     * @param cacheDir 缓存目录
     * @param mode     缓存模式
     * @param params   ThingAppParams
     */
    public static void init(Context context, String cacheDir, int mode, ThingAppParams params) {
        // Fails before any global state is touched.
        if (context == null) {
            throw new NullPointerException("init error, context is null");
        }

        // Holds the application context rather than the one passed in, so an Activity given here
        // is not retained.
        GlobalConfig.context = (Application) context.getApplicationContext();

        ThingCookieManager.onCreate(context);
        GlobalConfig.getInstance().initParams(params);
        URLCacheService.registerURLCacheRuleHandler(new URLCacheDefault(context, cacheDir, mode));
        API.setup();

        // If any step above throws, this line is not reached and isInitialized keeps returning
        // false.
        initialized = true;
    }

    /**
     * 单独启用url cache
     *
     * @param cacheDir 缓存目录
     * @param mode     缓存模式
     */
    public static void initURLCache(Context context, String cacheDir, int mode) {
        // Goes straight to CacheManager, with no initialized or registered-cache check.
        CacheManager.getInstance().init(context, cacheDir, mode);
    }

    /**
     * 预加载网页资源
     *
     * @param assetsFile 资源文件
     */
    public static void preloadResource(Context context, String assetsFile) {
        if (URLCacheService.getURLCache() != null) {
            CacheManager.getInstance().updateCacheRule(true);
            CacheManager.getInstance().unPackRes(context, assetsFile);
        }
    }

    /**
     * 打开log
     *
     * @param debugable 是否打开
     */
    public static void openLog(boolean debugable) {
        SmartLog.setLogSwitcher(debugable);
    }

    /**
     * SDK 提供清理缓存接口
     *
     * @param context 上下文
     */
    public static void clearCache(Context context) {
        if (URLCacheService.getURLCache() != null) {
            CacheManager.getInstance().clearCache(context);
        }
    }

    /**
     * 设置日常/线上环境
     *
     * @param env 环境
     */
    public static void setEnvMode(EnvEnum env) {
        // A null env is ignored and the previous environment kept.
        if (env != null) {
            GlobalConfig.env = env;
        }
    }

    /**
     * 判断jsb sdk是否已initialized
     *
     * @return boolean
     */
    public static boolean isInitialized() {
        return initialized;
    }

}
