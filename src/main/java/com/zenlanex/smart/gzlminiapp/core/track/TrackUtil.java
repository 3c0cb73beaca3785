/*
 * Builds and sends analytics events about mini-app and widget launch steps, rendering, failures
 * and timings. Most public helpers put a few fields in a map and pass it, with an opaque tag from
 * EventTag, to one of the event overloads. Those overloads put default fields from TrackParamUtil
 * under the caller's fields and then call eventInternal, which drops events for IDE-debug apps and
 * hands the rest to GZLWrapper. Timing helpers come in start/end pairs that share a named timer in
 * TimeConstUtil, so the start call must run before its end call; the end call sends the time
 * normally when it is inside a per-timer bound and as a constant-time warning otherwise. A fail
 * counter kept in GZLMMKVManager goes up with each check-fail report and is reset when a view
 * finishes loading, while two bridge helpers bypass eventInternal and call GZLWrapper directly.
 */
package com.zenlanex.smart.gzlminiapp.core.track;

import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.db.GZLMMKVManager;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Only static helpers and no instance fields; the stored state this class touches lives outside
 * it, in TimeConstUtil timers and in the GZLMMKVManager counter.
 */
public class TrackUtil {
    /**
     * Unlike the map-taking overloads, this one does all its work, including the
     * TrackParamUtil.getParams lookup, inside a task on the IO executor, so the caller returns at
     * once; exceptions thrown inside the task are not caught here. A null miniApp is still sent,
     * with a null app id reaching the debug check.
     */
    public static void event(MiniApp miniApp, String event) {
        ThreadPoolManager.executeIOByThing(() -> {
            // No fresh map and no merge here: whatever getParams returns, possibly null, goes
            // straight to eventInternal as the event's fields.
            Map<String, Object> params = TrackParamUtil.getInstance().getParams(miniApp);
            eventInternal(miniApp == null ? null : miniApp.getMiniAppId(), event, params);
        });
    }

    /**
     * Same background path as event(MiniApp, String), but the defaults are looked up by the id
     * string, and the same id is what eventInternal checks for IDE debug mode.
     */
    public static void eventByAppId(String miniAppid, String event) {
        ThreadPoolManager.executeIOByThing(() -> {
            Map<String, Object> params = TrackParamUtil.getInstance().getParams(miniAppid);
            eventInternal(miniAppid, event, params);
        });
    }

    /**
     * Builds the merged map on the caller's thread and posts only the final eventInternal call to
     * the IO executor; the map is local and not changed after posting, so the background task sees
     * the finished fields.
     */
    public static void eventByAppId(String miniAppid, String event, Map<String, Object> map) {
        try {
            // Merge order sets precedence: defaults go in first and caller entries second, so a
            // key present in both keeps the caller's value; for example defaults {k=1} and caller
            // map {k=2} send k=2. A null defaults map or a null caller map is skipped.
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> defaultParams = TrackParamUtil.getInstance().getParams(miniAppid);
            if (defaultParams != null) {
                params.putAll(defaultParams);
            }
            if (map != null) {
                params.putAll(map);
            }
            ThreadPoolManager.executeIOByThing(() -> {
                eventInternal(miniAppid, event, params);
            });

        } catch (Exception e) {
            // Catches failures while building or sending; the number at the start of the message
            // (0 to 4) tells which of the five map-taking overloads failed, and the event is then
            // lost.
            GZLLog.e("TrackUtil", "0 error = " + e.toString());
        }
    }

    /**
     * Runs fully on the caller's thread, including eventInternal and the GZLWrapper call; most
     * single-purpose helpers below that add fields go through this overload.
     */
    public static void event(MiniApp miniApp, String event, Map<String, Object> map) {
        try {
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> defaultParams = TrackParamUtil.getInstance().getParams(miniApp);
            if (defaultParams != null) {
                params.putAll(defaultParams);
            }
            if (map != null) {
                params.putAll(map);
            }
            // A null miniApp does not stop the event; only the app id given to the debug check
            // becomes null.
            eventInternal(miniApp == null ? null : miniApp.getMiniAppId(), event, params);
        } catch (Exception e) {
            GZLLog.e("TrackUtil", "1 error = " + e.toString());
        }
    }

    /**
     * MiniAppInfo variant used by several widget helpers; its app id comes from getMiniProgramId,
     * not getMiniAppId, and it also runs on the caller's thread.
     */
    public static void event(String eventTag, MiniAppInfo miniAppInfo, Map<String, Object> param) {
        try {
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> defaultParams = TrackParamUtil.getInstance().getParams(miniAppInfo);
            if (defaultParams != null) {
                params.putAll(defaultParams);
            }
            if (param != null) {
                params.putAll(param);
            }
            eventInternal(miniAppInfo == null ? null : miniAppInfo.getMiniProgramId(), eventTag, params);
        } catch (Exception e) {
            GZLLog.e("TrackUtil", "2 error = " + e.toString());
        }
    }

    /**
     * Differs from event(String, MiniAppInfo, Map) only in where the defaults come from:
     * getWidgetParams, which also receives the framework info.
     */
    public static void eventWidget(String eventTag, MiniAppInfo miniAppInfo, MiniAppFrameworkInfo frameworkInfo, Map<String, Object> param) {
        try {
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> defaultParams = TrackParamUtil.getInstance().getWidgetParams(miniAppInfo, frameworkInfo);
            if (defaultParams != null) {
                params.putAll(defaultParams);
            }
            if (param != null) {
                params.putAll(param);
            }
            eventInternal(miniAppInfo == null ? null : miniAppInfo.getMiniProgramId(), eventTag, params);
        } catch (Exception e) {
            GZLLog.e("TrackUtil", "3 error = " + e.toString());
        }
    }

    /**
     * Identifies the app by id string like eventByAppId with a map, but calls eventInternal
     * synchronously on the caller's thread instead of posting it.
     */
    public static void eventWidgetFront(String eventTag, String miniAppId, Map<String, Object> param) {
        try {
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> defaultParams = TrackParamUtil.getInstance().getParams(miniAppId);
            if (defaultParams != null) {
                params.putAll(defaultParams);
            }
            if (param != null) {
                params.putAll(param);
            }
            eventInternal(miniAppId, eventTag, params);
        } catch (Exception e) {
            GZLLog.e("TrackUtil", "4 error = " + e.toString());
        }
    }

    /**
     * Single gate before sending: when GZLDebugUtil reports IDE debug for this id the event is
     * dropped silently, otherwise the tag and map go to GZLWrapper unchanged.
     */
    private static void eventInternal(String miniAppId, String event, Map<String, Object> map) {
        if (GZLDebugUtil.INSTANCE.isIDEDebug(miniAppId)) {
            return;
        }
        GZLWrapper.INSTANCE.event(event, map);
    }

