package com.calverex.smart.ipc.localphotovideo.model

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumBean
import com.calverex.smart.ipc.localphotovideo.bean.MediaContentBean
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView

/** One file of the camera's own album: its original fetched over P2P, a recording played there, deletion. */
interface ILocalAlbumContentModel {
    fun getP2PCamera(): IThingSmartCameraP2P<Any>

    fun startPlayAlbumFile(bean: MediaContentBean, callBack: OperationDelegateCallBack, finishCallBack: OperationDelegateCallBack)

    fun stopPlayAlbumFile(callBack: OperationDelegateCallBack)

    fun pausePlayAlbumFile(callBack: OperationDelegateCallBack)

    fun resumePlayAlbumFile(callBack: OperationDelegateCallBack)

    fun stopPreview(callBack: OperationDelegateCallBack)

    fun deleteFile(mediaBean: LocalAlbumBean)

    /** Shows the file's original (a recording's cover) in the view, fetching it first (results 100 to 106). */
    fun loadOriginImg(albumName: String, ig: DraweeView<GenericDraweeHierarchy>?, bean: MediaContentBean)

    fun checkVideoAvailable(bean: MediaContentBean?): Boolean

    fun cancelDownload()

    fun onDestroy()
}
