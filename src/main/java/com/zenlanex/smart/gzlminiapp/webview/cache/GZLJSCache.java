/*
 * Builds the JavaScript strings injected into the mini-app runtimes: bridge scripts, environment
 * constants, mini-app info, a polyfill, and theme and UI-language scripts. Each template is read
 * from the app's assets into a volatile static field and reused. Every getter fills ${...}
 * placeholders with String.replace, which returns a new string, so the cached template keeps its
 * placeholders for the next caller. Environment values come from GZLConstantEnv, GZLWrapper and
 * MiniAppPerformanceDataUtil through the replaceJsEnvInfo overloads, which all end in the
 * six-argument version. init can warm the caches on a background thread, and the getters still
 * load on demand if it has not run.
 */
package com.zenlanex.smart.gzlminiapp.webview.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.constant.GZLConstants;
import com.zenlanex.smart.gzlminiapp.core.env.DeviceInfo;
import com.zenlanex.smart.gzlminiapp.core.env.GZLConstantEnv;
import com.zenlanex.smart.gzlminiapp.core.env.SafeInsets;
import com.zenlanex.smart.gzlminiapp.core.env.SystemInfo;
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppPerformanceDataUtil;
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

import java.util.Map;

/**
 * GZL SDK环境变量缓存
 */
public class GZLJSCache {

    private static final String TAG = "GZLJSCacheXiaoQi";

    /**
     * jsbridge js 缓存文件名
     */
    private static final String GZL_JS_BRIDGE_V8 = "mini_app_js/jsBridgeService.js";
    private static final String GZL_JS_BRIDGE_WEB_VIEW = "mini_app_js/jsBridgeWebView.js";

    //GZL环境变量缓存文件名
    private static final String GZL_JS_CONSTANT_COMMON = "mini_app_js/gzlConstantCommon.js";
    private static final String GZL_JS_CONSTANT_EXTRA_V8 = "mini_app_js/gzlConstantExtraV8.js";

    // js polyfill 缓存文件名
    private static final String POLYFILL_MIN_JS = "mini_app_js/polyfill.min.js";
    // js theme 缓存文件名
    private static final String THEME_JS = "mini_app_js/gzlTheme.js";
    private static final String THEME_JS_OLD = "mini_app_js/gzlThemeOld.js";
    // js ui language 缓存文件名
    private static final String LANGUAGE_UI_JS = "mini_app_js/gzlUILanguage.js";

    //jsbridge js 内存缓存
    private volatile static String jsBridgeV8 = null;
    /**
     * Bridge templates are cached here; while a field is null or empty the next getter reads the
     * asset again.
     */
    private volatile static String jsBridgeWebView = null;

    //GZL环境变量内存缓存
    private volatile static String gzlConstantCommon = null;
    /**
     * Holds the raw mini-app info template, while gzlConstantCommon holds the common constants
     * already filled in and followed by the app theme.
     */
    private volatile static String gzlConstantMiniAppInfo = null;

    //js polyfill 内存缓存
    private volatile static String jsPolyfillMin = null;
    // js theme 内存缓存
    private volatile static String jsTheme = null;
    private volatile static String jsOldTheme = null;
    // js ui languages 内存缓存
    private volatile static String jsUILanguage = null;