    /**
     * Null or empty ids return before any background task is scheduled, so no event is sent for
     * them.
     */
    public static void eventJSUnsupport(String miniAppId) {
        if (TextUtils.isEmpty(miniAppId)) {
            return;
        }
        eventByAppId(miniAppId, EventTag.webview_js_unsupport);
    }

    /**
     * Error helpers of this shape wrap the message under the key msg and go through event(MiniApp,
     * String, Map), so they run on the caller's thread.
     */
    public static void eventLoadJSLoadJSBridgeV8Erorr(MiniApp miniApp, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("msg", msg);
        event(miniApp, EventTag.load_js_loadjsbridgev8_error, map);
    }

    /**
     * The four load-view helpers send only while the first page has not rendered, so they trace
     * the first launch; once isHasFirstPageRendered is true, or when miniApp is null, nothing is
     * sent.
     */
    public static void eventLoadViewBaseFragmentOnCreate(MiniApp miniApp) {
        if (miniApp != null && !miniApp.isHasFirstPageRendered()) {
            event(miniApp, EventTag.load_view_start_activity);
        }
    }

    public static void eventLoadViewLoaderRenderView(MiniApp miniApp) {
        if (miniApp != null && !miniApp.isHasFirstPageRendered()) {
            event(miniApp, EventTag.load_view_loader_render_view);
        }
    }

    public static void eventLoadViewLoadUrl(MiniApp miniApp) {
        if (miniApp != null && !miniApp.isHasFirstPageRendered()) {
            event(miniApp, EventTag.load_view_load_url);
        }
    }

    public static void eventLoadViewViewLoaded(MiniApp miniApp) {
        // Runs before the render check, so the counter is reset even when miniApp is null or the
        // first page has already rendered; after this, the next eventCheckFailMessage reports
        // count 1.
        clearFailCount();
        if (miniApp != null && !miniApp.isHasFirstPageRendered()) {
            event(miniApp, EventTag.load_view_view_loaded);
        }
    }

    public static void eventNativeLoadViewError(MiniApp miniApp, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("msg", msg);
        event(miniApp, EventTag.load_view_error_msg, map);
    }

    public static void eventOnViewLoadedJSEnvNull(MiniApp miniApp, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("msg", msg);
        event(miniApp, EventTag.miniapp_onviewloaded_jsenv_null, map);
    }

    public static void eventOnViewLoadedMiniAppWebViewNull(MiniApp miniApp, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("msg", msg);
        event(miniApp, EventTag.miniapp_onviewloaded_miniapp_webview_null, map);
    }

    public static void eventOnViewLoadedListenerNull(MiniApp miniApp, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("msg", msg);
        event(miniApp, EventTag.miniapp_onviewloaded_listener_null, map);
    }

    public static void eventOnViewLoadedFirstLine(MiniApp miniApp) {
        event(miniApp, EventTag.miniapp_onviewloaded_first_line);
    }

    /**
     * Overloaded by the five-argument form below, which sends under a different tag and adds
     * chromeVersion, errorCode and url fields.
     */
    public static void eventLoadUrlError(MiniApp miniApp, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("msg", msg);
        event(miniApp, EventTag.miniapp_load_url_error, map);
    }

    public static void eventStartPrepareI18n(MiniApp miniApp) {
        event(miniApp, EventTag.miniapp_start_preaper_i18n);
    }

    public static void eventPrepareI18nError(MiniApp miniApp, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("msg", msg);
        event(miniApp, EventTag.miniapp_prepare_i18n_error, map);
    }

    public static void eventPrepareI18nSuccess(MiniApp miniApp) {
        event(miniApp, EventTag.miniapp_prepare_i18n_success);
    }

    public static void eventStartPreparePkg(MiniApp miniApp) {
        event(miniApp, EventTag.miniapp_start_preparer_pkg);
    }

    public static void eventPreparePkgIError(MiniApp miniApp, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("msg", msg);
        event(miniApp, EventTag.miniapp_prepare_pkg_error, map);
    }

    public static void eventPreparePkgISuccess(MiniApp miniApp) {
        event(miniApp, EventTag.miniapp_prepare_pkg_success);
    }

    public static void eventGetLaunchSyncError(MiniApp miniApp, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("msg", msg);
        event(miniApp, EventTag.miniapp_get_launch_sync_error, map);
    }

    public static void eventLoadUrlError(MiniApp miniApp, String chromeVesion, String errorCode, String msg, String failingUrl) {
        Map<String, Object> map = new HashMap<>();
        // The parameter chromeVesion is stored under the key chromeVersion; failingUrl goes under
        // url.
        map.put("chromeVersion", chromeVesion);
        map.put("errorCode", errorCode);
        map.put("msg", msg);
        map.put("url", failingUrl);
        event(miniApp, EventTag.miniapp_webview_loadurl_error, map);
    }

    public static void eventQuickJSToJ2V8(MiniApp miniApp) {
        event(miniApp, EventTag.miniapp_quickjs_to_j2v8);
    }

    public static void eventWrapperV8ToJ2V8(MiniApp miniApp) {
        event(miniApp, EventTag.miniapp_wrapper_v8_to_j2v8);
    }

    /**
     * Sends with no mini app, so the defaults come from getParams(null) and the debug check gets a
     * null id.
     */
    public static void eventMiniAppPreloadIsNull() {
        event(null, EventTag.miniapp_miniapp_preload_is_null);
    }

    /**
     * Records which reference was null: "miniApp is null" is always present, plus either
     * "weakActivity is null" when the reference itself is null or "weakActivity.get is null"
     * otherwise; for example a non-null miniApp with a cleared reference gives {miniApp is
     * null=false, weakActivity.get is null=true}.
     */
    public static void eventStartLoadingUtilNullError(MiniApp miniApp, WeakReference weakReference) {
        Map<String, Object> map = new HashMap<>();
        map.put("miniApp is null", miniApp == null);
        if (weakReference == null) {
            map.put("weakActivity is null", true);
        } else {
            map.put("weakActivity.get is null", weakReference.get() == null);
        }
        event(miniApp, EventTag.miniapp_start_loading_util_null_error, map);
    }

    public static void eventLangError(MiniApp miniApp, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("msg", msg);
        event(miniApp, EventTag.miniapp_lang_error, map);
    }

    public static void eventPluginApiCallFail(MiniApp miniApp, String module, String method, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("module", module);
        map.put("method", method);
        map.put("msg", msg);
        event(miniApp, EventTag.miniapp_plugin_api_call_fail, map);
    }

