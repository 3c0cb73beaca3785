/*
 * The page is split three ways. The View only shows frames and outcomes, and the Presenter takes
 * the page's taps and lifecycle. The Model, also an IMediaPlayerModel, does the device work:
 * turning the clip into pictures, playing, sharing, saving and deleting.
 */
package com.calverex.smart.ipc.messagecenter.contract

import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener
import com.calverex.smart.ipc.messagecenter.bean.MJPEGInfoItemBean
import com.calverex.smart.ipc.messagecenter.model.IMediaPlayerModel

/**
 * The MJPEG message page: the clip's key frames as pictures, one shown large, shared or saved; the
 * clip itself played, shared or saved; the message deleted.
 */
interface CameraMJEPGContract {
    interface Model : IMediaPlayerModel {
        /**
         * Takes a list of ids, while the page's deleteMessage holds a single one.
         */
        fun deleteMsg(id: MutableList<String>)

        fun generateMonitor(monitor: IRegistorIOTCListener?)

        fun startConvertIFrameToImageForVideoMessage(videoUrl: String, encrypt: String)

        fun cancelConvertIFrameToImageForVideoMessage()

        fun playVideo(videoUrl: String?, startTime: Int, encrypt: String?)

        fun pauseVideo()

        fun resumeVideo()

        fun stopVideo()

        fun isPlaying(): Boolean

        /**
         * One of MJEPGPlayState's six states.
         */
        fun getPlayState(): MJEPGPlayState

        fun playVideoVoice()

        fun stopVideoVoice()

        fun shareImage(bean: MJPEGInfoItemBean)

        fun shareVideo(playUrl: String?, encryptK: String?)

        fun downloadImageItem(bean: MJPEGInfoItemBean)

        fun downloadVideoItem(videoUrl: String, encrypt: String)

        fun cancelDownload()
    }

    interface View {
        fun updateImages(images: List<MJPEGInfoItemBean>)

        fun finishActivity()

        fun deleteMessageSuccess(msgId: String?)

        fun deleteMessageFail()

        fun showToast(txtId: Int)
    }

    interface Presenter {
        /**
         * videoUrl and encrypt are the message url's parts before and after its last '@'; encrypt
         * is empty when the url has none.
         */
        fun loadImages(videoUrl: String, encrypt: String)

        fun shareImage(bean: MJPEGInfoItemBean)

        fun downloadImage(bean: MJPEGInfoItemBean)

        /**
         * id is empty when the page got no "message_media_id" extra.
         */
        fun deleteMessage(id: String)

        fun onResume()

        fun onPause()

        fun onDestroy()
    }
}
