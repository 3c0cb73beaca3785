/*
 * Base model for cloud playback. It resolves the device bean and picks a cloud camera
 * implementation. It exposes the ids that cloud requests need, sending NVR channel sub-devices to
 * their parent device. It turns YUV frame callbacks into handler messages that carry the frame
 * timestamp. The other P2P listener callbacks are empty for subclasses to override.
 */
package com.calverex.smart.camera.panelimpl.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnP2PCameraListener;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;

public abstract class BaseCloudModel extends BaseModel implements OnP2PCameraListener {
    /**
     * Loaded by name at runtime, so the fisheye player is used only when that class can be
     * instantiated; otherwise the factory camera is used.
     */
    private static final String EAPIL_CLOUD_PLAYER = "com.calverex.smart.ipc.fisheye.sdk.EapilCloudPlayer";
    private static final String EAPIL_UINAME = "singleHalfFisheyeCamera";
    protected IThingCloudCamera mCloudCamera;

    protected DeviceBean mDeviceBean;
    protected boolean isFont;
    /**
     * Read from the device skills, then replaced by 4 on the fisheye path.
     */
    protected int sdkProvider;

    public BaseCloudModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // For an unknown device the camera screen is finished and construction stops early,
        // leaving mCloudCamera null and sdkProvider 0.
        if (mDeviceBean == null) {
            ActivityUtils.finishCamera();
            return;
        }
        sdkProvider = CameraConstant.getsdkProvider(mDeviceBean.getSkills());
        // Only provider 2 with a uiName equal to EAPIL_UINAME takes the fisheye path. For example,
        // provider 2 with "singleHalfFisheyeCamera" sets sdkProvider to 4 and tries the reflective
        // player. Provider 2 with any other uiName, or any other provider, uses the factory.
        if (sdkProvider == 2){
            if (!TextUtils.isEmpty(mDeviceBean.getUiName()) && EAPIL_UINAME.equals(mDeviceBean.getUiName())){
                sdkProvider = 4;
                // Any exception here falls back to the factory camera, but sdkProvider has already
                // been set to 4.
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
    /**
     * Called only after the constructor's null check, so mDeviceBean is set here.
     */
    private IThingCloudCamera createCloudCamera(){
        String devId = mDeviceBean.getDevId();
        return UICameraFactory.createCloudCamera(devId);
    }
    public String getDevId() {
        // Returns null once onDestroy has cleared the bean.
        return mDeviceBean != null ? mDeviceBean.getDevId() : null;
    }

    /**
     * 获取UUID:
     * 如果是NVR通道设备，则使用nvr主设备的uuid
     * 如果不是NVR通道设备，则使用自己本身的uuid
     *
     * @return uuid
     */
    public String getUUID() {
        if (mDeviceBean != null) {
            if (isNvrSubDevice(mDeviceBean)) {
                String nvrDevId = mDeviceBean.getParentDevId();
                // Returns null when the parent NVR bean is not found in the home data.
                DeviceBean nvrBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(nvrDevId);
                return nvrBean != null ? nvrBean.getUuid() : null;
            } else {
                return mDeviceBean.getUuid();
            }

        }
        return null;
    }

    /**
     * 获取云存储地址使用的DevId:
     * 如果是NVR通道设备，则使用nvr主设备的devId
     * 如果不是NVR通道设备，则使用自己本身的devId
     *
     * @return devId
     */
    public String getDevIdForCloudUrl() {
        if (mDeviceBean != null) {
            String devId = mDeviceBean.getDevId();
            // For a channel device whose parent id is "nvr1", the result is "nvr1" rather than the
            // channel's own id.
            if (isNvrSubDevice(mDeviceBean)) {
                devId = mDeviceBean.getParentDevId();
            }
            return devId;
        }
        return null;
    }

    /**
     * 是否是NVR/DVR的通道子设备
     *
     * @param bean 设备Bean
     * @return 是： NVR/DVR的通道设备 不是： 单独Camera或者NVR本身
     */
    private boolean isNvrSubDevice(DeviceBean bean) {
        return CameraConstant.isNvrDVRSubDevice(bean);
    }

    @Override
    public void onDestroy() {
        // After this, getDevId, getUUID and getDevIdForCloudUrl all return null.
        mDeviceBean = null;
    }

    @Override
    public void receiveFrameDataForMediaCodec(int avChannel, byte[] buf, int length, int frameNo, byte[] frameInfoBuf, boolean isIframe, int codecId) {

    }
    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration, Object camera) {
        // Each YUV frame posts a message carrying its timestamp to mHandler; the pixel planes and
        // the other values are not used here.
        mHandler.sendMessage(MessageUtil.getMessage(2080,0,timestamp));
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, ThingVideoFrameInfo videoFrameInfo, Object camera) {
        // Unpacks the frame info and delegates, so both YUV callbacks produce the same message;
        // frames with null info are dropped.
        if(videoFrameInfo != null) {
            onReceiveFrameYUVData(sessionId, y, u, v, videoFrameInfo.getWidth(), videoFrameInfo.getHeight(), videoFrameInfo.getFrameRate(), videoFrameInfo.getIsKeyFrame(), videoFrameInfo.getTimeStamp(), videoFrameInfo.getProgress(), videoFrameInfo.getDuration(), camera);
        }
    }

    @Override
    public void onReceiveVideoFrameData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, ThingVideoFrameInfo videoFrameInfo, Object camera) {

    }

    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {

    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {

    }

    @Override
    public void onReceiveAudioBufferData(int sampleRate, int channelNum, int bitWidth, long nTimeStamp, long progress, long duration) {

    }
}
