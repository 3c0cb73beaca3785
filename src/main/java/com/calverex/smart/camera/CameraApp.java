/*
 * Module entry point for the camera: turns routed URIs into panel navigation or doorbell call
 * handling, and turns global login events into SDK lifecycle calls. "camera_action" and
 * "videoCall" first wait for the device record through DeviceInfoUtils, and "cameraPanel" parses a
 * message link to open the message or inspection page. handleVideoCall is shared by both device
 * paths: door-lock calls go to a door-lock service, and "ac_doorbell" calls are checked against
 * the ring timeout before a call model is built or the doorbell page is opened. After every route,
 * matched or not, the camera push service is told to stop.
 */
package com.calverex.smart.camera;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.PushCenterService;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.camera.base.utils.CameraSettingThemeUtils;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.base.utils.DeviceInfoUtils;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.biz.impl.CameraP2pManager;
import com.calverex.smart.camera.optimize.ConnectOptimizer;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.stencil.event.EventSender;
import com.calverex.smart.ipc.panel.api.AbsCameraDoorLockService;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.AbsCameraPushService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.util.NightModeUtil;
import com.calverex.stencil.event.type.DevControlPanelEventModel;

import java.util.HashMap;
import java.util.Map;

public class CameraApp extends ModuleApp {
    //logcat tag
    private static final String TAG = "CameraApp";
    private static final String EXTRA_AC_DOORBELL = "ac_doorbell";

    /**
     * Looked up once in the constructor and may be null, so each use checks it first.
     */
    private final PushCenterService pushCenterService;

    public CameraApp() {
        this.pushCenterService = (PushCenterService) MicroContext.getServiceManager()
            .findServiceByInterface(PushCenterService.class.getName());
    }

    @Override
    public void route(Context context, String uri, Bundle bundle, int requestCode) {
        L.i(TAG, "enter ipc route "+uri);
        if ("camera_action".equals(uri)) {
            if (bundle != null) {
                runWaitingForDataAndGoToCameraPanel(bundle);
            }
        } else if ("cameraPanel".equals(uri)) {
            if (bundle != null) {
                gotoMessageRouter(context, bundle);
            }
        } else if ("videoCall".equals(uri)) {
            if (bundle != null) {
                runWaitingForDataAndGoToDirectionDoorbell(context, bundle);
            }
        }

        AbsCameraPushService absCameraPushService = getCameraPushService();

        if (absCameraPushService != null) {
            absCameraPushService.stopThingCameraService();
        }
    }

    /**
     * Looked up on every call; when no implementation is registered the error is logged and null
     * returned.
     */
    private static AbsCameraPushService getCameraPushService() {
        AbsCameraPushService absCameraPushService = (AbsCameraPushService)
                MicroServiceManager.getInstance().findServiceByInterface(
                        AbsCameraPushService.class.getName()
                );
        if (absCameraPushService == null) {
            L.e(TAG, "impl of AbsCameraPushService not found");
        }
        return absCameraPushService;
    }

