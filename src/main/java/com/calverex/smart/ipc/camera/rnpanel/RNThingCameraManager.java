/*
 * Keeps one process-wide registry that links React Native camera views to the camera objects that
 * render them and forwards pan-tilt commands. The P2P camera, MQTT device manager and current
 * cloud video are held weakly, so the registry does not keep them alive. Views that arrive before
 * a P2P camera is linked are queued and bound when link is called. Pan-tilt calls go through the
 * MQTT manager's PTZ manager and are sent only when the device reports support for "ptz_control".
 * destroyRNCameraManager releases the cloud camera and clears the queue and weak links.
 */
package com.calverex.smart.ipc.camera.rnpanel;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.camera.utils.L;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RNThingCameraManager {
    private final static String TAG = "RNThingCameraManager";
    private IThingCloudCamera mThingSmartCameraCloud;
    /**
     * Views waiting for a P2P camera, held weakly so a waiting view can still be collected.
     */
    private HashSet<WeakReference<Object>> waitBindCameraViewSet = new HashSet<WeakReference<Object>>();
    private WeakReference<IThingSmartCameraP2P> weakThingSmartCameraP2P;
    private WeakReference<IThingMqttCameraDeviceManager> weakMQTTCamera;
    private WeakReference<IThingCloudVideo> weakThingCloudVideo;
    /**
     * Holds strong references and is created on first link; destroyRNCameraManager leaves it as
     * is.
     */
    private List<IThingCloudVideo> cloudVideoList;

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen once.
     */
    private static class RNThingCameraManagerHolder {
        private static RNThingCameraManager instance = new RNThingCameraManager();
    }

    private RNThingCameraManager() {

    }

    public static RNThingCameraManager getInstance() {
        return RNThingCameraManagerHolder.instance;
    }

    /**
     * Created on first call and reused until destroyRNCameraManager sets the field back to null.
     */
    public IThingCloudCamera createCloudCamera(){

        if(mThingSmartCameraCloud == null){
            mThingSmartCameraCloud = UICameraFactory.createCloudCamera("");
        }
        return mThingSmartCameraCloud;
    }


    public void destroyRNCameraManager(){
        if(mThingSmartCameraCloud != null){
            // The cloud camera is deinitialised before the reference is dropped, so its resources
            // are released rather than just forgotten.
            mThingSmartCameraCloud.deinitCloudCamera();
        }
        mThingSmartCameraCloud = null;
        waitBindCameraViewSet.clear();
        weakThingSmartCameraP2P = null;
        weakMQTTCamera = null;
        weakThingCloudVideo = null;
    }


    public void setCameraView2CameraP2p(Object cameraView){
        IThingSmartCameraP2P cameraP2P = weakThingSmartCameraP2P != null ? weakThingSmartCameraP2P.get() : null;
        // A missing link or a collected P2P camera both queue the view for the next link call.
        if(cameraP2P == null){
            L.e(TAG, "setCameraView2CameraP2p cameraP2p no reference");
            waitBindCameraViewSet.add(new WeakReference<Object>(cameraView));
        }else{
            cameraP2P.generateCameraView(cameraView);
        }
    }


    public void link(IThingSmartCameraP2P cameraP2P) {
        // A new or different instance is stored. Queued views are then bound to the linked instance.
        if(weakThingSmartCameraP2P == null || weakThingSmartCameraP2P.get() == null || weakThingSmartCameraP2P.get() != cameraP2P){
            L.i(TAG, "link cameraP2P " +cameraP2P);
            weakThingSmartCameraP2P = new WeakReference<IThingSmartCameraP2P>(cameraP2P);
        }
        // A null camera leaves the queue untouched so a later link can still bind the views.
        if(cameraP2P != null){

            for(WeakReference<Object> cameraViewWR : waitBindCameraViewSet){
                L.i(TAG, "link cameraP2p, generateCameraView");
                cameraP2P.generateCameraView(cameraViewWR.get());
            }
            // Cleared after binding so each queued view is bound to a camera once.
            waitBindCameraViewSet.clear();
        }
    }

    public void link(IThingMqttCameraDeviceManager mqttCamera) {
        L.d(TAG, "link");
        // Linking the same live instance again only logs.
        if (weakMQTTCamera == null || weakMQTTCamera.get() == null || weakMQTTCamera.get() != mqttCamera) {
            weakMQTTCamera = new WeakReference<>(mqttCamera);
        } else {
            L.d(TAG, "link  weakMQTTCamera != null");
        }
    }

    public void startPtz(PTZDirection direction) {
        if (weakMQTTCamera != null) {
            IThingMqttCameraDeviceManager mqttCamera = weakMQTTCamera.get();
            if (mqttCamera != null && mqttCamera.getPTZManager().querySupportByDPCode("ptz_control")) {
                // Only the four directions publish their DP value; any other direction sends
                // nothing.
                switch (direction) {
                    case DOWN:
                    case RIGHT:
                    case LEFT:
                    case UP:
                        mqttCamera.getPTZManager().publishDps("ptz_control", direction.getDpValue(), null);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void stopPtz() {
        if (weakMQTTCamera != null) {
            IThingMqttCameraDeviceManager mqttCamera = weakMQTTCamera.get();
            if (mqttCamera != null && mqttCamera.getPTZManager().querySupportByDPCode("ptz_control")) {
                // Stopping publishes "ptz_stop" but is gated on support for "ptz_control", the
                // same check used for starting.
                mqttCamera.getPTZManager().publishDps("ptz_stop", true, null);
            }
        }
    }

    public boolean isSupportPtz() {
        boolean support = false;
        L.d(TAG, "isSupportPtz");
        // Reports false when no MQTT manager is linked or it has been collected.
        if (weakMQTTCamera != null) {
            IThingMqttCameraDeviceManager mqttCamera = weakMQTTCamera.get();
            if (mqttCamera != null) {
                 support = mqttCamera.getPTZManager().querySupportByDPCode("ptz_control");
            }
            L.d(TAG, "isSupportPtz  mqttCamera " + mqttCamera + " support " + support);
        }
        return support;
    }

    public void linkThingCloudVideoInstance(IThingCloudVideo cloudVideo) {
        // The latest instance becomes the current one; it is also appended to the list, which
        // accepts duplicates.
        weakThingCloudVideo = new WeakReference<>(cloudVideo);
        if(cloudVideoList == null){
            cloudVideoList = new CopyOnWriteArrayList<>();
        }
        cloudVideoList.add(cloudVideo);
    }

    public void unlinkThingCloudVideoInstance(IThingCloudVideo cloudVideo) {
       if(cloudVideoList != null){
           // Removes one occurrence; the weak current reference is not cleared here.
           cloudVideoList.remove(cloudVideo);
       }
    }

    public void setCloudVideo2CameraP2P(Object cameraView) {
        IThingCloudVideo currentCloudVideo = weakThingCloudVideo != null ? weakThingCloudVideo.get() : null;
        // Both binding steps require the view to implement IRegistorIOTCListener; other views are
        // bound to nothing.
        if(currentCloudVideo == null || !(cameraView instanceof IRegistorIOTCListener)){
            L.e(TAG, "setCloudVideo2CameraP2P cameraP2p no reference");
        } else {
            currentCloudVideo.generateCloudCameraView((IRegistorIOTCListener)cameraView);
        }

        if(cloudVideoList != null && !cloudVideoList.isEmpty() && cameraView instanceof IRegistorIOTCListener){
            for (IThingCloudVideo cloudVideo : cloudVideoList) {
                // The current instance was bound above and is skipped; with list [A, B] and
                // current B, B is bound first and A in this loop.
                if (weakThingCloudVideo != null && cloudVideo == weakThingCloudVideo.get()) {
                    continue;
                }
                cloudVideo.generateCloudCameraView((IRegistorIOTCListener) cameraView);
            }
        }
    }


}