    static int lastPageId = 99;
    /**
     * Runs the asset reads and placeholder filling on a ThreadPoolManager thread. The
     * getJsBridgeV8 result is dropped, because the call is made only to fill its cache.
     */
    public static void init(){
        // 后台线程预加载 js 缓存
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                getJsBridgeV8("");
                getJsBridgeWebView();
                getGZLConstantCommon();
            }
        });

    }

    /**
     * JsBridgeV8 js 字符
     * @return
     */

    public static String getJsBridgeV8(String webViewId){
        if(TextUtils.isEmpty(jsBridgeV8)){
            jsBridgeV8 = GZLFileUtils.readStringByAssetsln(GZLMiniAppUtil.getApplication(), GZL_JS_BRIDGE_V8);
        }
        // The id is swapped only when this exact marker text with id '100' is in the template;
        // otherwise the cached script is returned unchanged.
        if(jsBridgeV8.contains("window.__webviewId__ = '100';")){
            if(TextUtils.isEmpty(webViewId)){
                //小程序打开的次数小程序打开个数
                webViewId = String.valueOf(GZLConstants.miniAppCount+1);
            }
            // 替换worker标识
            GZLLog.i("GZL_PRELOAD", "GZLJSCache pageId: " + webViewId);
            // jsBridgeV8 keeps the '100' marker, so later calls can insert other ids; with id 3
            // this line reads window.__webviewId__ = '3';.
            return jsBridgeV8.replace("window.__webviewId__ = '100';", "window.__webviewId__ = '"+webViewId+"';");
        }

        return jsBridgeV8;
    }

    /**
     * JsBridgeWebView js 字符
     * @return
     */
    public static String getJsBridgeWebView(){
        if(TextUtils.isEmpty(jsBridgeWebView)){
            jsBridgeWebView = GZLFileUtils.readStringByAssetsln(GZLMiniAppUtil.getApplication(), GZL_JS_BRIDGE_WEB_VIEW);
        }

        return jsBridgeWebView;
    }
    /**
     * gzlConstantCommon js 字符包含theme
     * @return
     */
    public static String getGZLConstantCommonWithMiniAppConfigTheme(String miniAppId, Map<String, Object> mergeConfigMap){
        GZLLog.i(TAG, "getGZLConstantCommonWithMiniAppConfigTheme");
        // Reads the asset fresh on every call instead of using the cache, because the result
        // depends on miniAppId and on the theme map passed in.
        String jsContent = GZLFileUtils.readStringByAssetsln(GZLMiniAppUtil.getApplication(), GZL_JS_CONSTANT_COMMON);
        if(!TextUtils.isEmpty(jsContent)){
            // isAddTheme is false, so the app theme is left out and the mini-app's merged config
            // theme is appended as window.gzlConstant.themeInfo instead.
            return replaceJsEnvInfo(jsContent, false, miniAppId) + themeAppendMergeConfigMapString(mergeConfigMap);
        }
        // If the asset read yields nothing, this returns the shared gzlConstantCommon, which was
        // built with an empty miniAppId and the app theme. That field stays null until
        // getGZLConstantCommon or resetGZLConstantEnv has run.
        return gzlConstantCommon;
    }

    /**
     * gzlConstantCommon js 字符串
     */
    public static void getGZLConstantCommon(){
            // Fills the template with the current device info, an empty miniAppId and the app
            // theme. The cache is replaced only when the asset is non-empty, so an empty read
            // keeps the previous value.
            String jsContent = GZLFileUtils.readStringByAssetsln(GZLMiniAppUtil.getApplication(), GZL_JS_CONSTANT_COMMON);
            if(!TextUtils.isEmpty(jsContent)){
                gzlConstantCommon = replaceJsEnvInfo(jsContent);
            }

    }

    /**
     * 刷新 gzlConstantCommon
     */
    public static void resetGZLConstantEnv() {
        // Repeats the rebuild in getGZLConstantCommon so the cached constants pick up the
        // environment values current at this call.
        String jsContent = GZLFileUtils.readStringByAssetsln(GZLMiniAppUtil.getApplication(), GZL_JS_CONSTANT_COMMON);
        if(!TextUtils.isEmpty(jsContent)){
            gzlConstantCommon = replaceJsEnvInfo(jsContent);
        }
    }

    /**
     * gzlConstant js 字符串
     * @return
     */
    public static String getGZLConstantWebView(boolean isGameMode,
                                               Map<String, Object> miniAppConfigTheme, String miniAppId){
        String jsCommonConstant = getGZLConstantCommonWithMiniAppConfigTheme(miniAppId, miniAppConfigTheme);
        // Uses getDeviceInfoNew with isGameMode, whereas the common script was filled from
        // getDeviceInfo; the assignments below then override those device fields.
        DeviceInfo deviceInfo = GZLConstantEnv.getInstance().getDeviceInfoNew(GZLMiniAppUtil.getApplication(), isGameMode);
        // The leading semicolon and newline end the theme statement that comes before the
        // overrides. Orientation and deviceId are written as quoted JS strings, and the sizes as
        // bare numbers.
        String gameConfig = ";\n";
        gameConfig += "window.gzlConstant.deviceInfo.screenWidth = " + deviceInfo.getScreenWidth() +";\n";
        gameConfig += "window.gzlConstant.deviceInfo.screenHeight = " + deviceInfo.getScreenHeight() +";\n";
        gameConfig += "window.gzlConstant.deviceInfo.navbarHeight = " + deviceInfo.getNavbarHeight() +";\n";
        gameConfig += "window.gzlConstant.deviceInfo.tabbarHeight = " + deviceInfo.getTabbarHeight() +";\n";
        gameConfig += "window.gzlConstant.deviceInfo.statusHeight = " + deviceInfo.getStatusHeight() +";\n";
        gameConfig += "window.gzlConstant.deviceInfo.orientation = '" + deviceInfo.getOrientation() +"';\n";
        gameConfig += "window.gzlConstant.deviceInfo.deviceId = '" + GZLWrapper.INSTANCE.getDeviceId() +"';\n";
        gameConfig += "window.gzlConstant.deviceInfo.simulator = false;\n";
        return jsCommonConstant + gameConfig;
    }

    /**
     * gzlConstant js API 的常量
     * @return
     */
    public static String getGzlConstantMiniAppInfo(MiniAppInfo miniAppInfo){
        // The template is cached before the null check, so a call with null miniAppInfo still
        // loads it.
        if(TextUtils.isEmpty(gzlConstantMiniAppInfo)){
            gzlConstantMiniAppInfo = GZLFileUtils.readStringByAssetsln(GZLMiniAppUtil.getApplication(), GZL_JS_CONSTANT_EXTRA_V8);
        }
        // A null miniAppInfo yields an empty script rather than the unfilled template.
        if(miniAppInfo == null) {
            return "";
        }
        return replaceJsMiniAppInfo(gzlConstantMiniAppInfo,miniAppInfo);
    }

    // 替换环境变量js
    private synchronized static String replaceJsEnvInfo(String jsContent){
        return replaceJsEnvInfo(jsContent, true);
    }

    /**
     * The overloads add defaults step by step: an empty miniAppId here, then the current device
     * info and a 0x0 view size in the next one.
     */
    public synchronized static String replaceJsEnvInfo(String jsContent,boolean isAddTheme){
        return replaceJsEnvInfo(jsContent, isAddTheme, "");
    }

    // 替换环境变量js
    public synchronized static String replaceJsEnvInfo(String jsContent,boolean isAddTheme, String miniAppId){
        DeviceInfo deviceInfo = GZLConstantEnv.getInstance().getDeviceInfo();
        // With 0 passed for both view sizes, ${viewWidth} and ${viewHeight} are left unreplaced in
        // the output.
        return replaceJsEnvInfo(jsContent,deviceInfo,isAddTheme, 0,0, miniAppId);
    }

    // 替换环境变量js
    public synchronized static String replaceJsEnvInfo(String jsContent, DeviceInfo deviceInfo, boolean isAddTheme, int viewWidth, int viewHeight, String miniAppId){
        // Without device info, the platform, screen, view and pixel-ratio placeholders stay in the
        // script as they are.
        if(deviceInfo != null){
            jsContent = jsContent.replace("${platform}",deviceInfo.getPlatform());
            jsContent = jsContent.replace("${screenWidth}",String.valueOf(deviceInfo.getScreenWidth()));
            jsContent = jsContent.replace("${screenHeight}",String.valueOf(deviceInfo.getScreenHeight()));
            // The view size is written when either side is positive: for a 320x0 view, both are
            // written, as 320 and 0.
            if(viewWidth > 0 || viewHeight > 0){
                jsContent = jsContent.replace("${viewWidth}",String.valueOf(viewWidth));
                jsContent = jsContent.replace("${viewHeight}",String.valueOf(viewHeight));
            }
            jsContent = jsContent.replace("${pixelRatio}",String.valueOf(deviceInfo.getPixelRatio()));

        }
        jsContent = jsContent.replace("${deviceId}",GZLWrapper.INSTANCE.getDeviceId());
        SafeInsets safeInsets = GZLConstantEnv.getInstance().getSafeInsets();
        // A new SafeInsets is used when none is known, so the four safe-area placeholders are
        // still filled.
        if(safeInsets == null){
            safeInsets = new SafeInsets();
        }
        jsContent = jsContent.replace("${safeTop}",String.valueOf(safeInsets.getTop()));
        jsContent = jsContent.replace("${safeLeft}",String.valueOf(safeInsets.getLeft()));
        jsContent = jsContent.replace("${safeRight}",String.valueOf(safeInsets.getRight()));
        jsContent = jsContent.replace("${safeBottom}",String.valueOf(safeInsets.getBottom()));
        SystemInfo systemInfo = GZLConstantEnv.getInstance().getSystemInfo(miniAppId);
        if(systemInfo != null){
            // Language, brand, theme, app name and time zone have their single quotes escaped, so
            // a brand A'B is written as A\'B and can sit inside a single-quoted JS string. Each
            // one is skipped when null, which leaves its placeholder in place.
            if(systemInfo.getLanguage() != null) {
                jsContent = jsContent.replace("${language}",
                        systemInfo.getLanguage().replace("'","\\'"));
            }
            jsContent = jsContent.replace("${systemVersion}",systemInfo.getSystemVersion());
            if(systemInfo.getBrand() != null) {
                jsContent = jsContent.replace("${brand}",
                        systemInfo.getBrand().replace("'","\\'"));
            }
            if(systemInfo.getTheme() != null) {
                jsContent = jsContent.replace("${theme}",
                        systemInfo.getTheme().replace("'","\\'"));
            }
            if(systemInfo.getAppName() != null){
                jsContent = jsContent.replace("${appName}",
                        systemInfo.getAppName().replace("'","\\'"));
            }
            jsContent = jsContent.replace("${appVersion}",systemInfo.getAppVersion());
            jsContent = jsContent.replace("${appIcon}",systemInfo.getAppIcon());
            if(systemInfo.getTimeZone() != null) {
                jsContent = jsContent.replace("${timeZone}",
                        systemInfo.getTimeZone().replace("'","\\'"));
            }
            jsContent = jsContent.replace("${countryCode}",systemInfo.getCountryCode());

            // The region code is filled only when systemInfo exists and GZLWrapper returns a
            // non-empty code; otherwise ${regionCode} stays in the script.
            String regionCode = GZLWrapper.INSTANCE.getRegionCode();
            if(!TextUtils.isEmpty(regionCode)){
                jsContent = jsContent.replace("${regionCode}", regionCode);
            }
        }
        jsContent = jsContent.replace("${containerVersion}",GZLMiniAppVersion.getContainerVersion());
        jsContent = jsContent.replace("${mode}",GZLMiniAppUtil.isAppDebug()?"debug":"release");
        jsContent = jsContent.replace("${devType}",String.valueOf(GZLConstantEnv.getInstance().getDevType()));
        jsContent = jsContent.replace("${debugLangOn}",String.valueOf(GZLWrapper.INSTANCE.isDebugOpen()));

        // Start time and pre-process time are looked up by miniAppId, so the overloads without an
        // id ask for them under an empty id.
        jsContent = jsContent.replace("${time}",
                String.valueOf(MiniAppPerformanceDataUtil.getInstance().getMiniAppStartTime(miniAppId)));
        jsContent = jsContent.replace("${startUpDuration}",
                String.valueOf(MiniAppPerformanceDataUtil.getInstance().getMiniAppPreProcessTime(miniAppId)));
        // 追加App传入的主题
        if (isAddTheme) {
            jsContent += themeAppendString();
        }

        return jsContent;

    }

    // App主题
    private static String themeAppendString() {
        Map<String, Object> themeInfo = AppThemeUtil.INSTANCE.getConfigMap();

        // fastjson output has every double quote turned into a single quote, so {"a":"b"} becomes
        // {'a':'b'} and is used as a JS object literal.
        String json = JSON.toJSONString(themeInfo).replace("\"", "'");

        return "\nwindow.gzlConstant.themeInfo = " + json + ";";
    }

    // 小程序配置的主题
    public static String themeAppendMergeConfigMapString(Map<String, Object> mergeConfigMap) {
        // Applies the same quote conversion as themeAppendString, but to the map the caller passes
        // in.
        String json = JSON.toJSONString(mergeConfigMap).replace("\"", "'");

        return "\nwindow.gzlConstant.themeInfo = " + json + ";";
    }

    /**
     * 替换小程序数据
     * @param jsContent
     * @param miniAppInfo
     * @return
     */
    public static String replaceJsMiniAppInfo(String jsContent, MiniAppInfo miniAppInfo) {
        StringBuilder sb = new StringBuilder(jsContent);
        String data = sb.toString();
        // appId, icon and version are filled unconditionally; the name is escaped for single
        // quotes and skipped when null.
        data = data.replace("${appId}",miniAppInfo.getMiniProgramId());
        if(miniAppInfo.getMiniProgramName() != null){
            data = data.replace("${name}",miniAppInfo.getMiniProgramName().replace("'","\\'"));
        }
        data = data.replace("${icon}",miniAppInfo.getIcon());
        data = data.replace("${version}",miniAppInfo.getVersionCode());
        return data;
    }

    public static String getPolyfillMinJs(){
        // The polyfill is returned only when isLessThanAndroid7 is true; otherwise the result is
        // an empty string and the asset is never read.
        if(!GZLMiniAppUtil.isLessThanAndroid7()) { // Android 7.0 以下使用polyfill
            return "";
        }
        if(TextUtils.isEmpty(jsPolyfillMin)){
            jsPolyfillMin = GZLFileUtils.readStringByAssetsln(GZLMiniAppUtil.getApplication(), POLYFILL_MIN_JS);
        }
        return jsPolyfillMin;
    }

    public static String getThemeJs() {
        GZLLog.i(TAG, "getThemeJs");
        if (TextUtils.isEmpty(jsTheme)) {
            jsTheme = GZLFileUtils.readStringByAssetsln(GZLMiniAppUtil.getApplication(), THEME_JS);
        }
        // The CSS string is fetched from AppThemeUtil on every call while the template stays
        // cached, so a changed theme shows up in the next result.
        String theme = AppThemeUtil.INSTANCE.getConfigCSSString();
        return jsTheme.replace("${nativeStyles}", theme);
    }

    public static String getOldThemeJs() {
        GZLLog.i(TAG, "getThemeJs");
        if (TextUtils.isEmpty(jsOldTheme)) {
            jsOldTheme = GZLFileUtils.readStringByAssetsln(GZLMiniAppUtil.getApplication(), THEME_JS_OLD);
        }
        String theme = AppThemeUtil.INSTANCE.getConfigCSSString();
        return jsOldTheme.replace("${nativeStyles}", theme);
    }

    /**
     * Fills the old template with the caller's CSS string instead of the app theme;
     * getNewThemeJsReplaceByConfig does the same with the newer template.
     */
    public static String getThemeJsReplaceByConfig(String replaceTheme) {
        GZLLog.i(TAG, "getThemeJsReplaceByConfig");
        if (TextUtils.isEmpty(jsOldTheme)) {
            jsOldTheme = GZLFileUtils.readStringByAssetsln(GZLMiniAppUtil.getApplication(), THEME_JS_OLD);
        }
        return jsOldTheme.replace("${nativeStyles}", replaceTheme);
    }

    public static String getNewThemeJsReplaceByConfig(String replaceTheme) {
        GZLLog.i(TAG, "getNewThemeJsReplaceByConfig");
        if (TextUtils.isEmpty(jsTheme)) {
            jsTheme = GZLFileUtils.readStringByAssetsln(GZLMiniAppUtil.getApplication(), THEME_JS);
        }
        return jsTheme.replace("${nativeStyles}", replaceTheme);
    }

    /**
     * Puts the caller's language value at ${initialProperties} and leaves the cached template
     * unchanged for the next call.
     */
    public static String getUILanguageJs(String language) {
        if (TextUtils.isEmpty(jsUILanguage)) {
            jsUILanguage = GZLFileUtils.readStringByAssetsln(GZLMiniAppUtil.getApplication(), LANGUAGE_UI_JS);
        }
        return jsUILanguage.replace("${initialProperties}", language);
    }
}
