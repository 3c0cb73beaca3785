/*
 * Singleton that decides when a camera connection should be opened ahead of time and passes app
 * events on to an IOptimizeTimeCallback. afterLogin initialises the P2P SDK and registers
 * listeners for home device readiness, camera panel open and leave, and mini-app lifecycle.
 * afterLogout removes those same listeners and then calls onLogout, so the two are meant to be
 * called in that order. Panel and mini-app opens must pass the panel-config flag and
 * isSupportConnectAhead before onOpenPanel is called. Foreground and background changes arrive
 * through the event-bus callback registered in the constructor. deviceConfig is shared by the gate
 * and the timer, and sktCameraManager answers keepConnectAlive.
 */
package com.calverex.smart.camera.optimize;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppLifeCycleListenerService;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.biz.impl.IPCEventBusListener;
import com.calverex.smart.camera.ipccamerasdk.dp.DpStaticHelper;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.optimize.api.IOptimizeConfiguration;
import com.calverex.smart.camera.optimize.api.IOptimizeTimeCallback;
import com.calverex.smart.camera.optimize.api.ISktCameraManager;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.homepage.trigger.api.AbsHomepageTriggerService;
import com.calverex.smart.homepage.trigger.api.listener.DevicesListener;
import com.calverex.smart.ipc.panel.api.AbsCameraPanelService;
import com.calverex.smart.ipc.panel.api.IPCEventCallback;
import com.calverex.smart.ipc.panel.api.OnCameraPanelOpenListener;
import com.calverex.smart.p2p.api.IThingP2P;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.lang.ref.WeakReference;

public class ConnectOptimizer {

    static final String TAG = "CameraConnectOptimizer";

    /**
     * This same instance is handed to OptimizeTime below, so it must stay declared before
     * timeCallback.
     */
    private IOptimizeConfiguration deviceConfig = new OptimizeConfiguration();

    private ISktCameraManager sktCameraManager = new SktCameraManager();

    /**
     * Field initialisers run top to bottom, so moving this above deviceConfig or sktCameraManager
     * would pass null into OptimizeTime.
     */
    private IOptimizeTimeCallback timeCallback = new OptimizeTime(deviceConfig, sktCameraManager);

