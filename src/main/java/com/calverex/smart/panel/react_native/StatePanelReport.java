/*
 * Sends React Native panel-loading telemetry to StatService, and sends launch parameters and Java
 * crashes to ThingCrashService. A single shared instance holds both services, which are looked up
 * once in the constructor, and it keeps timing state across calls: eventReportRNPageStart sets
 * panelStartTime and startLoadBundleJS sets startLoadTime, and loadSuccess reads both, so those
 * calls must come first for durations to be reported. Most methods build a string map through
 * getBasicParams and send it under a fixed event code. When the needed service is null, the report
 * is dropped without error.
 */
package com.calverex.smart.panel.react_native;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.crashcaught.report.api.ThingCrashService;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panel.base.utils.PanelUtils;
import com.zenlanex.smart.gzlminiapp.core.track.NetworkStatusUtil;
import com.zenlanex.smart.gzlminiapp.core.track.DeviceUtil;
import com.calverex.smart.reactnative.util.IThingReactNativeReport;
import com.calverex.smart.reactnative.util.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatePanelReport implements IThingReactNativeReport {

    private static String TAG = "StatePanelReport";


    /**
     * Holds the device tier label, computed on the first getBasicParams call and reused
     * afterwards; for any level other than HIGH, MIDDLE or LOW it is also cached, so DeviceUtil is
     * queried only once.
     */
    private String levelStr = null;

    //记录 rn 退出后台到打开面板的内部流程的打开面板时的 startTime
    private long panelStartTime = 0L;

    /**
     * When this is null, every reportMapString and reportMapObject call returns without doing
     * anything.
     */
    private final StatService statService;

    /**
     * When this is null, eventReportRNPageStart and eventReportJavaException do nothing.
     */
    private final ThingCrashService crashService;

    static final private String  EVENT_LOADING_TIMEOUT = "865dbc3a2bcdedf78365ebcdaabd26ed";//loading 过程耗时异常上报
    static final private String  EVENT_STORAGE_TIMEOUT = "dff594edfd6edf7ab3cd48765a4d26ed";//读写过程存储耗时异常上报


    /**
     * Each service is resolved only here, so a null result stays null for the life of the
     * singleton and is never looked up again.
     */
    private StatePanelReport() {
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        crashService = (ThingCrashService) MicroContext.getServiceManager().findServiceByInterface(ThingCrashService.class.getName());
    }

    /**
     * Stays 0 until startLoadBundleJS runs. In that case loadSuccess computes roughly the current
     * epoch time, which fails the under-10000 check, so no load time is reported.
     */
    private long startLoadTime;//记录 rn bundle 开始加载的时间

    /**
     * The JVM creates INSTANCE during class initialization on the first getInstance call, and does
     * so once.
     */
    static class Holder {
        static final StatePanelReport INSTANCE = new StatePanelReport();
    }

    public static StatePanelReport getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * RNPageStart
     * 记录面板启动时间，上报配置参数并作为全局参数提交给崩溃服务
     */
    @Override
    public void eventReportRNPageStart(Bundle originBundle, Map<String, String> configParams) {
       // This check comes first, so a missing crash service also skips the panelStartTime capture
       // and the stat event below.
       if(crashService==null){
            return;
        }

        // The start time comes from the nested "extraInfo" bundle. If the key is absent,
        // panelStartTime is not reset and keeps any value from an earlier launch.
        Bundle launchBundle = originBundle == null ? null : originBundle.getBundle("extraInfo");
        if (launchBundle != null && launchBundle.containsKey("panelLaunchStartTime")) {
            panelStartTime = launchBundle.getLong("panelLaunchStartTime", 0L);
        }

        reportMapString("3e37eb7af82e97c76e89a22050650af1", configParams);

        JSONObject jsonObject = new JSONObject(configParams);
        String json = jsonObject.toString();
        crashService.reportGlobalParams(json);

    }

    /**
     * Mutates the caller's map in place. The device bean comes from the device cache when groupId
     * is -1; otherwise it comes from the group, but only for group types 0, 2 or 4.
     */
    @Override
    public void eventReportReactInstanceLoaded(Bundle paramBundle, HashMap<String, String> extraParams) {
        String devId = PanelActivityParameterUtil.getPanelDeviceID(paramBundle);
        extraParams.put("uiId", PanelActivityParameterUtil.getUIID(paramBundle));
        extraParams.put("uiVersion", PanelActivityParameterUtil.getUIVersion(paramBundle));
        extraParams.put("devId", devId);
        extraParams.put("mode", "0");

        long groupId = PanelActivityParameterUtil.getGroupId(paramBundle);
        if (!TextUtils.isEmpty(devId)) {
            DeviceBean devBean = null;
            if (groupId == -1) {
                devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
            } else {
                GroupBean gb = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
                if (gb != null && (gb.getType() == 0 || gb.getType() == 2 || gb.getType() == 4)) {
                    devBean = PanelUtils.getDeviceBeanInstance(gb);
                }
            }
            if (devBean != null) {
                extraParams.put("rnVersion", devBean.getAppRnVersion());
                extraParams.put("pId", devBean.getProductId());
            }
        }
        // pId is present only when a device bean was found; otherwise null is passed and rnPID is
        // left out. Because putAll runs last, the basic keys overwrite any same-named keys already
        // in the map.
        extraParams.putAll(getBasicParams(extraParams.get("pId"),null));
        reportMapString("25a34577024c0354260420d454760c63", extraParams);

    }

    /**
     * Follows the same steps as eventReportReactInstanceLoaded and differs only in the event code
     * sent.
     */
    @Override
    public void eventReportReactViewLoaded(Bundle paramBundle, HashMap<String, String> extraParams) {
        String devId = PanelActivityParameterUtil.getPanelDeviceID(paramBundle);
        extraParams.put("uiId", PanelActivityParameterUtil.getUIID(paramBundle));
        extraParams.put("uiVersion", PanelActivityParameterUtil.getUIVersion(paramBundle));
        extraParams.put("devId", devId);
        extraParams.put("mode", "0");
        long groupId = PanelActivityParameterUtil.getGroupId(paramBundle);
        if (!TextUtils.isEmpty(devId)) {
            DeviceBean devBean = null;
            if (groupId == -1) {
                devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
            } else {
                GroupBean gb = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
                if (gb != null && (gb.getType() == 0 || gb.getType() == 2 || gb.getType() == 4)) {
                    devBean = PanelUtils.getDeviceBeanInstance(gb);
                }
            }
            if (devBean != null) {
                extraParams.put("rnVersion", devBean.getAppRnVersion());
                extraParams.put("pId", devBean.getProductId());
            }
        }
        extraParams.putAll(getBasicParams(extraParams.get("pId"),null));
        reportMapString("4dE5EKaIZlxiUDzhSnryl", extraParams);

    }


    @Override
    public void eventReportJavaException(Context context, HashMap<String, Object> param, String stackTrace) {
        if(crashService==null){
            return;
        }

        // The stack trace and param map are passed through unchanged, with no stat event.
        crashService.reportJavaCrashForRn(context, stackTrace, param);
    }

    @Override
    public void eventLaunchOption(Bundle originBundle) {

    }

    // region rn i18 和 device assets 上报
    @Override
    public void eventPanelLoadTracker(String eventType, HashMap<String, String> params) {
        // The timestamp is stored as a decimal string of epoch milliseconds, and the caller's map
        // is modified.
        params.put("rn_event_type",eventType);
        params.put("timestamp",String.valueOf(System.currentTimeMillis()));
        params.putAll(getBasicParams(null,null));
        reportMapString("thing_2z393ksdz2cvniwv661eo44puo558t64", params);
    }

    @Override
    public void eventPanelLoadTracker(String eventType, String ui, HashMap<String, String> params) {
        params.put("rn_event_type",eventType);
        params.put("timestamp",String.valueOf(System.currentTimeMillis()));
        // The ui argument lets getBasicParams add uiId and uiVersion, which the two-argument
        // overload never does.
        params.putAll(getBasicParams(null,ui));
        reportMapString("thing_2z393ksdz2cvniwv661eo44puo558t64", params);
    }

    //RN插件加载进度-结果上报
    @Override
    public void eventPanelLoadResult(Bundle launchBundle, String pid, String ui, int status, String errorMsg) {
        // Uses an Object map because result is an int. The pid appears under "pid" and, if
        // non-empty, also as rnPID.
        Map<String, Object> params = new HashMap<>();
        params.put("pid",pid);
        params.put("result",status);
        params.put("errorMessage",errorMsg);
        params.putAll(getBasicParams(pid,ui));
        reportMapObject("742c2814469d440408f453f8b91e8cbd", params);
    }

    //开始准备rn插件产物耗时打点
    public void startPrepareAssets(String pid, String ui) {
        reportMapString("b281f455ee449b4cf29bdeb51979358a", getBasicParams(pid,ui));
    }

    //开始准备I18N语言包打点
    public void startPrepareI18N(String pid, String ui) {
        reportMapString("6e46632662d86e597faa87dfd1a0835b", getBasicParams(pid,ui));
    }
    // rn 全球化文件错误上报
    @Override
    public void eventI18NFileLoadError(String pid, String ui, HashMap<String, String> params) {
        params.putAll(getBasicParams(pid,ui));
        reportMapString("thing_i5682j0xaxtgpkexaeycdcdc4n25a7ma",params);
    }

    //准备I18N语言包失败打点
    public void prepareI18NError(String pid, String ui, String errorMsg) {
        // msg is added to the fresh map that getBasicParams returns, so it sits alongside the
        // basic keys.
        Map<String, String> params = getBasicParams(pid,ui);
        params.put("msg",errorMsg);
        reportMapString("2f8f6d310dcd82f9940a615cfec1467b",params);
    }
    //准备I18N语言包成功打点
    public void prepareI18NSuccess(String pid, String ui) {
        reportMapString("b4cd539e010433c9cd6785681d60a3c9", getBasicParams(pid,ui));
    }

    //准备rn包耗时打点
    public void startPrepareRNPkg(String pid, String ui) {
        reportMapString("9c932f64ec83f3fd854988d9d2e2bbdb", getBasicParams(pid,ui));
    }


    //准备rn包失败打点
    public void prepareRNPkgError(String pid, String ui, String errorMsg) {
        // Same pattern as prepareI18NError: the error text goes under "msg" next to the basic
        // params.
        Map<String, String> params = getBasicParams(pid,ui);
        params.put("msg",errorMsg);
        reportMapString("c4f0ca19b57fd9c28f3fb6c25a4d004b",params);
    }

    //准备rn包成功打点
    public void prepareRNPkgSuccess(String pid, String ui) {
        reportMapString("7ed9eb3ba99103f5c8c237eaf02ffbce", getBasicParams(pid,ui));
    }

    //ui info 请求耗时打点
    public void startRequestUIInfo(String pid, String ui) {
        reportMapString("f4e5e194dc7721446ec4ee5a80c74b3c", getBasicParams(pid,ui));
    }

    //ui info 请求失败打点
    public void requestUIInfoError(String pid, String ui) {
        reportMapString("81e9e0d79ffb432f47e94776a30d21c0", getBasicParams(pid,ui));
    }

    //ui info 请求成功打点
    public void requestUIInfoSuccess(String pid, String ui) {
        reportMapString("46403587201c480f017978563c1d9872", getBasicParams(pid,ui));
    }
    // endregion rn i18 和 device assets 上报

    //region bundle js加载耗时上报

    //开始加载 bundle js 打点
    public void startLoadBundleJS(String pid, String ui) {
        // Records the start time before sending the event, so loadSuccess measures from this
        // point.
        startLoadTime = System.currentTimeMillis();
        reportMapString("5048a65c62fa286c74f1d215ced338e3", getBasicParams(pid,ui));
    }

    //bundle js 加载成功打点
    public void loadBundleJSSuccess(String pid, String ui) {
        reportMapString("1cb8b3ec74d826b5afb1b4a07ec86888", getBasicParams(pid,ui));
    }

    public void loadSuccess(String pid, String ui) {
        long endLoadTime = System.currentTimeMillis();
        // Example: start 1000 and end 3500 give 2500 ms, which is reported as both loadTime and
        // renderTime. A result of 0 or less, or of 10000 ms or more, is left out.
        long loaderTime = endLoadTime - startLoadTime;//从开始加载bundle到success耗时 即loader耗时
        Map<String, Object> params = new HashMap<>();
        if (loaderTime > 0 && loaderTime < 10000) {
            params.put("loadTime", loaderTime);
            params.put("renderTime", loaderTime);
        }
        // Example: panelStartTime 1000 and end 4000 give launchTime 3000 ms. Unlike loadTime, this
        // value has no upper bound.
        if (panelStartTime > 0) {
            params.put("launchTime", endLoadTime - panelStartTime);
        }
        params.putAll(getBasicParams(pid,ui));
        reportMapObject("857f8524cf3e976572f6820af1daf06f", params);
    }

    //endregion bundle js加载耗时上报

    /**
     *  rn 启动加载超时上报
     */
    public void eventLoadingTimeoutResult(String pid, String ui, String errorMsg) {
        Map<String, Object> params = new HashMap<>();
        params.put("pid",pid);
        params.put("errorMessage",errorMsg);
        params.putAll(getBasicParams(pid,ui));

        // errorMessage travels with the basic params under the loading-timeout event code.
        reportMapObject(EVENT_LOADING_TIMEOUT, params);
    }


    /**
     * Returns a new HashMap on each call, so callers can add keys without affecting other reports.
     */
    private Map<String, String> getBasicParams(String pid, String ui) {
        Map<String, String> params = new HashMap<>();

        //deviceLevel
        if (levelStr == null) {
            DeviceUtil.LEVEL level = DeviceUtil.getLevel(MicroContext.getApplication());
            if (level == DeviceUtil.LEVEL.HIGH) {
                levelStr = "high";
            } else if (level == DeviceUtil.LEVEL.MIDDLE) {
                levelStr = "middle";
            } else if (level == DeviceUtil.LEVEL.LOW) {
                levelStr = "low";
            } else {
                levelStr = "";
            }
        }
        params.put("deviceLevel", levelStr);

        // Network type is read on every call, unlike the cached device level.
        params.put("networkType", NetworkStatusUtil.getNetworkType(MicroContext.getApplication()).getNetworkTypeValue());
        if (!TextUtils.isEmpty(pid)) {
            params.put("rnPID", pid);
        }
        if (!TextUtils.isEmpty(ui)) {
            // "abc_12" gives uiId "abc" and uiVersion "12"; "a_b_c" gives "a" and "b", and the
            // rest is ignored. A string with no underscore adds neither key.
            String[] uiInfos = ui.split("_");
            if (uiInfos.length > 1) {
                params.put("uiId", uiInfos[0]);
                params.put("uiVersion", uiInfos[1]);
            }
        }
        return params;
    }


    /**
     * Used where values aren't all strings, such as numeric durations or status codes; otherwise
     * it behaves the same as reportMapString.
     */
    private void reportMapObject(String eventCode, Map<String, Object> params) {
        if (statService == null) {
            return;
        }
        // Logs the event code and params before sending, so each event can be traced in RN logs.
        RNLog.d(TAG, "eventTag=" + eventCode + ",params=" + params);
        statService.eventObjectMap(eventCode, params);
    }


    private void reportMapString(String eventCode, Map<String, String> params) {
        if (statService == null) {
            return;
        }
        RNLog.d(TAG, "eventTag=" + eventCode + ",params=" + params);
        statService.event(eventCode, params);
    }

}
