/*
 * Routes stat events from several SDK modules to StatService and native log text to
 * LogUploaderService. All report work is queued on one shared background thread, so events are
 * sent in submission order and off the caller's thread. A UI-service callback tracks whether the
 * app is in the foreground, and every map-based event is stamped with isForeground when its task
 * runs. Reporting through StatService happens only while isEnabled() holds, which needs both the
 * service and the flag. The deprecated full-link methods only write debug logs.
 */
package com.calverex.smart.camera.biz.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.loguploader.api.LogUploaderService;
import com.calverex.smart.android.camera.sdk.api.ICameraStatEvent;
import com.calverex.smart.android.camera.sdk.bean.CameraLinkLogBean;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.chaos.middleware.log.CameraLinkLogUtil;
import com.calverex.smart.camera.panelimpl.R;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.chaos.SdkAppUtils;
import com.calverex.smart.ipc.panel.api.AbsCameraUiService;
import com.calverex.smart.ipc.panel.api.IPCEventCallback;
import com.calverex.smart.p2p.toolkit.api.IStatEvent;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.statapi.StatService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatEventWrapper implements IStatEvent, com.calverex.smart.camera.toolkit.api.IStatEvent, ICameraStatEvent {
    public static final String TAG = "StatEventImpl";
    private static final String TYPE_EVENT_NOTE = "Event";

    /**
     * This is static, so every instance shares the same single worker; tasks run one at a time in
     * the order they are submitted.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor(r -> new Thread(r, "IPCCameraLog"));
    /**
     * The services are looked up once at construction and may be null. isEnabled() guards
     * statService, and sendNativeLog checks logUploaderService inside its task.
     */
    protected final StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    protected final LogUploaderService logUploaderService = (LogUploaderService) MicroContext.getServiceManager().findServiceByInterface(LogUploaderService.class.getName());
    private boolean isEnabled = true;
    protected final AbsCameraUiService cameraUiService = (AbsCameraUiService) MicroContext.getServiceManager().findServiceByInterface(AbsCameraUiService.class.getName());
    /**
     * Defaults to true until the first foreground event arrives. It is read when a queued task
     * runs, not when the event was submitted.
     */
    private boolean isForeground = true;
    /**
     * Kept in a field because the UI service receives only a weak reference to it.
     */
    private IPCEventCallback callback = new IPCEventCallback<Object>() {
        @Override
        public void onResult(Object eventModel) {
            if (eventModel instanceof ForeGroundStatusModel) {
                isForeground = ((ForeGroundStatusModel) eventModel).isForeground();
                L.d(TAG, "isForeground=" + isForeground);
            }
        }
    };

    public StatEventWrapper() {
        if (cameraUiService != null) {
            cameraUiService.addWeakCallback(new WeakReference<>(callback));
        }
    }

    @Override
    public void sendAPMLog(String log, String e) {
        Map<String, Object> maps = new HashMap<>();
        try {
            // Example: e = "{\"a\":1}" yields {a:1}. A null parse result, or an exception for
            // non-JSON text, makes the map {apmLog: e}.
            maps = (Map<String, Object>) JSON.parse(e);
            if (maps == null) {
                maps = new HashMap<>();
                maps.put("apmLog", e);
            }
        } catch (Exception ex) {
            L.e(TAG, "sdk log parse error: " + e);
            maps.put("apmLog", e);
        }
        eventObjectMap(log, maps);
    }

    @Override
    public void sendAPMLog(String log, Map map) {
        try {
            eventStringMap(log, map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void sendIPCExtraDataLog(Map<String, Object> maps) {
        Object type = maps.get("type");
        // Only maps whose "type" is "p2p" are forwarded, under a fixed event code; all other maps
        // are dropped.
        if (type != null && TextUtils.equals("p2p", type.toString())) {
            sendCameraLog("af040c2457dc2b9e7482acc5eacd916b", maps);
        }
    }

    @Override
    public void sendCameraLog(String log, Map<String, Object> maps) {
        try {
            eventObjectMap(log, maps);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void sendLog(String log) {
        try {
            event(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendNativeLog(final String content) {
        // This path is not gated by isEnabled(); it is skipped only when the uploader service is
        // missing.
        execute(new Runnable() {
            @Override
            public void run() {
                if (logUploaderService != null) {
                    logUploaderService.customLog(getContext(), content);
                }
            }
        });
    }

    @Override
    public String getClientTraceId(String devId) {
        // Example: devId "abc" gives "ipc_p2p_android_abc_" followed by the current epoch
        // milliseconds.
        return "ipc_p2p_android_" + devId + "_" + System.currentTimeMillis();
    }

    @Deprecated
    @Override
    public void sendFullLinkStartLog(String devId, Object clientTraceId) {
        if (isEnabled()) {
            L.d(TAG, "sendFullLinkStartLog clientTraceId: " + clientTraceId);
        }
    }

    @Deprecated
    @Override
    public void sendFullLinkLog(String eventName, String trackType, Object traceId, String jsonPublic, String jsonPrivate, long timeout) {
        if (isEnabled()) {
            L.d(TAG, "sendFullLinkLog eventName: " + eventName + " eventName: " + trackType + " traceId:" + traceId);
        }
    }

    @Override
    public void uploadCameraLog(int errCode, String errMessage) {

    }

    private static void sendIPCSDKVisionLog() {

    }


    private Context getContext() {
        return ThingSdk.getApplication();
    }

    @Override
    public void sendIPCSDKVisionLog(String sdkVision) {
        try {
            // The payload holds app, bundleId and version, plus "sdks", a one-item list of {sdk:
            // "ipc-camera-v2", version: sdkVision}.
            Map<String, Object> map = new HashMap<>(4);
            map.put("app", SdkAppUtils.getAppName(getContext()));
            map.put("bundleId", SdkAppUtils.getPackageName(getContext()));
            map.put("version", SdkAppUtils.getVersionName(getContext()));
            Map<String, Object> sdkInfo = new HashMap<>(2);
            sdkInfo.put("sdk", "ipc-camera-v2");
            sdkInfo.put("version", sdkVision);
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(sdkInfo);
            map.put("sdks", list);

            sendCameraLog("06b261b59a72651eea56b25ad8750a96", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getConnectTraceId(String devId) {
        if (statService != null) {
            // Every call switches the stat service into debug mode as a side effect.
            statService.setDebug(true);
        }
        return "ipc_connect_android_" + devId + "_" + System.currentTimeMillis();
    }

    @Deprecated
    @Override
    public void sendConnectFullLinkLog(String devId, String trackType, Object traceId, String step, String sessionTraceId) {
        L.d(TAG, "ConnectFullLinkLog trackType: " + trackType + " step :" + step + " sessionTraceId:" + sessionTraceId);
        // The result is discarded, so this method only logs.
        isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        L.i(TAG, "StatEventWrapper setEnabled=" + enabled);
        // Tasks already queued still report; only later submissions see the new value.
        this.isEnabled = enabled;
    }

    private static void execute(Runnable runnable) {
        executorService.execute(runnable);
    }

    private void eventObjectMap(String code, Map<String, Object> map) {
        // The check happens at submission. The task then writes into the caller's map on the
        // worker thread, so the map must be mutable. A failure there happens on the worker thread,
        // outside the callers' try blocks.
        if (isEnabled()) {
            execute(() -> {
                // The flag is stored as an Integer here, while eventStringMap uses the strings "1"
                // and "0".
                map.put("isForeground", isForeground ? 1 : 0);

                // For this event raised from the smart camera panel, attach a page id built from the top activity and device id
                if (code.contains("bkvt8nlhqt3xya1fevtv7mfkbejgivie")) {
                    if (ActivityUtils.getTopActivity() != null && map.containsKey("device_id") && ActivityUtils.getTopActivity().getComponentName().getShortClassName().contains("TRCTSmartCameraPanelActivity")) {
                        L.d(TAG, "ActivityUtils.getTopActivity(): " + ActivityUtils.getTopActivity().getComponentName().getShortClassName());
                        // Example: a top-activity hashCode of 12345 and device_id "d1" give pageId
                        // "12345d1".
                        map.put("pageId", "" + ActivityUtils.getTopActivity().hashCode() + map.get("device_id"));
                    }
                }
                L.d(TAG, "reportEventSync: " + code + " " + map.toString());
                statService.reportEventSync(code, TYPE_EVENT_NOTE, map);
            });
        }
    }

    private void eventStringMap(String code, Map<String, String> map) {
        if (isEnabled()) {
            execute(() -> {
                // This writes into the caller's map, so the map must allow put.
                map.put("isForeground", isForeground ? "1" : "0");

                L.d(TAG, "reportEventSync: " + code + " " + map.toString());
                // The String map is copied into a Map<String, Object> because reportEventSync
                // takes that type.
                statService.reportEventSync(code, TYPE_EVENT_NOTE, transformMap(map));
            });
        }
    }

    private void event(String code) {
        if (isEnabled()) {
            execute(() -> {
                L.d(TAG, "reportEventSync: " + code);
                // Plain events carry no map, so they get no isForeground stamp.
                statService.reportEventSync(code, TYPE_EVENT_NOTE, null);
            });
        }
    }


    private static Map<String, Object> transformMap(Map<String, String> map) {
        Map<String, Object> objectMap = new HashMap<>(8);
        // A null or empty input yields an empty map, not null.
        if (map != null && map.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                objectMap.put(entry.getKey(), entry.getValue());
            }
        }
        return objectMap;
    }

    private boolean isEnabled() {
        // Both the service lookup and the setEnabled flag must allow reporting.
        return statService != null && isEnabled;
    }

    @Override
    public void sendCameraLinkLog(CameraLinkLogBean cameraLinkLogBean) {
        // This path depends only on a string resource being exactly "true" and ignores
        // isEnabled().
        if (TextUtils.equals("true", getContext().getString(R.string.camera_link_log_switch))) {
            CameraLinkLogUtil.sendCameraLinkLog(cameraLinkLogBean);
        }
    }
}