    /**
     * Device lookup is asynchronous; on success the device is read again from the SDK home cache
     * and the call proceeds only if it is there, while a failed lookup does nothing.
     */
    private void runWaitingForDataAndGoToDirectionDoorbell(Context context, Bundle nBundle) {
        final String devId = nBundle.getString("devId");
        DeviceInfoUtils.getDeviceBean(devId, new DeviceInfoUtils.GetDeviceBeanCallback() {
            @Override
            public void success(DeviceBean deviceBean) {
                DeviceBean deviceBean2 = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
                if (deviceBean2 != null) {
                    String s2 = nBundle.getString("messageType");
                    handleVideoCall(nBundle, devId, s2);
                }
            }

            @Override
            public void failed(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Picks the destination from the link host first, then from the device's UI type and UI name.
     */
    private void runWaitingForDataAndGoToCameraPanel(Bundle nBundle) {
        final String devId = nBundle.getString("devId");
        DeviceInfoUtils.getDeviceBean(devId, new DeviceInfoUtils.GetDeviceBeanCallback() {
            @Override
            public void success(DeviceBean deviceBean) {
                DeviceBean deviceBean2 = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
                String s2 = nBundle.getString("messageType");
                if (deviceBean2 != null) {
                    // If the link is missing or fails to parse, host stays null and the
                    // non-video-call branch runs.
                    String host = null;
                    try {
                        String link = nBundle.getString("link");
                        L.i(TAG, link);
                        Uri mUri = Uri.parse(link);
                        host = mUri.getHost();
                    } catch (Exception e) {
                        L.e(TAG, "link parse error ");
                    }
                    if ("videoCall".equals(host)) {
                        handleVideoCall(nBundle, devId, s2);
                    } else {
                        // UI type "NA" is handled as a doorbell: wakeup flag, device id and
                        // message type are added to the bundle, then the panel is picked by UI
                        // name; any other UI type only sends a control panel event.
                        if ("NA".equals(deviceBean2.getUiType())) {
                            nBundle.putBoolean("doorbell_wakeup", true);
                            nBundle.putString("extra_camera_uuid", devId);
                            nBundle.putString("extra_camera_type", s2);
                            //DoorBell
                            if ("TOSEECamera".equals(deviceBean2.getUiName())) {
                                UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "toco_camera_panel").putExtras(nBundle);
                                UrlRouter.execute(urlBuilder);
                            } else if ("commonCamera2".equals(deviceBean2.getUiName())) {
                                UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "camera_panel_2").putExtras(nBundle);
                                UrlRouter.execute(urlBuilder);
                            } else {
                                UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "doorbell_camera_panel").putExtras(nBundle);
                                UrlRouter.execute(urlBuilder);
                            }
                        } else {
                            //Camera
                            EventSender.send(new DevControlPanelEventModel(devId));
                        }
                    }
                }
            }

            @Override
            public void failed(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Shared by both device paths; messageType selects door-lock handling, the "ac_doorbell" flow
     * or no action.
     */
    private void handleVideoCall(Bundle bundle, String devId, String messageType) {
        if ("doorlock".equals(messageType)) {
            AbsCameraDoorLockService instance = (AbsCameraDoorLockService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraDoorLockService.class.getName());
            if (instance != null) {
                instance.handleVideoCallRoute(bundle, devId);
            }
        } else {
            // direction doorbell 呼叫
            if (!EXTRA_AC_DOORBELL.equals(messageType)) {
                // Any message type other than "doorlock" and "ac_doorbell" is ignored.
                return;
            }
            if (pushCenterService != null) {
                pushCenterService.wakeUpScreen(AppUtils.getContext());
            }
            // Start time defaults to now. A 10-digit "timestamp" is read as seconds, so
            // "1234567890" becomes 1234567890000 ms; any other length is taken as milliseconds,
            // and non-numeric text makes parseLong throw.
            long finalStartTime = System.currentTimeMillis();
            String timeClickMsg = bundle.getString("timestamp");
            if (!TextUtils.isEmpty(timeClickMsg)) {
                if (timeClickMsg.length() == 10) {
                    finalStartTime = Long.parseLong(timeClickMsg) * 1000;
                } else {
                    finalStartTime = Long.parseLong(timeClickMsg);
                }
            }
            String msgId = bundle.getString("msgId");
            // Remaining ring time is the device timeout minus time elapsed since the start, for
            // example a 30000 ms timeout with a push 12000 ms old leaves 18000 ms; at zero or
            // below the call is dropped.
            long diffTime = DeviceInfoUtils.getDoorbellRingOutTimeMillis(devId) - (System.currentTimeMillis() - finalStartTime);
            if (diffTime <= 0) {
                L.i(TAG, "calling time out");
                return;
            }
            // Without a doorbell component no call model is made and the page is always opened
            // below.
            if (ThingIPCSdk.getDoorbell() != null) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // cid stays empty when the link cannot be parsed, and getQueryParameter gives null
                // when the link has no cid.
                String cid = "";
                try {
                    String link = bundle.getString("link");
                    cid = Uri.parse(link).getQueryParameter("cid");
                } catch (Exception e) {
                    L.e(TAG, "link parse error in CameraApp");
                }
                final String finalCid = cid;
                final long callStartTime = finalStartTime;
                // Posted to the main looper, so the model is created on the main thread; when this
                // method itself runs on the main thread, the observer check below happens before
                // the post runs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance()
                                .generateCallModel(devId, messageType, msgId, callStartTime, finalCid);
                    }
                });
                // an observer already handles the call, no need to open the doorbell page
                if (ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().getAllObservers() != null
                        && ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().getAllObservers().size() > 0) {
                    return;
                }
            }
            // The device id is stored under both "devId" and "extra_camera_uuid", and the message
            // id under the lowercase "msgid" key next to the incoming "msgId".
            bundle.putString("devId", devId);
            bundle.putString("extra_camera_uuid", devId);
            bundle.putString("extra_camera_type", messageType);
            bundle.putString("msgid", msgId);
            // Stored in milliseconds after the seconds conversion above.
            bundle.putLong("doorbell_start_time", finalStartTime);
            bundle.putBoolean("extra_from_Notification_click", true);
            //doorbell call
            UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "camera_action_doorbell").putExtras(bundle);
            UrlRouter.execute(urlBuilder);
        }
    }