    /**
     * The holder class is initialised on the first call, and class initialisation gives one
     * instance even if several threads call at once.
     */
    public static ConnectOptimizer getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ConnectOptimizer INSTANCE = new ConnectOptimizer();
    }

    private ConnectOptimizer() {
        // The callback field is declared further down, but all instance initialisers run before
        // the constructor body, so it is non-null here. The bus keeps only a weak reference, and
        // the singleton's own field keeps the listener reachable.
        IPCEventBusListener.getInstance().addWeakCallback(new WeakReference<>(callback));
    }

    /**
     * True only while sktCameraManager holds an entry for this device.
     */
    public boolean keepConnectAlive(String devId) {
        return sktCameraManager.contains(devId);
    }

    public boolean isSupportRealConnect(String devId) {
        return deviceConfig.isSupportRealConnect(devId);
    }


    public boolean isSupportPreConnect(String devId) {
        return deviceConfig.isSupportPreConnect(devId);
    }


    public void setConnectOptimizeEnabled(String devId, boolean enabled) {
        deviceConfig.setSupportOptimize(devId, enabled);
    }

    /**
     * Every condition must hold. The device must be known (null gives false), online, of category
     * "sp" with code "wf_sp", enabled in deviceConfig, have SDK provider 2, and not support the
     * "ipc_bk_active" DP. For example, an online wf_sp device with provider 2 that supports that
     * DP returns false.
     */
    private boolean isSupportConnectAhead(String devId) {
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) return false;
        boolean isOnline = deviceBean.getIsOnline();
        boolean isIPC = "sp".equals(deviceBean.getProductBean().getCategory())
                && "wf_sp".equals(deviceBean.getProductBean().getCategoryCode());
        int sdkProvider = CameraConstant.getSdkProvider(deviceBean);
        boolean isSupportOptimize = deviceConfig.isSupportOptimize(devId);
        boolean isSpecialDevice = isNotConnectSpecialDevice(devId);
        return isIPC && isOnline && isSupportOptimize && sdkProvider == 2 && !isSpecialDevice;
    }

    // Devices supporting the "ipc_bk_active" DP are not connected ahead
    private boolean isNotConnectSpecialDevice(String s) {
        return DpStaticHelper.isDPSupport(s, "ipc_bk_active");
    }

    // CHECKSTYLE:OFF
    private final DevicesListener homeDevListener = new DevicesListener() {

        @Override
        public void onDevicesReady(Activity activity) {
            L.i(TAG, "onDevicesReady");
            // Forwarded without any per-device check.
            timeCallback.onHomeDevicesReady();
        }
    };

    private final OnCameraPanelOpenListener panelOpenListener = new OnCameraPanelOpenListener() {
        @Override
        public void onEnterPanel(String route, Bundle bundle) {
            // Only these two routes can start a pre-connect, and every other route is ignored.
            if (route.equals("rn_camera_panel")
                    || route.equals("camera_panel_2")) {
                // Tries "extra_camera_uuid" first and falls back to "devId" when it is empty.
                String devId = bundle.getString("extra_camera_uuid");
                if (TextUtils.isEmpty(devId)) {
                    devId = bundle.getString("devId");
                }
                if (!TextUtils.isEmpty(devId)) {
                    DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
                    if (deviceBean == null) {
                        L.e(TAG, "get DeviceBean fail" + devId);
                        return;
                    }
                    try {
                        // The flag counts only when "fun" holds a real Boolean. A missing key, a
                        // missing "fun" or any other type leaves pre-connect allowed.
                        boolean ipcStreamPreConnectDisable = false;
                        JSONObject func = (JSONObject) deviceBean.getPanelConfig().get("fun");
                        if (func != null) {
                            Object ipcStreamPreConnectDisableObj = func.get("ipc_stream_pre_connect_disable");
                            if (ipcStreamPreConnectDisableObj instanceof Boolean) {
                                ipcStreamPreConnectDisable = (Boolean) ipcStreamPreConnectDisableObj;
                            }
                        }
                        L.i(TAG, "rn, ipcStreamPreConnectDisable " + ipcStreamPreConnectDisable);
                        // Evaluation stops early when the flag is set, so isSupportConnectAhead
                        // and its device lookups are skipped.
                        boolean isSupport = !ipcStreamPreConnectDisable
                                && isSupportConnectAhead(devId);
                        if (isSupport) {
                            L.d(TAG, "onOpenPanel " + devId);
                            timeCallback.onOpenPanel(devId);
                        }
                    } catch (Exception error) {
                        // Any exception, such as a null panel config, is only logged, and no
                        // pre-connect is started.
                        L.d(TAG, "PreRealConnect error: " + error);
                    }
                }
            }
        }

        @Override
        public void onLeavePanel(String devId, boolean ignoreDisconnect) {
            L.d(TAG, "onLeavePanel " + devId);
            // Runs for every leave, whether or not a pre-connect was started, and passes
            // ignoreDisconnect through unchanged.
            timeCallback.onClosePanel(devId, ignoreDisconnect);
        }
    };


    private final AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener miniAppLifeCycleListener = new AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener() {

        @Override
        public void willOpenMiniApp(String appId, Bundle extras) {
            String devId = extras.getString("deviceId");
            int devType = extras.getInt("devType");
            L.i(TAG, "willOpenMiniApp " + devId + " devType:" + devType);
            // Only devType 3 goes on to the same gate that the panel route uses.
            if (devType != 3) {
                return;
            }
            if (!TextUtils.isEmpty(devId)) {
                DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
                if (deviceBean == null) return;
                try {
                    boolean ipcStreamPreConnectDisable = false;
                    JSONObject func = (JSONObject) deviceBean.getPanelConfig().get("fun");
                    if (func != null) {
                        Object ipcStreamPreConnectDisableObj = func.get("ipc_stream_pre_connect_disable");
                        if (ipcStreamPreConnectDisableObj instanceof Boolean) {
                            ipcStreamPreConnectDisable = (Boolean) ipcStreamPreConnectDisableObj;
                        }
                    }
                    L.i(TAG, "ipcStreamPreConnectDisable " + ipcStreamPreConnectDisable);

                    boolean isSupport = !ipcStreamPreConnectDisable
                            && isSupportConnectAhead(devId);
                    if (isSupport) {
                        L.i(TAG, "OpenMiniApp " + devId);
                        timeCallback.onOpenPanel(devId);
                    }
                } catch (Exception error) {
                    L.i(TAG, "PreRealConnect error willOpenMiniApp: " + error);
                }
            }
        }

        // These lifecycle stages need no action here.
        @Override
        public void willHiddenMiniApp(String appId, Bundle extras) {

        }

        @Override
        public void willShowMiniApp(String appId, Bundle extras) {

        }

        @Override
        public void didOpenMiniAppSuccess(String appId, Bundle extras) {

        }

        @Override
        public void willCloseMiniApp(String appId, Bundle extras) {
        }

        @Override
        public void didOpenMiniAppFail(String appId, Bundle extras, String errorCode, String errorMessage) {
            // A failed open calls onDeviceRemoved without checking whether a pre-connect was ever
            // started.
            String devId = extras.getString("deviceId");
            if (!TextUtils.isEmpty(devId)) {
                try {
                    timeCallback.onDeviceRemoved(devId);
                } catch (Exception error) {
                    L.i(TAG, "PreRealConnect error didOpenMiniAppFail: " + error);
                }
            }
        }
    };
    // CHECKSTYLE:ON

    public void afterLogin() {
        // Runs first, so P2P is initialised before any listener registered below can fire.
        initP2PSDK();
        AbsHomepageTriggerService service = (AbsHomepageTriggerService) MicroContext.findServiceByInterface(AbsHomepageTriggerService.class.getName());
        // A service that cannot be found is skipped without error, and the other registrations
        // still happen.
        if (service != null) {
            service.registerDevicesListener(homeDevListener);
        }
        AbsCameraPanelService panelService = (AbsCameraPanelService) MicroContext.findServiceByInterface(AbsCameraPanelService.class.getName());
        if (panelService != null) {
            panelService.registerPanelOpenListener(panelOpenListener);
        }

        AbsMiniAppLifeCycleListenerService miniAppService = (AbsMiniAppLifeCycleListenerService)
                MicroContext.findServiceByInterface(AbsMiniAppLifeCycleListenerService.class.getName());

        if (miniAppService != null) {
            miniAppService.registerLifeCycleListener(miniAppLifeCycleListener);
        }
    }

    public void afterLogout() {
        // The listeners are final fields, so these calls pass the exact objects that afterLogin
        // registered.
        AbsHomepageTriggerService service = (AbsHomepageTriggerService) MicroContext.findServiceByInterface(AbsHomepageTriggerService.class.getName());
        if (service != null) {
            service.unregisterDevicesListener(homeDevListener);
        }
        AbsCameraPanelService panelService = (AbsCameraPanelService) MicroContext.findServiceByInterface(AbsCameraPanelService.class.getName());
        if (panelService != null) {
            panelService.unregisterPanelOpenListener(panelOpenListener);
        }

        AbsMiniAppLifeCycleListenerService miniAppService = (AbsMiniAppLifeCycleListenerService)
                MicroContext.findServiceByInterface(AbsMiniAppLifeCycleListenerService.class.getName());

        if (miniAppService != null) {
            miniAppService.unregisterLifeCycle(miniAppLifeCycleListener);
        }
        // Called last, after no listener can deliver new events.
        timeCallback.onLogout();
    }

    private IPCEventCallback callback = new IPCEventCallback() {
        @Override
        public void onResult(Object eventModel) {
            // Any other event type is ignored.
            if (eventModel instanceof ForeGroundStatusModel) {
                ForeGroundStatusModel statusModel = (ForeGroundStatusModel) eventModel;
                boolean isForeground = statusModel.isForeground();
                L.d(TAG, "isForeground=" + isForeground);
                if (isForeground) {
                    timeCallback.onForeground();
                } else {
                    timeCallback.onBackground();
                }
            }
        }
    };

    /**
     * Reads the user id, app name and version, then initialises P2P and its log module.
     */
    private void initP2PSDK() {
        try {
            String uid = ThingIPCSdk.getHomeProxy().getUserInstance().getUser().getUid();
            String appName = AppUtils.getAppName();
            String versionName = AppUtils.getVersionName();
            IThingP2P p2p = ThingIPCSdk.getP2P();
            p2p.init(uid, appName, versionName);
            p2p.initLogModule();
        } catch (Exception e) {
            L.e(TAG, e.toString());
        }
    }

    public int getOptimizeConfig(String devId) {
        return deviceConfig.getConfigValue(devId);
    }
}