    /**
     * The time is sent as given; unlike the start/end timer pairs it is not checked against a
     * range.
     */
    public static void eventClickCloseTime(MiniApp miniApp, long time) {
        Map<String, Object> map = new HashMap<>();
        map.put("time", time);
        event(miniApp, EventTag.miniapp_close_loading_fail_cost_time, map);
    }

    public static void eventJssdkAtopCount(int entrance) {
        Map<String, Object> map = new HashMap<>();
        map.put("entrance", entrance);
        // No mini app is passed, so only the entrance number and the app-less defaults are sent.
        event(null, EventTag.miniapp_jssdk_atop_count, map);
    }

    public static void eventInfoAtopCount(MiniApp miniApp) {
        event(miniApp, EventTag.miniapp_info_atop_count);
    }

    public static void eventInfoByUnicodeAtopCount() {
        event(null, EventTag.miniapp_info_by_unicode_atop_count);
    }

    public static void eventConfigByCodeFail(String errorCode, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("errorCode", errorCode);
        map.put("message", message);
        // errorCode and message are sent as strings with no mini app, since only a code is known
        // at this point.
        event(null, EventTag.miniapp_config_by_uniquecode_fail, map);
    }

    public static void eventMiniAppInfoFailBeforeDownloadPackage(MiniApp miniApp, String errorCode, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("errorCode", errorCode);
        map.put("message", message);
        event(miniApp, EventTag.miniapp_info_fail_before_download_package, map);
    }

    public static void eventJSSDKAtopFailed(String errorCode, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("errorCode", errorCode);
        map.put("message", message);
        event(null, EventTag.miniapp_jssdk_atop_fail, map);
    }

    public static void eventCloseLoadingPage(MiniApp miniApp) {
        event(miniApp, EventTag.miniapp_close_loading_page);
    }

    public static void eventStartCloseLoadingPageCostTime() {
        // Starts the timer that eventEndCloseLoadingPageCostTime reads; both use the same key
        // string, so renaming one without the other breaks the pair.
        TimeConstUtil.startTimeCost("miniapp_close_loading_page_cost_time");
    }

    public static void eventEndCloseLoadingPageCostTime(MiniApp miniApp) {
        long costTime = TimeConstUtil.endTimeCost("miniapp_close_loading_page_cost_time");
        Map<String, Object> map = new HashMap<>();
        map.put("time", costTime);
        // Strictly between 0 and 60000 ms is sent under the close-loading tag; any other value,
        // including 0, negatives and 60000 or more, goes through eventContTimeWarn with the same
        // map. For example 1500 ms is sent normally, 72000 ms as a warning.
        if (costTime > 0 && costTime < 60 * 1000) {
            event(miniApp, EventTag.miniapp_close_loading_page_cost_time, map);
        } else {
            eventContTimeWarn(miniApp, EventTag.miniapp_close_loading_page_cost_time, map);
        }
    }

    /**
     * Key of the open-fail counter in GZLMMKVManager, shared by getFailCountAndAdd and
     * clearFailCount.
     */
    private static final String MINIAPP_OPEN_FAIL_COUNT = "miniapp_open_fail_count";

    /**
     * Reads the stored count, adds one, writes it back and returns the new value; a stored 2
     * becomes 3, and 3 is what the caller reports.
     */
    private static int getFailCountAndAdd() {
        int currentCount = GZLMMKVManager.getInt(MINIAPP_OPEN_FAIL_COUNT);
        currentCount++;
        GZLMMKVManager.set(MINIAPP_OPEN_FAIL_COUNT, currentCount);
        return currentCount;
    }

    private static void clearFailCount() {
        // Resets by writing 0 rather than removing the key.
        GZLMMKVManager.set(MINIAPP_OPEN_FAIL_COUNT, 0);
    }

    public static void eventCheckFailMessage(String miniappIdORuniCode, String code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("message", msg);
        map.put("code", code);
        // The count is bumped as the map is built, so after a reset consecutive failures without a
        // finished view load report 1, 2, 3 and so on.
        map.put("count", getFailCountAndAdd());
        map.put("appId", miniappIdORuniCode);
        // Sent with no MiniApp, so the id, which may be an app id or a unique code, travels only
        // in the appId field.
        event(null, EventTag.miniapp_check_fail_message, map);
    }

    public static void eventRunMiniAppByMiniAppISNull(MiniApp miniApp) {
        event(miniApp, EventTag.miniapp_runminiapp_by_miniapp_is_null);
    }

    public static void eventNavigatorByMiniAppISNull(MiniApp miniApp) {
        event(miniApp, EventTag.miniapp_navigator_by_miniapp_is_null);
    }

    public static void eventFirstFragmentOnCreate(MiniApp miniApp) {
        event(miniApp, EventTag.miniapp_first_fragment_oncreate);
    }

    public static void eventFirstPageCloseWhenNotRender(MiniApp miniApp) {
        event(miniApp, EventTag.miniapp_first_page_close_when_not_render);
        // Besides the event, writes a local info log under the "launch step" tag.
        GZLLog.i("launch step", "close when not FirstRender");
    }

    public static void eventMissingWebViewPackageException() {
        event(null, EventTag.miniapp_missing_webView_package_exception);
    }

    public static void eventFirstScreenRendered(MiniApp miniApp) {
        // With a null miniApp the map stays empty but the event is still sent.
        Map<String, Object> params = new HashMap<>();

        if (miniApp != null) {
            // mini app type 0: without tabs, 1: with tabs
            if (miniApp.getMiniAppType() == 0) {
                params.put("miniappType", "normal");
            } else if (miniApp.getMiniAppType() == 1) {
                params.put("miniappType", "tab");
            }
            // A miniAppType other than 0 or 1 adds no miniappType key. devType is sent whenever
            // MiniAppInfo is present, and only devType 3 adds groupId, deviceId and pid.
            if (miniApp.getMiniAppInfo() != null) {
                int devType = miniApp.getMiniAppInfo().getDevType();
                params.put("devType", devType);
                if (devType == 3) {
                    if (miniApp.getGroupId() != null) {
                        params.put("groupId", miniApp.getGroupId());
                    }
                    if (!TextUtils.isEmpty(miniApp.getExtraId())) {
                        params.put("deviceId", miniApp.getExtraId());
                    }
                    // The product id lookup runs with the current extra id and group id even if
                    // either was left out above; pid is added only for a non-empty result.
                    String productId = GZLWrapper.INSTANCE.getPanelProductId(miniApp.getExtraId(), miniApp.getGroupId());
                    if (!TextUtils.isEmpty(productId)) {
                        params.put("pid", productId);
                    }
                }
            }
        }

        event(miniApp, EventTag.miniapp_first_screen_rendered, params);
    }