    @Override
    public void invokeEvent(String action, Bundle nBundle) {
        // Only "global_user_event" is handled; a missing "login" flag reads as false and is
        // treated as logout.
        if (TextUtils.equals(action, "global_user_event")) {
            boolean isLogin = nBundle.getBoolean("login");
            if (isLogin) {
                CameraApplication.INSTANCE().afterLogin();
                ConnectOptimizer.getInstance().afterLogin();
            } else {
                CameraApplication.INSTANCE().afterLogout();
                ConnectOptimizer.getInstance().afterLogout();
                CameraP2pManager.getInstance().clearAll();
                // Logout first clears application, optimizer and P2P state, then runs the SDK
                // deInit on an IO thread, skipping it when no camera instance exists.
                ThreadEnv.io().execute(new Runnable() {
                    @Override
                    public void run() {
                        L.i(TAG, "ipc sdk deInit " + Thread.currentThread().getName());
                        IThingIPCCore iThingIPCCore = ThingIPCSdk.getCameraInstance();
                        if (iThingIPCCore != null) {
                            iThingIPCCore.deInit();
                        }
                    }
                });
            }
        }
    }

    /**
     * Theme mode 1 is dark, 2 is light and 3 follows the system night setting; any other value is
     * treated as light.
     */
    private static boolean isAppCurrentDark() {
        int appUiMode = ThingTheme.INSTANCE.getAppUiMode();
        switch (appUiMode) {
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                return NightModeUtil.INSTANCE.isSystemNightYesMode();
            default:
                return false;
        }
    }

    /**
     *
     * @param nBundle 取参数
     * @param context 上下文
     */
    private void gotoMessageRouter(Context context, Bundle nBundle) {
        // Reads type, devId and time from the link's query first, falling back to the bundle's own
        // keys.
        String link = nBundle.getString("link");
        String type = "";
        String devId = "";
        String reportId = "";
        String time = "";
        // 1. 解析intent，获取link
        boolean isUriLink = true;
        // Uri.parse does not throw for an empty link, it only yields null parameters; the fallback
        // below covers that case along with a link whose parsing throws.
        try {
            Uri mUri = Uri.parse(link);
            type = mUri.getQueryParameter("type");
            devId = mUri.getQueryParameter("devId");
            time = mUri.getQueryParameter("time");
        } catch (Exception e) {
            isUriLink = false;
            L.e(TAG, "link parse error in CameraApp gotoMessageRouter");
        }
        // 2. 如果不是uri类型，从bundle中取值
        if ((isUriLink && TextUtils.isEmpty(link)) || !isUriLink) {
            type = nBundle.getString("type");
            devId = nBundle.getString("devId");
            time = nBundle.getString("time");
        }
        L.i(TAG, "gotoMessageRouter, type: " + type);
        // "ipcroute" opens the message page, "ipc_inspection" opens the inspection report, and
        // other types do nothing.
        if ("ipcroute".equals(type)) {
            // 3. 路由到推移消息界面
            int timeTemp = 0;
            // Only a 13-digit millisecond time is converted to whole seconds, for example
            // "1234567890123" gives 1234567890; any other length or an unparsable value leaves 0.
            if (!TextUtils.isEmpty(time) && time.length() == 13) {
                try {
                    long timel = Long.parseLong(time);
                    timeTemp = (int) (timel / 1000);
                } catch (Exception e) {
                }
            }
            L.i(TAG, "message router, time: " + time);
            // The page theme follows the app: id 1 for dark and id 2 for light, set on both the
            // settings and the UI theme before navigating.
            if (isAppCurrentDark()) {
                L.i(TAG, "RouterQuickOpera black theme");
                CameraSettingThemeUtils.setRemoteSettingThemeId(1);
                CameraUIThemeUtils.setCurrentThemeId(1);
            } else {
                L.i(TAG, "RouterQuickOpera white theme");
                CameraSettingThemeUtils.setRemoteSettingThemeId(2);
                CameraUIThemeUtils.setCurrentThemeId(2);
            }
            UrlRouterUtils.gotoCameraMessageRouter(context, devId, timeTemp, false);
        } else if ("ipc_inspection".equals(type)) {
            // 4. 路由进智能随心看界面
            AbsCameraEventReportService iCameraEventReportSevice = (AbsCameraEventReportService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());
            // The statistics event is sent only when an event report service is registered;
            // navigation happens either way.
            if (iCameraEventReportSevice != null) {
                Map<String, Object> customReportParams = new HashMap<>();
                customReportParams.put("biz", "messageCenter");
                customReportParams.put("type", "inspection");
                iCameraEventReportSevice.sendVASStatEvent(customReportParams);
            }
            // reportId, homeId and time come straight from the bundle, and time here is read as a
            // long (0 when absent) instead of the string time parsed above.
            reportId = nBundle.getString("reportId");
            String homeId = nBundle.getString("homeId");
            long timeVas = nBundle.getLong("time");
            UrlRouterUtils.gotoVASInspetionReport(context, devId, homeId, reportId, timeVas);
        }
    }
}
