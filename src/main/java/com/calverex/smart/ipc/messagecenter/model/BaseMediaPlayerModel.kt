/*
 * Shared base for message-center media models. At construction it builds a cloud message player
 * bound to one device and a camera-message client. Every asynchronous SDK result becomes a message
 * on mHandler, carrying a fixed code plus arg 0 with the payload on success or arg 1 with the
 * error code or nothing on failure. Subclasses drive playback through the protected cloudVideo and
 * share mProgress and mDuration, and onDestroy releases both the player and the message client.
 */
package com.calverex.smart.ipc.messagecenter.model

import android.content.Context
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.camera.sdk.api.IThingCameraMessage
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.camera.base.utils.MessageUtil
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerApi
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean

/**
 * 音频,相册文件播放类
 */
abstract class BaseMediaPlayerModel(
    ctx: Context?,
    devId: String,
    handler: SafeHandler?
) : BaseModel(ctx,handler), IMediaPlayerModel {

    companion object{
        const val TAG = "BaseMediaPlayerModel"
    }
    /**
     * audio or video msg player
     */
    protected var cloudVideo: IThingCloudVideo? = null

    /**
     * Named cloudVideoPlayer on the JVM because the protected property cloudVideo already
     * generates a JVM getter called getCloudVideo, and two methods with the same signature would
     * clash.
     */
    @JvmName("cloudVideoPlayer")
    protected fun getCloudVideo(): IThingCloudVideo? = cloudVideo

    /**
     * Last position and length stored by the subclass's audio listener; the two-argument playAudio
     * starts from mProgress.
     */
    protected var mDuration = 0
    protected var mProgress = 0
    private var mCameraBusiness: IThingCameraMessage?= null
    private var cameraCloudBannerApi: CameraCloudBannerApi? = null

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block must stay
     * below the null initializers above; if placed earlier, those initializers would run
     * afterwards and reset the player, client and banner API to null. If getMessage returns null,
     * cloudVideo and mCameraBusiness stay null and every later ?. call on them does nothing.
     */
    init {
        initCameraVideoPlayer(devId)
        mCameraBusiness = ThingIPCSdk.getMessage()?.createCameraMessage()
        cameraCloudBannerApi = CameraCloudBannerApi()
    }


    /**
     * init p2p
     * @param devId deviceId
     */
    private fun initCameraVideoPlayer(devId: String) {
        cloudVideo = ThingIPCSdk.getMessage()?.createVideoMessagePlayer()
        // The app cache directory path is passed to the player for this device; the outcome is
        // posted as code 10099, arg 0 with the returned string or arg 1 with the error code.
        val fileDir = AppUtils.getContext().cacheDir.path
        cloudVideo?.createCloudDevice(fileDir, devId,object : OperationDelegateCallBack{
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                mHandler.sendMessage(MessageUtil.getMessage(10099, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(MessageUtil.getMessage(10099, 1, errCode))
            }

        })
    }

    /**
     * Counterpart of the listener registration CameraAudioModel performs in onResume.
     */
    override fun onPause() {
        cloudVideo?.removeOnDelegateP2PCameraListener()
    }

    /**
     * Neither object is recreated anywhere in this class, so playback and deletion calls do
     * nothing useful after this.
     */
    override fun onDestroy() {
        cloudVideo?.deinitCloudVideo()
        mCameraBusiness?.destroy()
    }

    fun deleteMessage(ids: List<String>) {
        // An empty list returns after only a log line, so no 11005 message is posted for it.
        if (ids.isEmpty()){
            L.e(TAG,"ids is null, deleteMessage fail")
            return
        }
        mCameraBusiness?.deleteMotionMessageList(ids, object : IThingResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // Only the first id is echoed with success; deleting [a, b, c] posts a. The
                // failure message carries no object.
                var msgId = ""
                if (ids.isNotEmpty()){
                    msgId = ids[0]
                }
                mHandler.sendMessage(MessageUtil.getMessage(11005, 0,msgId))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(11005, 1))
            }
        })
    }


    /**
     * Both outcomes post code 11006 with the bean as received, which may be null; arg 0 or 1 tells
     * them apart.
     */
    fun getCloudBannerInfo(deviceId: String?) {
        cameraCloudBannerApi?.getCloudBannerInfo(deviceId,object : Business.ResultListener<CameraCloudBannerBean>{
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: CameraCloudBannerBean?,
                apiName: String?
            ) {
                mHandler.sendMessage(MessageUtil.getMessage(11006, 1,bizResult))
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: CameraCloudBannerBean?,
                apiName: String?
            ) {
                mHandler.sendMessage(MessageUtil.getMessage(11006, 0,bizResult))
            }
        })
    }

    fun queryCloudServiceStatus(devId:String?){
        // The elvis branch runs when the safe-call chain yields null, which includes
        // createCloudCamera returning null for this id; failure code 11007 is then posted at once
        // with no SDK query.
        UICameraFactory.createCloudCamera(devId)?.queryCloudServiceStatus(devId,object :IThingResultCallback<CloudStatusBean>{
            override fun onSuccess(result: CloudStatusBean) {
                mHandler.sendMessage(MessageUtil.getMessage(11007, 0,result))
            }

            override fun onError(errorCode: String, errorMessage: String) {
                mHandler.sendMessage(MessageUtil.getMessage(11007, 1))
            }
        }) ?: let {
            mHandler.sendMessage(MessageUtil.getMessage(11007, 1))
        }
    }

}
