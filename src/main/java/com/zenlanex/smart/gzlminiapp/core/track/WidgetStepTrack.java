/*
 * Reports widget loading milestones and durations. Per-app steps pass through to TrackUtil. The
 * prepare and render calls start and end a timer keyed by the total-load constant plus appId plus
 * pagePath, and the zip download uses a single bare key. The multi-widget total events key their
 * timers by an MD5 of the concatenated app ids: launch starts the resource and launch timers,
 * resource success ends resource and starts render, and render success ends render and launch.
 * These must be called in that order with the same id list, or endTimeCost returns -1 and that
 * value is sent.
 */
package com.zenlanex.smart.gzlminiapp.core.track;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MD5Utils;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetStepTrack {

    // 开始加载
    public static void miniWidgetStart(String appId, String pagePath) {
        TrackUtil.eventWidgetStartLoad(appId, pagePath);
    }

    // 基础库加载成功
    public static void miniWidgetFrameworkSuccess(String appId, String pagePath) {
        TrackUtil.eventWidgetFrameworkSuccess(appId, pagePath);
    }

    // 语言包加载成功
    public static void miniWidgetLangSuccess(MiniAppInfo miniAppInfo) {
        TrackUtil.eventWidgetLanguageSuccess(miniAppInfo);
    }

    // 应用包加载成功
    public static void miniWidgetPackageSuccess(MiniAppInfo miniAppInfo) {
        TrackUtil.eventWidgetPackageSuccess(miniAppInfo);
    }

    public static void timeStartMiniWidgetZipDownload() {
        TimeConstUtil.startTimeCost(TimeConstUtil.TimeConst.miniwidget_download_package_cost_time);
    }

    public static void timeEndMiniWidgetZipDownload(MiniAppInfo miniAppInfo) {
        long timeCost = TimeConstUtil.endTimeCost(TimeConstUtil.TimeConst.miniwidget_download_package_cost_time);
        // Only durations from 1 ms to just under 180000 ms are sent. 250 is reported, while a
        // missing start (-1) or 200000 is dropped.
        if (timeCost > 0 && timeCost < 180000L) {
            TrackUtil.eventWidgetDownloadTimeCost(miniAppInfo, timeCost);
        }
    }

    // 准备工作完成
    public static void miniWidgetPrepareSuccess(MiniAppInfo miniAppInfo, MiniAppFrameworkInfo newFrameworkInfo, String pagePath) {
        TrackUtil.eventWidgetPrepareSuccess(miniAppInfo, newFrameworkInfo, pagePath);
        // The load timer starts only after the prepare event, and only when miniAppInfo is
        // present.
        if(null != miniAppInfo) {
            // 开始加载的计时
            timeStartMiniWidgetLoad(miniAppInfo.getMiniProgramId(), pagePath);
        }
    }

    // 渲染完成
    public static void miniWidgetRenderSuccess(MiniAppInfo miniAppInfo, MiniAppFrameworkInfo newFrameworkInfo, String pagePath) {
        TrackUtil.eventWidgetRenderSuccess(miniAppInfo, pagePath);
        if(null != miniAppInfo) {
            // 加载时长
            timeEndMiniWidgetLoad(miniAppInfo, newFrameworkInfo, miniAppInfo.getMiniProgramId(), pagePath);
        }
    }

    // start
    private static void timeStartMiniWidgetLoad(String appId, String pagePath) {
        // Concatenating appId and pagePath lets widgets on different pages be timed at once. A
        // null part becomes the text "null".
        TimeConstUtil.startTimeCost(TimeConstUtil.TimeConst.miniwidget_start_load_total_cost_time + appId + pagePath);
    }

    // end
    private static void timeEndMiniWidgetLoad(MiniAppInfo miniAppInfo, MiniAppFrameworkInfo newFrameworkInfo, String appId, String pagePath) {
        long timeCost = TimeConstUtil.endTimeCost(TimeConstUtil.TimeConst.miniwidget_start_load_total_cost_time + appId + pagePath);
        // Logged before the range check, so -1 still shows up here.
        GZLLog.i("", "----widget render time: " + timeCost);
        if (timeCost > 0 && timeCost < 180000L) {
            TrackUtil.eventWidgetRenderTimeCost(miniAppInfo, newFrameworkInfo, pagePath, timeCost);
        }
    }

    // 小组件埋点
    public static void eventWidgetTotalLaunch(List<String> appIds) {
        Map<String, Object> params = new HashMap<>();
        // The id depends on list order, so ["a","b"] and ["b","a"] give different widget ids and
        // their timers don't pair.
        String widgetId = getWidgetId(appIds);
        params.put("appIds", appIds);
        params.put("widgetId", widgetId);
        widgetTotalEvent("cd853801e5a9ad279242f9987a9eb27f", params);
        // 资源请求开始
        TimeConstUtil.startTimeCost(TimeConstUtil.TimeConst.miniwidget_resource_cost_time + widgetId);
        // launch时间开始
        TimeConstUtil.startTimeCost(TimeConstUtil.TimeConst.miniwidget_launch_cost_time + widgetId);
    }

    public static void eventWidgetTotalResourceSuccess(List<String> appIds) {
        Map<String, Object> params = new HashMap<>();
        String widgetId = getWidgetId(appIds);
        params.put("appIds", appIds);
        params.put("widgetId", widgetId);

        // Ended before the event is sent. Unlike the per-app timers, no range filter applies, so
        // -1 is reported when no matching launch came first.
        params.put("resourcesTime", TimeConstUtil.endTimeCost(TimeConstUtil.TimeConst.miniwidget_resource_cost_time + widgetId));
        widgetTotalEvent("df762a9adac422221efbe46cf562e245", params);

        // render 开始计时
        TimeConstUtil.startTimeCost(TimeConstUtil.TimeConst.miniwidget_render_cost_time + widgetId);
    }

    public static void eventWidgetTotalRenderSuccess(List<String> appIds) {
        Map<String, Object> params = new HashMap<>();
        String widgetId = getWidgetId(appIds);
        params.put("appIds", appIds);
        // launchTime covers everything since eventWidgetTotalLaunch, so it includes the resource
        // and render phases.
        params.put("widgetId", widgetId);
        // 渲染时间
        params.put("renderTime", TimeConstUtil.endTimeCost(TimeConstUtil.TimeConst.miniwidget_render_cost_time + widgetId));
        // 总耗时
        params.put("launchTime", TimeConstUtil.endTimeCost(TimeConstUtil.TimeConst.miniwidget_launch_cost_time + widgetId));
        widgetTotalEvent("741957b242f6c1edec99984e8a5ce208", params);
    }

    public static void eventWidgetTotalResourceFailed(List<String> appIds, String errMsg) {
        Map<String, Object> params = new HashMap<>();
        params.put("appIds", appIds);
        // A resource failure ends neither timer. The resource and launch starts stay in the map
        // until the next launch with the same ids overwrites them.
        params.put("widgetId", getWidgetId(appIds));
        params.put("errMsg", errMsg);
        widgetTotalEvent("57c9513faaf3fb0f3de09d4d0ead0fc7", params);
    }

    public static void eventWidgetFrameworkFailed(String appId, String pagePath) {
        Map<String, Object> params = new HashMap<>();
        params.put("pagePath", pagePath);
        // Failure events go through TrackUtil.eventWidgetFront with pagePath as the only extra
        // field.
        TrackUtil.eventWidgetFront("725f11706e6e1f1f0d4db1f0a0712508", appId, params);
    }

    public static void eventWidgetI18nFailed(String appId, String pagePath) {
        Map<String, Object> params = new HashMap<>();
        params.put("pagePath", pagePath);
        TrackUtil.eventWidgetFront("208036421609c789c3b65c9c5de0abde", appId, params);
    }

    public static void eventWidgetPackageFailed(String appId, String pagePath) {
        Map<String, Object> params = new HashMap<>();
        params.put("pagePath", pagePath);
        TrackUtil.eventWidgetFront("06e757819d2a024a06a80fed692a8d57", appId, params);
    }

    private static String getWidgetId(List<String> appIds) {
        // A null or empty list gives "", so timers are keyed by the bare constants.
        if(null == appIds || appIds.size() == 0) return "";
        StringBuilder widgetIdStr = new StringBuilder();
        for (String appId : appIds) {
            widgetIdStr.append(appId);
        }
        return MD5Utils.md5(widgetIdStr.toString());
    }

    private static void widgetTotalEvent(String eventId, Map<String, Object> newParams) {
        // Copies the caller's map so the added fields don't leak back. HashMap accepts null
        // values, so a null network type passes through.
        Map<String, Object> mParams = new HashMap<>(newParams);
        mParams.put("networkType", NetworkStatusUtil.getNetworkType(GZLMiniAppUtil.getApplication()).getNetworkTypeValue());
        MiniAppFrameworkInfo newFrameworkInfo = GZLFrameworkManager.getNewFrameworkInfo();
        // Sends an empty string when no framework info exists.
        mParams.put("jssdkVersion", newFrameworkInfo == null ? "" : newFrameworkInfo.getJssdkVersion());
        GZLWrapper.INSTANCE.event(eventId, mParams);
    }

}
