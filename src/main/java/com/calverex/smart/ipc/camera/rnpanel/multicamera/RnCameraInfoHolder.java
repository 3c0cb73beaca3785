/*
 * Builds and owns everything one device instance needs on the React Native panel: a P2P camera
 * created for the device's SDK provider, the listener wired to it, the shared connection config
 * and an MQTT device manager.
 */
package com.calverex.smart.ipc.camera.rnpanel.multicamera;

import com.facebook.react.bridge.ReactApplicationContext;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.bean.IPCRecordConfig;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.sdk.bean.DeviceBean;

public class RnCameraInfoHolder {
    private IThingSmartCameraP2P cameraP2P;
    private String devId;
    private IThingMqttCameraDeviceManager mqttCamera;
    private RNConnectConfig config;
    private RNP2PCameraListener rnp2PCameraListener;
    /**
     * Starts as a default-constructed record config and is never replaced inside this class.
     */
    private IPCRecordConfig recordConfig = new IPCRecordConfig();

    public RnCameraInfoHolder(ReactApplicationContext reactContext, String devId) {
        this.devId = devId;
        // Order matters: the device bean picks the SDK provider, and the camera must exist before
        // the listener that holds it is built and registered.
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        int sdkProvider = CameraConstant.getSdkProvider(deviceBean);
        cameraP2P = UICameraFactory.createCameraP2P(sdkProvider, devId);
        config = new RNConnectConfig();
        // The listener receives the same config instance returned by getConfig, so its flag
        // changes are visible here.
        rnp2PCameraListener = new RNP2PCameraListener(reactContext, cameraP2P, devId, config);
        cameraP2P.registerP2PCameraListener(rnp2PCameraListener);
        mqttCamera = new MqttIPCCameraDeviceManager(devId, this);
    }


    public IPCRecordConfig getRecordConfig() {
        return recordConfig;
    }

    public IThingSmartCameraP2P getCamera() {
        return cameraP2P;
    }

    public RNConnectConfig getConfig() {
        return config;
    }

    public RNP2PCameraListener getRnp2PCameraListener() {
        return rnp2PCameraListener;
    }

    public IThingMqttCameraDeviceManager getMqttCamera() {
        return mqttCamera;
    }
}
