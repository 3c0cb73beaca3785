package com.calverex.smart.ipc.localphotovideo.presenter

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.ipc.localphotovideo.bean.MediaContentBean
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView

/**
 * What the camera album's content pages (a picture or recording at a time) ask of their presenter: the camera and
 * its P2P link, a recording's playback over it (from the bean's startTime, seconds), the original picture, deletion.
 */
interface IAlbumContentPresenter {
    val devid: String?
    val p2PCamera: IThingSmartCameraP2P<Any>?
    val isSupportStreamDownloading: Boolean

    fun checkVideoAvailable(bean: MediaContentBean?): Boolean

    fun loadOriginImg(ig: DraweeView<GenericDraweeHierarchy>?, bean: MediaContentBean)

    fun deleteFile(bean: MediaContentBean?)

    fun startPlayAlbumFile(bean: MediaContentBean, callBack: OperationDelegateCallBack, suspendCallBack: OperationDelegateCallBack)

    fun resumePlayAlbumFile(callBack: OperationDelegateCallBack)

    fun pausePlayAlbumFile(callBack: OperationDelegateCallBack)

    fun stopPlayAlbumFile(callBack: OperationDelegateCallBack)

    fun stopPreview(callBack: OperationDelegateCallBack)
}
