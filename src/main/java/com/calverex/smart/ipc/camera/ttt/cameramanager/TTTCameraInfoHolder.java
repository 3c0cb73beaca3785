/*
 * Builds and holds, for one device id, the three SDK objects a camera panel works with: a P2P
 * camera chosen by the device's SDK provider, a cloud camera whose cloud device is rooted in the
 * app cache directory, and a data-point helper. All three are created once in the constructor, and
 * the getters hand back those same instances.
 */
package com.calverex.smart.ipc.camera.ttt.cameramanager;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.sdk.bean.DeviceBean;

public class TTTCameraInfoHolder {
    private IThingSmartCameraP2P cameraP2P;
    private IThingIPCDpHelper dpHelper;
    private IThingCloudCamera cloudCamera;

    public TTTCameraInfoHolder(TUNIContext context,String deviceId){
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(deviceId);
        // The bean is read from the home data cache, and the provider derived from it selects
        // which P2P camera implementation the factory creates.
        int sdkProvider = CameraConstant.getSdkProvider(deviceBean);

        cameraP2P= UICameraFactory.createCameraP2P(sdkProvider,deviceId);
        cloudCamera = ThingIPCSdk.getCloud().createCloudCamera();
        String cachePath = AppUtils.getContext().getCacheDir().getPath();
        cloudCamera.createCloudDevice(cachePath,deviceId);
        dpHelper = ThingIPCSdk.createIPCDpHelper(deviceId);
    }

    /**
     * Device change listeners are registered on the data-point helper, not on the P2P or cloud
     * camera.
     */
    public void addDevListener(OnDeviceChangedListener listener){
        dpHelper.addDevListener(listener);
    }

    public IThingSmartCameraP2P getCamera() {
        return cameraP2P;
    }

    public IThingCloudCamera getCloudCamera() {
        return cloudCamera;
    }

    public IThingIPCDpHelper getDpHelper() {
        return dpHelper;
    }
}
