/*
 * Central place that builds camera P2P, cloud camera and NVR P2P objects for the panel code. For
 * P2P and cloud cameras it first looks up an AbsCameraBizService registered in MicroContext and
 * delegates to it. Only when no such service is registered does it fall back to the ThingIPCSdk
 * core or cloud instance. NVR creation and destruction go straight to the SDK core. Each create
 * method returns null when neither source is available.
 */
package com.calverex.smart.camera.panelimpl.base.util;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCloud;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.base.utils.DeviceExtendsKt;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartNvrP2P;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * class description：给上层提供的创建实例的方法，统一收敛在这里
 */
public class UICameraFactory {
    public static IThingSmartCameraP2P createCameraP2P(String devId) {
        // Stays 0 when there is no home proxy, so the device's own provider is only read when the
        // proxy exists.
        int sdkProvider = 0;
        if(ThingIPCSdk.getHomeProxy()!=null) {
            DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
            sdkProvider = DeviceExtendsKt.sdkProvider(deviceBean);
        }
        // Delegates to the overload, so both entry points share the service-then-SDK lookup order.
        return createCameraP2P(sdkProvider,devId);
    }

    public static IThingSmartCameraP2P createCameraP2P(int sdkProvider, String devId) {
        IThingSmartCameraP2P cameraP2P = null;
        // The service is looked up by interface name on every call rather than cached.
        AbsCameraBizService cameraBizService = (AbsCameraBizService) MicroContext.findServiceByInterface(AbsCameraBizService.class.getName());
        if (cameraBizService != null) {
            // The current top activity is passed along, so the service receives whatever activity
            // is in front at call time.
            cameraP2P = cameraBizService.createCameraP2PInside(sdkProvider, devId, ActivityUtils.getTopActivity());
        } else {
            IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
            if(cameraInstance != null) {
                // The SDK fallback takes only the device id; sdkProvider has no effect on this
                // path.
                cameraP2P = cameraInstance.createCameraP2P(devId);
            }
        }
        return cameraP2P;
    }

    public static IThingCloudCamera createCloudCamera(String devId) {
        IThingCloudCamera cloudCamera = null;
        AbsCameraBizService cameraBizService = (AbsCameraBizService) MicroContext.findServiceByInterface(AbsCameraBizService.class.getName());
        if (cameraBizService != null) {
            // The service variant receives the device id.
            cloudCamera = cameraBizService.createCloudCameraInside(devId);
        } else {
            IThingIPCCloud cloud = ThingIPCSdk.getCloud();
            if (cloud != null) {
                // The SDK fallback creates the cloud camera without a device id, so callers pass
                // the id in later calls.
                cloudCamera = cloud.createCloudCamera();
            }
        }
        return cloudCamera;
    }

    public static IThingSmartNvrP2P createNvrP2P(String mDevId) {
        IThingSmartNvrP2P nvrP2P = null;
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (cameraInstance != null) {
            nvrP2P = cameraInstance.createNvrP2P(mDevId);
        }
        return nvrP2P;
    }

    /**
     * Does nothing when the SDK core instance is unavailable.
     */
    public static void destroyNvrP2P(String mDevId) {
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (cameraInstance != null) {
            cameraInstance.destroyNvrP2P(mDevId);
        }
    }
}
