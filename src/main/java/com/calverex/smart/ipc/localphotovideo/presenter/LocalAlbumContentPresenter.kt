/*
 * Presenter for a single album item page. It forwards playback, original-image loading and
 * deletion to a model built on this presenter's handler. It turns the numbered messages arriving
 * on that handler into view calls. Its own state is the stream-downloading flag set from outside
 * and the file being deleted, kept from deleteFile until a 110 or 111 message arrives.
 */
package com.calverex.smart.ipc.localphotovideo.presenter

import android.content.Context
import android.os.Message
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumBean
import com.calverex.smart.ipc.localphotovideo.bean.MediaContentBean
import com.calverex.smart.ipc.localphotovideo.model.ILocalAlbumContentModel
import com.calverex.smart.ipc.localphotovideo.model.LocalAlbumContentModel
import com.calverex.smart.ipc.localphotovideo.view.ContentViewState
import com.calverex.smart.ipc.localphotovideo.view.ILocalAlbumContentView
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView

/**
 * The camera album's content page: a file's original fetched from the camera over P2P with its
 * progress, a recording played over the session, and deleting the file from the camera.
 */
class LocalAlbumContentPresenter(
    context: Context,
    private val mView: ILocalAlbumContentView,
    devId: String,
    private val albumName: String
) : BasePresenter(context), IAlbumContentPresenter {

    /**
     * The model is given mHandler, so its results come back as messages to handleMessage below
     * rather than as return values.
     */
    private val mModel: ILocalAlbumContentModel = LocalAlbumContentModel(context, mHandler, devId, albumName)
    private var supportStreamDownloading = false
    /**
     * The success branch for 110 reads the file from here, not from the message.
     */
    private var deleting: LocalAlbumBean? = null

    override val devid: String? = devId
    override val p2PCamera: IThingSmartCameraP2P<Any>?
        get() = mModel.getP2PCamera()
    override val isSupportStreamDownloading: Boolean
        get() = supportStreamDownloading

    /**
     * Set by the owner; the presenter only reports it through isSupportStreamDownloading and does
     * not act on it itself.
     */
    fun setSupportStreamDownloading(support: Boolean) {
        supportStreamDownloading = support
    }

    override fun checkVideoAvailable(bean: MediaContentBean?) = mModel.checkVideoAvailable(bean)

    override fun loadOriginImg(ig: DraweeView<GenericDraweeHierarchy>?, bean: MediaContentBean) {
        mModel.loadOriginImg(albumName, ig, bean)
    }

    override fun deleteFile(bean: MediaContentBean?) {
        // Only a LocalAlbumBean can be deleted; null or any other bean does nothing and the view
        // is not told.
        if (bean is LocalAlbumBean) {
            // Stored before the model is called, so the result message handled below can report
            // this file.
            deleting = bean
            mView.deleting()
            mModel.deleteFile(bean)
        }
    }

    override fun startPlayAlbumFile(bean: MediaContentBean, callBack: OperationDelegateCallBack, suspendCallBack: OperationDelegateCallBack) {
        mModel.startPlayAlbumFile(bean, callBack, suspendCallBack)
    }

    override fun resumePlayAlbumFile(callBack: OperationDelegateCallBack) {
        mModel.resumePlayAlbumFile(callBack)
    }

    override fun pausePlayAlbumFile(callBack: OperationDelegateCallBack) {
        mModel.pausePlayAlbumFile(callBack)
    }

    override fun stopPlayAlbumFile(callBack: OperationDelegateCallBack) {
        mModel.stopPlayAlbumFile(callBack)
    }

    override fun stopPreview(callBack: OperationDelegateCallBack) {
        mModel.stopPreview(callBack)
    }

    fun cancelDownload() {
        mModel.cancelDownload()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            103 -> mView.showDownloadProgress()
            // msg.obj must be a Result. Its obj is the progress, and a missing or non-Int value
            // shows as 0.
            100 -> mView.updateProgress(((msg.obj as Result).obj as? Int) ?: 0)
            101 -> mView.dismissProgress()
            // 102 both closes the progress and shows the error state, whereas 106 only switches
            // the state.
            102 -> {
                mView.dismissProgress()
                mView.updateViewState(ContentViewState.ERROR)
            }
            105 -> {
                mView.updateViewState(ContentViewState.NORMAL)
                mView.resetVideoView()
            }
            106 -> mView.updateViewState(ContentViewState.ERROR)
            110 -> {
                mView.deleteSuc()
                // The view hears which file went only if one was pending. The field is then
                // cleared, so a repeated 110 cannot report it twice.
                deleting?.let { mView.onDeleteMediaFinish(it) }
                deleting = null
            }
            // Cleared on failure too, so the next deleteFile starts fresh.
            111 -> {
                deleting = null
                mView.deleteFailed()
            }
            118 -> mView.showLoading()
            119 -> mView.hideLoading()
            // 120 and 121 are handled alike, ending both the loading and the download progress.
            120, 121 -> {
                mView.hideLoading()
                mView.dismissProgress()
            }
        }
        // Every message, handled above or not, is also passed to the base presenter, whose return
        // value is used.
        return super.handleMessage(msg)
    }

    /**
     * The model is torn down first, then the base presenter.
     */
    override fun onDestroy() {
        mModel.onDestroy()
        super.onDestroy()
    }
}
