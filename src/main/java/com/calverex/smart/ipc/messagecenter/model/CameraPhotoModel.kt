/*
 * Handles the non-playback actions for a photo message: deleting it, loading cloud banner info and
 * querying cloud service status. Each action is reported to mHandler with the same codes and arg
 * conventions as BaseMediaPlayerModel, but no player is created. The message client and banner API
 * are built with the object, and onDestroy destroys only the message client.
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
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerApi
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean

class CameraPhotoModel(context: Context, safeHandler: SafeHandler): BaseModel(context,safeHandler){

    private var mCameraMessage: IThingCameraMessage? =  ThingIPCSdk.getMessage()?.createCameraMessage()
    private var cameraCloudBannerApi: CameraCloudBannerApi? = CameraCloudBannerApi()

    fun deleteMessage(id: String) {
        // The single id is wrapped in a one-element list. Success echoes that id with code 11005,
        // and failure posts 11005 with arg 1 and no object.
        mCameraMessage?.deleteMotionMessageList(arrayListOf(id), object : IThingResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                mHandler.sendMessage(MessageUtil.getMessage(11005, 0,id))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(11005, 1))
            }
        })
    }


    fun getCloudBannerInfo(deviceId: String?) {
        // Both outcomes forward the bean, which may be null, under code 11006, with arg 0 or 1
        // separating them.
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
        // When the safe-call chain yields null, including when createCloudCamera returns null,
        // failure code 11007 is posted at once without a query.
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

    override fun onDestroy() {
        mCameraMessage?.destroy()
    }
}