    public static void eventFailLoadAppServiceJs(MiniApp miniApp, String errorMessage) {
        Map<String, Object> params = new HashMap<>();
        // These fields are put in the caller map, so on merge they override any default fields
        // with the same names; _appId is added only when miniApp is not null.
        params.put("message", errorMessage);

        if (miniApp != null) {
            params.put("_appId", miniApp.getMiniAppId());
        }

        params.put("_event_source", "miniapp");

        event(miniApp, EventTag.miniapp_load_app_service_js_fail, params);
    }

    public static void eventFailLoadKitsJs(MiniApp miniApp, String errorMessage) {
        // Same field layout as eventFailLoadAppServiceJs, under a different tag.
        Map<String, Object> params = new HashMap<>();
        params.put("message", errorMessage);

        if (miniApp != null) {
            params.put("_appId", miniApp.getMiniAppId());
        }

        params.put("_event_source", "miniapp");

        event(miniApp, EventTag.miniapp_load_kits_js_fail, params);
    }

    public static void eventClickOpen(MiniApp miniApp) {
        event(miniApp, EventTag.miniapp_touch_open);
    }

    public static void eventAssetsLoaded(MiniApp miniApp) {
        event(miniApp, EventTag.miniapp_assets_loaded);
        // Also starts the total-time timer that eventEndTotalTime reads, so the measured launch
        // time runs from this point.
        eventStartTotalTime();
    }

    public static void eventDownloadCount(MiniApp miniApp) {
        Map<String, Object> params = new HashMap<>();
        // packageType and downloadType here are fixed strings; eventFrameworkDownload sends the
        // same tag with packageType base_lib.
        params.put("packageType", "miniapp_pkg");
        params.put("downloadType", "full");
        event(miniApp, EventTag.miniapp_code_download_count, params);
    }

    public static void eventWhiteScreen(MiniApp miniApp, String reloadPage, String chromeVersion) {
        Map<String, Object> params = new HashMap<>();
        params.put("pagePath", reloadPage);
        params.put("chromeVersion", chromeVersion);
        // Sends two events: the white-screen event, then a check-fail report with code 10021 whose
        // message is the string form of the same map. That second call also bumps the fail
        // counter.
        event(miniApp, EventTag.miniapp_load_js_white_screen_fail, params);
        eventCheckFailMessage(miniApp != null ? miniApp.getMiniAppId() : null, String.valueOf(10021), params.toString());
    }

    public static void eventFrameworkDownload() {
        Map<String, Object> params = new HashMap<>();
        params.put("packageType", "base_lib");
        params.put("downloadType", "full");
        // Sent with no mini app, so only the fixed fields and app-less defaults are included.
        event(null, EventTag.miniapp_code_download_count, params);
    }

    public static void eventWidgetJsError(MiniAppInfo miniAppInfo, String message, String source, long lineno, long colno, String error) {
        // Line and column are stored as long values; the event goes through the MiniAppInfo
        // overload, so the id checked for debug mode comes from getMiniProgramId.
        Map<String, Object> params = new HashMap<>(8);
        params.put("message", message);
        params.put("source", source);
        params.put("lineno", lineno);
        params.put("colno", colno);
        params.put("error", error);
        TrackUtil.event(EventTag.miniwidget_js_run_error, miniAppInfo, params);
    }

