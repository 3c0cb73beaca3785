/*
 * Forwards AI-detection config queries and switch updates for one device to a cloud camera object.
 * The constructor chooses that object the same way as the cloud model: the reflective fisheye
 * player for provider 2 with the fisheye uiName, otherwise the factory camera. Each public call is
 * skipped with an error log when no cloud camera exists, and the callback is then never invoked.
 * Results arrive only through the callbacks passed in.
 */
package com.calverex.smart.camera.panelimpl.cloud;

import android.text.TextUtils;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.panel.api.cloud.ICameraAICloudDetectConfigView;
import com.calverex.smart.sdk.bean.DeviceBean;

public class CameraAICloudPresenter {
    static final String TAG = "CameraAICloudPresenter";
    private static final String EAPIL_CLOUD_PLAYER = "com.calverex.smart.ipc.fisheye.sdk.EapilCloudPlayer";
    private static final String EAPIL_UINAME = "singleHalfFisheyeCamera";

    private ICameraAICloudDetectConfigView mICameraAICloudDetectConfigView;
    private IThingCloudCamera mCloudCamera;

    private String mDevId;

    public CameraAICloudPresenter(String devId , ICameraAICloudDetectConfigView iCameraAICloudDetectConfigView){
        this.mICameraAICloudDetectConfigView=iCameraAICloudDetectConfigView;
        this.mDevId=devId;
        DeviceBean mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
        // For an unknown device the camera screen is finished, and mCloudCamera stays null, so
        // every later call only logs and returns.
        if (mDeviceBean == null) {
            ActivityUtils.finishCamera();
            return;
        }
        int sdkProvider = CameraConstant.getsdkProvider(mDeviceBean.getSkills());
        // Unlike the cloud model, the provider value is not kept after this choice.
        if (sdkProvider == 2){
            if (!TextUtils.isEmpty(mDeviceBean.getUiName()) && EAPIL_UINAME.equals(mDeviceBean.getUiName())){
                try {
                    mCloudCamera = (IThingCloudCamera) Class.forName(EAPIL_CLOUD_PLAYER).getConstructor().newInstance();
                }catch (Exception e) {
                    mCloudCamera = createCloudCamera();
                }
            }else {
                mCloudCamera = createCloudCamera();
            }
        }else {
            mCloudCamera = createCloudCamera();
        }
    }

    private IThingCloudCamera createCloudCamera() {
        // Uses mDevId, which is assigned before the device lookup, so it is set even on the
        // fallback path.
        return UICameraFactory.createCloudCamera(mDevId);
    }

    public void queryAITagList(IThingResultCallback<AIDetectConfigBean> callback) {
        // The callback is not called on this path, so callers get no result at all.
        if (mCloudCamera==null){
            L.e(TAG,"queryAITagList mCloudCamera null");
            return;
        }
        mCloudCamera.queryAIDetectConfig(mDevId,callback);
    }


    /**
     * type and switchState are passed unchanged to the cloud camera together with the stored
     * device id.
     */
    public  void updateAIDetectEventSwitch(String type ,int switchState, IThingResultCallback<Boolean> iThingResultCallback  ) {
        if (null == mCloudCamera){
            L.e(TAG,"updateAIDetectEventSwitch mCloudCamera null");
            return;
        }
        mCloudCamera.enableAIDetectEventType(mDevId,type,switchState,iThingResultCallback);
    }

    /**
     * Turns overall AI detection on or off for the stored device id; the outcome arrives through
     * the callback.
     */
    public void updateAIDetectSwitch(boolean switchState, IThingResultCallback<Boolean> iThingResultCallback) {
        if (null==mCloudCamera){
            L.e(TAG,"updateAIDetectSwitch mCloudCamera null");
            return;
        }
        mCloudCamera.enableAIDetect(mDevId,switchState,iThingResultCallback);
    }
}