    public static void eventWidgetFrameworkSuccess(String miniAppId, String pagePath) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("pagePath", pagePath);
        // Goes through eventWidgetFront, so defaults are looked up by the app id string and the
        // call runs on the caller's thread.
        TrackUtil.eventWidgetFront(EventTag.miniwidget_framework_success, miniAppId, params);
    }

    public static void eventWidgetStartLoad(String miniAppId, String pagePath) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("pagePath", pagePath);
        TrackUtil.eventWidgetFront(EventTag.miniwidget_start_load, miniAppId, params);
    }

    public static void eventWidgetLanguageSuccess(MiniAppInfo miniAppInfo) {
        Map<String, Object> params = new HashMap<>(4);
        // Sends with an empty extra map, so only the default fields from getParams(miniAppInfo)
        // are included.
        TrackUtil.event(EventTag.miniwidget_language_success, miniAppInfo, params);
    }

    public static void eventWidgetPackageSuccess(MiniAppInfo miniAppInfo) {
        Map<String, Object> params = new HashMap<>(4);
        // Passes null as the extra map, so only default fields are sent.
        TrackUtil.event(EventTag.miniwidget_package_success, miniAppInfo, null);
    }

    public static void eventWidgetPrepareSuccess(MiniAppInfo miniAppInfo, MiniAppFrameworkInfo frameworkInfo, String pagePath) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("pagePath", pagePath);
        // Uses eventWidget, so the defaults include whatever getWidgetParams draws from the
        // framework info.
        TrackUtil.eventWidget(EventTag.miniwidget_prepare_success, miniAppInfo, frameworkInfo, params);
    }

    public static void eventWidgetRenderSuccess(MiniAppInfo miniAppInfo, String pagePath) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("pagePath", pagePath);
        TrackUtil.event(EventTag.miniwidget_render_success, miniAppInfo, params);
    }

    public static void eventWidgetDownloadTimeCost(MiniAppInfo miniAppInfo, long timeCost) {
        Map<String, Object> params = new HashMap<>(4);
        // The duration is sent as given, with no range check and no timer pair.
        params.put("time", timeCost);
        TrackUtil.event(EventTag.miniwidget_package_download_time_cost, miniAppInfo, params);
    }

    public static void eventWidgetRenderTimeCost(MiniAppInfo miniAppInfo, MiniAppFrameworkInfo frameworkInfo, String pagePath, long timeCost) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("pagePath", pagePath);
        params.put("time", timeCost);
        // Like eventWidgetPrepareSuccess, uses widget defaults, and adds the duration under time
        // with no range check.
        TrackUtil.eventWidget(EventTag.miniwidget_render_time_cost, miniAppInfo, frameworkInfo, params);
    }

    public static void eventMiniAppMemory(MiniApp miniApp) {
        Map<String, Object> params = new HashMap<>();
        // Both values come straight from MemoryUtil at the moment of the call.
        params.put("appMemory", MemoryUtil.getAppMemory());
        params.put("miniAppMemory", MemoryUtil.getMaxMiniAppMemory());

        TrackUtil.event(miniApp, EventTag.miniapp_memory_growth, params);
    }

    public static void eventLoadServiceJsFail(String errorMessage) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("message", errorMessage);
        // _appId is set to the fixed string "miniapp" here, since no MiniApp is passed in.
        params.put("_appId", "miniapp");
        params.put("_event_source", "miniapp");
        event(null, EventTag.miniapp_load_service_js_fail, params);
    }

    //上报常量配置异常
    public static void eventContTimeWarn(MiniApp miniApp, String eventTag, Map<String, Object> param) {
        // Adds logEventTag to the caller's own map, which is changed rather than copied, and sends
        // it under the warning tag, so the original tag travels as a field. A null map means
        // nothing is sent.
        if (param != null) {
            param.put("logEventTag", eventTag);
            TrackUtil.event(miniApp, EventTag.miniapp_const_time_warn, param);
        }
    }


    public static void eventStartLoadAppServiceJs() {
        // Starts the timer that eventEndLoadAppServiceJs reads.
        TimeConstUtil.startTimeCost("miniapp_app_service_json_time");
    }

    //app-service-js
    public static void eventEndLoadAppServiceJs(MiniApp miniApp) {
        // Bound is 20000 ms; normal values go under the shared open-stage tag, and the timeType
        // start_js_time is what tells this timing apart from the other open-stage timings. For
        // example 25000 ms goes to the warning path.
        long costTime = TimeConstUtil.endTimeCost("miniapp_app_service_json_time");
        Map<String, Object> map = new HashMap<>();
        map.put("time", costTime);
        map.put("timeType", "start_js_time");
        if (costTime > 0 && costTime < 20 * 1000) {
            event(miniApp, EventTag.miniapp_open_stage_time, map);
        } else {
            eventContTimeWarn(miniApp, EventTag.miniapp_open_stage_time, map);
        }
    }

    public static void eventStartUserStayTime() {
        // Starts only when no timer exists under this key, so repeated calls keep the earliest
        // start time.
        if (!TimeConstUtil.containsKey("miniapp_user_stay_time")) {
            TimeConstUtil.startTimeCost("miniapp_user_stay_time");
        }
    }

    //小程序停留时间
    public static void eventEndUserStayTime(MiniApp miniApp) {
        long costTime = TimeConstUtil.endTimeCost("miniapp_user_stay_time");
        Map<String, Object> map = new HashMap<>();
        map.put("time", costTime);
        // Bound is 30 * 60 * 1000 = 1800000 ms; a 45-minute stay, 2700000 ms, goes to the warning
        // path.
        if (costTime > 0 && costTime < 30 * 60 * 1000) {
            event(miniApp, EventTag.miniapp_user_stay_time, map);
        } else {
            eventContTimeWarn(miniApp, EventTag.miniapp_user_stay_time, map);
        }
    }


    public static void eventStartFirstRender() {
        // Starts the timer read by eventEndFirstRender.
        TimeConstUtil.startTimeCost("miniapp_start_first_render_time");
    }

    //小程序启动第一页
    public static void eventEndFirstRender(MiniApp miniApp) {
        long costTime = TimeConstUtil.endTimeCost("miniapp_start_first_render_time");
        Map<String, Object> map = new HashMap<>();
        map.put("time", costTime);
        map.put("timeType", "start_first_render_time");
        // Bound is 20000 ms; timeType start_first_render_time separates this from the other
        // open-stage timings.
        if (costTime > 0 && costTime < 20 * 1000) {
            event(miniApp, EventTag.miniapp_open_stage_time, map);
        } else {
            eventContTimeWarn(miniApp, EventTag.miniapp_open_stage_time, map);
        }
    }

    public static void eventStartSwitchPage() {
        // Starts the timer read by eventEndSwitchPage.
        TimeConstUtil.startTimeCost("miniapp_page_switch_time");
    }

    //切换tab的时长
    public static void eventEndSwitchPage(MiniApp miniApp, String pagePath) {
        long costTime = TimeConstUtil.endTimeCost("miniapp_page_switch_time");
        Map<String, Object> map = new HashMap<>();
        map.put("time", costTime);
        map.put("pagePath", pagePath);
        // Bound is 20000 ms; pagePath tells which page the switch timing belongs to.
        if (costTime > 0 && costTime < 20 * 1000) {
            event(miniApp, EventTag.miniapp_page_switch_time, map);
        } else {
            eventContTimeWarn(miniApp, EventTag.miniapp_page_switch_time, map);
        }
    }

    public static void eventStartTotalTime() {
        // Also called from eventAssetsLoaded, which restarts this timer.
        TimeConstUtil.startTimeCost("miniapp_start_total_time");
    }

    //小程序启动总时长
    public static void eventEndTotalTime(MiniApp miniApp) {
        long costTime = TimeConstUtil.endTimeCost("miniapp_start_total_time");
        Map<String, Object> map = new HashMap<>();
        map.put("time", costTime);
        map.put("timeType", "start_total_time");
        // downloadType holds isStartedByCache as a boolean, and false when miniApp is null; the
        // bound below is 60000 ms.
        boolean downloadType = miniApp != null && miniApp.isStartedByCache();
        map.put("downloadType", downloadType);
        if (costTime > 0 && costTime < 60 * 1000) {
            event(miniApp, EventTag.miniapp_open_stage_time, map);
        } else {
            eventContTimeWarn(miniApp, EventTag.miniapp_open_stage_time, map);
        }
    }

    public static void eventStartMiniAppDownload() {
        TimeConstUtil.startTimeCost("miniapp_start_download_time");
    }

    //小程序下载总时长
    public static void eventEndMiniAppDownload(MiniApp miniApp) {
        long costTime = TimeConstUtil.endTimeCost("miniapp_start_download_time");
        Map<String, Object> map = new HashMap<>();
        map.put("time", costTime);
        map.put("timeType", "start_download_time");
        // Here downloadType is always true, unlike eventEndTotalTime where it depends on the mini
        // app.
        boolean downloadType = true;
        map.put("downloadType", downloadType);
        // Bound is 3 * 60 * 1000 = 180000 ms; for example 200000 ms is sent as a warning.
        if (costTime > 0 && costTime < 3 * 60 * 1000) {
            event(miniApp, EventTag.miniapp_open_stage_time, map);
        } else {
            eventContTimeWarn(miniApp, EventTag.miniapp_open_stage_time, map);
        }
    }

    public static void eventStartMiniAppZipDownload() {
        TimeConstUtil.startTimeCost("miniapp_zip_start_download_time");
    }

    public static void eventEndMiniAppZipDownload(MiniApp miniApp) {
        long costTime = TimeConstUtil.endTimeCost("miniapp_zip_start_download_time");
        Map<String, Object> map = new HashMap<>();
        map.put("time", costTime);
        // Same 180000 ms bound, under the assets download tag and with no timeType field.
        if (costTime > 0 && costTime < 3 * 60 * 1000) {
            event(miniApp, EventTag.miniapp_assets_down_time, map);
        } else {
            eventContTimeWarn(miniApp, EventTag.miniapp_assets_down_time, map);
        }
    }

    public static void eventStartFrameworkDownload() {
        TimeConstUtil.startTimeCost("miniapp_base_lib_down_time");
    }

    //基础库下载时长
    public static void eventEndFrameworkDownload(String version) {
        // Both framework timings share the miniapp_base_lib_time tag; this one puts the duration
        // under down_time while eventEndFrameworkDownloadTotal uses time. Bound is 2 * 60 * 1000 =
        // 120000 ms.
        long costtime = TimeConstUtil.endTimeCost("miniapp_base_lib_down_time");
        Map<String, Object> map = new HashMap<>();
        map.put("down_time", costtime);
        map.put("version", version);
        if (costtime > 0 && costtime < 2 * 60 * 1000) {
            event(null, EventTag.miniapp_base_lib_time, map);
        } else {
            eventContTimeWarn(null, EventTag.miniapp_base_lib_time, map);
        }
    }

    public static void eventStartFrameworkDownloadTotal() {
        // Starts the timer read by eventEndFrameworkDownloadTotal.
        TimeConstUtil.startTimeCost("miniapp_base_lib_time");
    }

    //基础库下载总时长
    public static void eventEndFrameworkDownloadTotal(String version) {
        // Same 120000 ms bound and tag as eventEndFrameworkDownload, with the duration under the
        // time key.
        long costtime = TimeConstUtil.endTimeCost("miniapp_base_lib_time");
        Map<String, Object> map = new HashMap<>();
        map.put("time", costtime);
        map.put("version", version);
        if (costtime > 0 && costtime < 2 * 60 * 1000) {
            event(null, EventTag.miniapp_base_lib_time, map);
        } else {
            eventContTimeWarn(null, EventTag.miniapp_base_lib_time, map);
        }
    }

    public static void eventClickOpenBeforeUnicode() {
        event(null, EventTag.miniapp_touch_open_before_unicode);
    }

    //网络请求api，path参数检测
    public static void eventNetworkApiPathIllegal(MiniAppInfo miniAppInfo, String path) {
        // Goes through the MiniAppInfo overload, so it runs on the caller's thread.
        Map<String, Object> map = new HashMap<>(4);
        map.put("path", path);
        event(EventTag.miniapp_api_path_illegal, miniAppInfo, map);
    }

    public static void eventPathThroughIllegal(String miniAppId, String path) {
        Map<String, Object> map = new HashMap<>(4);
        map.put("path", path);
        // Goes through eventByAppId with a map, so the merge happens here and the send runs on the
        // IO executor.
        eventByAppId(miniAppId, EventTag.miniapp_path_through_illegal, map);
    }

    //缓存1打开，启动上报
    public static void eventCacheOpenClick(MiniApp miniApp) {
        event(miniApp, EventTag.miniapp_cache_touch_open);
    }

    //缓存1打开，首屏渲染上报
    public static void eventCacheOpenSuccess(MiniApp miniApp) {
        event(miniApp, EventTag.miniapp_cache_first_screen_rendered);
    }

    public static void eventDiffLayerChangeError(MiniApp miniApp, String errorMsg) {
        // The difflayer helpers send either an error under the key error or a duration under the
        // key time, with no range check.
        Map<String, Object> map = new HashMap<>(4);
        map.put("error", errorMsg);
        event(miniApp, EventTag.miniapp_difflayer_change_props_error, map);
    }

    public static void eventDiffLayerChangePropsCostTime(MiniApp miniApp, long costTime) {
        Map<String, Object> map = new HashMap<>(4);
        map.put("time", costTime);
        event(miniApp, EventTag.miniapp_difflayer_change_props_cost_time, map);
    }

    public static void eventDiffLayerCreateError(MiniApp miniApp, String errorMsg) {
        Map<String, Object> map = new HashMap<>(4);
        map.put("error", errorMsg);
        event(miniApp, EventTag.miniapp_difflayer_createview_error, map);
    }

    public static void eventDiffLayerCreateCostTime(MiniApp miniApp, long costTime) {
        Map<String, Object> map = new HashMap<>(4);
        map.put("time", costTime);
        event(miniApp, EventTag.miniapp_difflayer_createview_cost_time, map);
    }

    public static void eventDiffLayerInvokeApiError(MiniApp miniApp, String errorMsg) {
        Map<String, Object> map = new HashMap<>(4);
        map.put("error", errorMsg);
        event(miniApp, EventTag.miniapp_difflayer_invoke_api_error, map);
    }


    public static void evenStartLoadJS_530(MiniApp miniApp) {
        // Starts a timer under miniapp_rn_load_time and then sends the start event.
        TimeConstUtil.startTimeCost("miniapp_rn_load_time");
        event(miniApp, EventTag.event_start_load_js_530);
    }

    public static void eventLoadJSSuccess_530(MiniApp miniApp) {
        event(miniApp, EventTag.event_load_js_success_530);
    }

    public static void eventOnLoadSuccess_530(MiniApp miniApp, Map<String, Object> map) {
        // Passes the caller's map as the extra fields, so those fields take precedence over the
        // defaults.
        event(miniApp, EventTag.event_onload_success_530, map);
    }

    public static void rnapiBridgeStart_530(MiniApp miniApp, String module,
                                            String method) {
        // Goes through event(MiniApp, String, Map), so default fields are merged in and the
        // IDE-debug check applies; contextId holds the mini app id and is left out when miniApp is
        // null.
        Map<String, Object> map = new HashMap<>();
        if (miniApp != null) {
            map.put("contextId", miniApp.getMiniAppId());
        }
        map.put("module", module);
        map.put("methodName", method);
        event(miniApp, EventTag.event_rnapibridge_api_call, map);
    }

    public static void rnapiBridgeSuccess_530(MiniApp miniApp,
                                              String module,
                                              String method) {
        // Unlike rnapiBridgeStart_530, this sends straight to GZLWrapper: no default fields, no
        // IDE-debug check and no exception handling, on the caller's thread.
        Map<String, String> map = new HashMap<>();
        if (miniApp != null) {
            map.put("contextId", miniApp.getMiniAppId());
        }
        map.put("module", module);
        map.put("methodName", method);
        GZLWrapper.INSTANCE.event(EventTag.rnapi_bridge_success, map);
    }

    public static void rnapiBridgeError_530(MiniApp miniApp, String module,
                                            String method) {
        // Same direct path as rnapiBridgeSuccess_530, but under the bridge error tag.
        Map<String, String> map = new HashMap<>();
        if (miniApp != null) {
            map.put("contextId", miniApp.getMiniAppId());
        }
        map.put("module", module);
        map.put("methodName", method);
        GZLWrapper.INSTANCE.event(EventTag.rnapi_bridge_error, map);
    }

    /**
     * Opaque strings passed as event names to GZLWrapper.event; the constant names say which step
     * each marks, and changing a value changes the event name that is sent.
     */
    public static class EventTag {
        public static final String webview_js_unsupport = "1385eddcc96f496ca0e0063f75ba6899";

        public static final String miniapp_cache_touch_open = "beccb332a26a33d59e73c9db462479c0";

        public static final String miniapp_cache_first_screen_rendered = "d5ee3b1c1332f5af093db1f7c9a020eb";

        public static final String load_js_loadjsbridgev8_error = "1ecd509d76b5fc3f643b5f1e1db482e0";

        public static final String load_view_start_activity = "bb468f3310924951fdae11dcfd3d2b17";

        public static final String load_view_loader_render_view = "5fb78955b668919560ea78f88eeb8998";

        public static final String load_view_load_url = "5b33eed84f10840a62a89efd14505b12";

        public static final String load_view_view_loaded = "7e22e7baba988311e4d64e866ca4a851";

        public static final String load_view_error_msg = "f17a5157d9f968cd3285c441027934e3";

        public static final String miniapp_onviewloaded_jsenv_null = "abc820033dc66699a4f98b9a371e1fb4";

        public static final String miniapp_onviewloaded_miniapp_webview_null = "a056032e80ff760c84def59aee0aebd2";

        public static final String miniapp_onviewloaded_listener_null = "1ad768124863ed7906ddbaf14e25d4f6";

        public static final String miniapp_onviewloaded_first_line = "9feaa8ce439eb6c1b794521b3420cbf5";

        public static final String miniapp_load_url_error = "7ace7d072fc24a97ffe4f18bebf94a39";

        public static final String miniapp_start_preaper_i18n = "abdb60a82d33e9710f7dd91ac45a5f38";

        public static final String miniapp_prepare_i18n_error = "4884a2459c6bf434943f53203b904f41";

        public static final String miniapp_prepare_i18n_success = "491ff08185cb6a6e52fb156f8f14f375";

        public static final String miniapp_start_preparer_pkg = "b453ff5ebf070ef1ddda72559d9ab03f";

        public static final String miniapp_prepare_pkg_error = "6842e00610349729e7a35d32641a62fb";

        public static final String miniapp_prepare_pkg_success = "c7fdbbe06df3290a3756bc70a02763df";

        public static final String miniapp_get_launch_sync_error = "b82cabdb8bbb54e0b5beee1f69a7c530";

        public static final String miniapp_webview_loadurl_error = "06524b4853d740f4c38169c05a67667a";
        
        public static final String miniapp_quickjs_to_j2v8 = "967a8a0d8e003483b3a2717fb9ce60aa";
        
        public static final String miniapp_wrapper_v8_to_j2v8 = "0942de818a0705209aed70cc99564274";

        public static final String miniapp_miniapp_preload_is_null = "d2fd85f1e16307df525173e8d80007a8";

        public static final String miniapp_start_loading_util_null_error = "256f63767f3ee9d3955ce52d6499ace8";

        public static final String miniapp_lang_error = "9edb7becca265cb33247d99333cae620";

        public static final String miniapp_plugin_api_call_fail = "3373e72dc74dc2bce812f23a2a17e373";

        public static final String miniapp_close_loading_fail_cost_time = "e5ea33b09aa627ffe5fe77bb80b5e336";

        public static final String miniapp_jssdk_atop_count = "23fc9f89b63ca3542cf3975ffdccc50e";

        public static final String miniapp_info_atop_count = "4d34d6fdaba0d929d9d0331bfdb44765";

        public static final String miniapp_info_by_unicode_atop_count = "8217d7029882deb576cd4529876de1f5";

        public static final String miniapp_config_by_uniquecode_fail = "a0ac8689754cf50b3b2b653c1db12eb9";

        public static final String miniapp_info_fail_before_download_package = "2040a8820454fa86e1a95e4a61085472";

        public static final String miniapp_jssdk_atop_fail = "ab18cac639f073ea8c18b27c40b16ce0";

        public static final String miniapp_close_loading_page = "8566c1faef0d5abf85a941e6bb3e7698";

        public static final String miniapp_close_loading_page_cost_time = "ed3de28aa18c890780588d86c25f56dc";

        public static final String miniapp_check_fail_message = "ddc4ceb483352ed8e7e882331e267db3";

        public static final String miniapp_runminiapp_by_miniapp_is_null = "f8b772357b3909ba2565e3f52fc5433a";

        public static final String miniapp_navigator_by_miniapp_is_null = "4bcaabeb081340929d1cbd532d13f256";

        public static final String miniapp_first_fragment_oncreate = "f9ba3744353e74159e7a7d6c42c0c547";

        public static final String miniapp_first_page_close_when_not_render = "65dbe3bbb4c7871cd34be10eb62309d4";

        public static final String miniapp_missing_webView_package_exception = "dfd451ca3106d73ad74c96b28df080e5";

        public static final String miniapp_first_screen_rendered = "a078754f132d442366f910e7315c2900";

        public static final String miniapp_load_app_service_js_fail = "bb37c2a7860d037f89970545ac8fab50";

        public static final String miniapp_app_service_js_load_success = "84d223dc8c36fb846f1983766c33d09e";

        public static final String miniapp_load_kits_js_fail = "cbad88ac7dfce987edfab3847cdf98ec";

        public static final String miniapp_touch_open = "0c09db61d50519d4db409a89ae684f8f";

        public static final String miniapp_touch_open_new = "a1cf5f22c53172c5a07c70cffe2bf2b4";

        public static final String miniapp_touch_open_before_unicode = "715f32bb32156149f329e4fcaa2fb7f4";

        public static final String miniapp_assets_loaded = "b3ff742e83c3dc71221252ad7675e105";

        public static final String miniapp_assets_down_time = "b566b951df32b682156bfc3495c2a878";

        public static final String miniapp_code_download_count = "a7eaceb1ae56a34de867211efd60e898";

        public static final String miniapp_load_js_white_screen_fail = "7bc0858fc881dbcae3124952d717e56e";

        public static final String miniwidget_js_run_error = "4d8ec3c35ff87a39dff90b7107f4d250";
        public static final String miniwidget_start_load = "55b16a76e7687ac845268b49ebecfc34";
        public static final String miniwidget_framework_success = "479a68eafd00e03bf382d36f6138c016";
        public static final String miniwidget_framework_failed = "725f11706e6e1f1f0d4db1f0a0712508";
        public static final String miniwidget_language_success = "70d86f69d83443a09f327fb5bb7b72aa";
        public static final String miniwidget_i18n_failed = "208036421609c789c3b65c9c5de0abde";
        public static final String miniwidget_package_success = "06a8b0a326e611df777b20dff13d99b4";
        public static final String miniwidget_package_failed = "06e757819d2a024a06a80fed692a8d57";
        public static final String miniwidget_prepare_success = "283f2972b68915f6c0d3de3faedb1593";
        public static final String miniwidget_render_success = "36315833a72d7601504b748b7373c309";
        public static final String miniwidget_package_download_time_cost = "03bbe141f6459bcca4cbefdec20ea99d";
        public static final String miniwidget_render_time_cost = "bc9951c6c64fd5fb65052e0f38d062dd";
        public static final String miniapp_memory_growth = "89e37c5119cdb8ffeb04f673750a9118";

        public static final String miniapp_load_service_js_fail = "03ab3535663847fc30ec16f2be5a3362";

        public static final String miniapp_const_time_warn = "0002742dcbd68401fbd5d2cc980c4b99";

        public static final String miniapp_open_stage_time = "654ac29bd676b19f37554acc5a1a29df";

        public static final String miniapp_user_stay_time = "34873bb6f3bb39751c7c89dd12d0455a";

        public static final String miniapp_page_switch_time = "94f3d7803610243b010a048c61685055";

        public static final String miniapp_base_lib_time = "cfdf7fdb48526750b72dda3c40f96db6";

        public static final String miniapp_api_path_illegal = "606748173277148e64dc2620d5b7f976";
        public static final String miniapp_path_through_illegal = "e067d81a3272148e64dc2620d5g7f941";

        public static final String miniapp_difflayer_invoke_api_success = "5f0c9d164fdaecfe4ad7cc2ea40bb0f5";
        public static final String miniapp_difflayer_invoke_api_error = "ac3dfcfd6e34de2e9d2546e80e959fd3";
        public static final String miniapp_difflayer_createview_success = "d807eb5a446a59273f7519f7365ea899";
        public static final String miniapp_difflayer_createview_error = "94cd2cc0aa47958180d13220279d9cfc";
        public static final String miniapp_difflayer_createview_cost_time = "a586c3db1234a37b7158c0e39a88d59a";
        public static final String miniapp_difflayer_change_props_error = "403946980af4648418206418f1716bc3";
        public static final String miniapp_difflayer_change_props_cost_time = "85b4f93266d368ca280c53a815d52eef";
        public static final String miniapp_difflayer_change_props_success = "15ec6364872d9611203d71e06f4d1b48";

        public static final String miniapp_first_screen_rendered_new = "cdf0b1111501fbcebece7c616eb51a56";

        public static final String miniapp_i18n_success = "ff88cdd7227149d5a796b48acdf3534f";

        public static final String miniapp_framework_success = "1de4f767aa611d874dc57efdb2a1025f";

        public static final String miniapp_package_success = "6b94cc4ee17ae14390b053631d87466b";

        public static final String event_start_load_js_530 = "57b1579347123d9a62697a55064ee63d";
        public static final String event_load_js_success_530 = "1c62da8932092a6b6a7615a974554409";
        public static final String event_onload_success_530 = "fa1ce4ebb54a8cf4f13579bfde03bfb8";
        public static final String event_rnapibridge_api_call = "b1c74a07c7a377f06ca766b21bf1f7fd";

        public static final String miniapp_jssdk_download_start = "12f5b213f896292b188e6f90278cb288";

        public static final String miniapp_jssdk_download_start_test = "r2s5a21vf826d92b168ecf30k78db2u8";

        public static final String miniapp_jssdk_download_success = "3b0db4e50da48352ec7cfc57042bfcb7";

        public static final String miniapp_jssdk_unzip_success = "b3fe13f074ba1bef8c994c5a6a134b5b";

        public static final String miniapp_jssdk_verify_sign_success = "31b6e3729f1c634a06a8b00815323eb8";

        public static final String miniapp_sign_miniapp_package_fail = "0710a2389bb83f8d7704bbdb907bb6b1";

        public static final String miniapp_sign_base_js_lib_fail = "9032c2e4c39a13738682b7b0a7b0148d";

        public static final String miniapp_un_zip_miniapp_package_fail = "399a1fb19be357ca90c123c453df56f6";

        public static final String miniapp_un_zip_base_js_lib_fail = "f39abe7001384067b64bb30db4ba1451";

        public static final String miniapp_package_download_start = "b394fb1b29b95ebc81bba44b19e8f71d";

        public static final String miniapp_package_download_success = "4660d0c7c05478983c9989f31434e2e0";

        public static final String miniapp_package_verify_sign_success = "823c0c20863c283f51bf8e806fef946e";

        public static final String miniapp_package_unzip_success = "32a51865b5086f04fdbef82e60726eec";

        public static final String miniapp_package_down_fail = "ed145111504daaba7e83a6548c634afb";

        public static final String miniapp_language_down_fail = "e3bdcdbf4ae6480a33a8f0cd731024da";

        public static final String miniapp_pre_load_success = "224b77588a19c9de64042f14af39db32";

        public static final String miniapp_base_js_lib_down_fail = "c563ce9fda5df1608647e5d9ead86c91";

        public static final String miniapp_offline_copy_fail = "70dafe1d803871844bf822df0280a099";

        public static final String miniapp_un_zip_miniapp_offline_fail = "9257719b01b6bc86f01c47b6532d6183";
        
        public static final String minifunction_resource_start = "c7de72e8709c7953c3c298b5fa51bef7";
        public static final String minifunction_resource_success = "b39bbd8c1435ed1e581c6a017f0d40e2";
        public static final String minifunction_package_success = "11501c4b5156f531b478b193da605ece";
        public static final String minifunction_package_failed = "150ac0653841c17ae80cff4a9d287484";
        public static final String minifunction_js_inject_start = "ff1f1c117d06214c1fb3b2a80163b1d7";
        public static final String minifunction_js_inject_end = "986d623c882d284ec8142822bcf95c33";
        public static final String minifunction_js_inject_failed = "05394c0b0dac269da4367829ecf7478f";
        public static final String minifunction_i18n_success = "a8d9589f4e5ff92da54f4397387951b2";
        public static final String minifunction_i18n_failed = "7a21c7b847ef684ef2fb0f27c110bcf9";

        public static final String miniwidget_total_resource_success = "df762a9adac422221efbe46cf562e245";
        public static final String miniwidget_total_resource_failed = "57c9513faaf3fb0f3de09d4d0ead0fc7";
        public static final String miniwidget_total_launch = "cd853801e5a9ad279242f9987a9eb27f";
        public static final String miniwidget_total_render_success = "741957b242f6c1edec99984e8a5ce208";

        public static final String rnapi_bridge_start = "b1c74a07c7a377f06ca766b21bf1f7fd";
        public static final String rnapi_bridge_success = "b01f7760f470e9d1c53c4b16920ddb0a";
        public static final String rnapi_bridge_error = "f1dd3c580e48df9793c5b202a0e522f5";
    }
}
