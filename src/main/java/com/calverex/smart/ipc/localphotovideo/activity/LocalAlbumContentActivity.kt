/*
 * Shows one photo or video from a device's local album and drives its share button,
 * download-progress and delete dialogs. It extends AbsAlbumContentActivity, supplying listeners
 * that pass each LocalAlbumBean to LocalAlbumContentPresenter.loadOriginImg and remember the
 * current image and video views. It also implements ILocalAlbumContentView, whose callbacks for
 * progress, view state, deletion and loading update this screen. The device id and album name must
 * be read from the intent before the lazy presenter is first touched, because it is built from
 * them. One CloudProgressView field is shared by the download and delete dialogs.
 */
package com.calverex.smart.ipc.localphotovideo.activity

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.camera.uiview.utils.ViewUtils
import com.calverex.smart.camera.uiview.view.CloudProgressView
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.localphotovideo.adapter.LocalAlbumContentAdapter
import com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumBean
import com.calverex.smart.ipc.localphotovideo.bean.MediaContentBean
import com.calverex.smart.ipc.localphotovideo.presenter.IAlbumContentPresenter
import com.calverex.smart.ipc.localphotovideo.presenter.LocalAlbumContentPresenter
import com.calverex.smart.ipc.localphotovideo.utils.DeviceLocalAlbumTools
import com.calverex.smart.ipc.localphotovideo.view.ContentViewState
import com.calverex.smart.ipc.localphotovideo.view.ILocalAlbumContentView
import com.calverex.smart.ipc.localphotovideo.view.LocalAlbumCameraView
import com.calverex.smart.ipc.localphotovideo.view.LocalAlbumVideoView
import java.io.File

class LocalAlbumContentActivity : AbsAlbumContentActivity(), ILocalAlbumContentView {
    companion object {
        const val TAG = "LocalAlbumContentActivity"
    }

    /**
     * Device id from the extra_camera_uuid extra; it builds the origin and thumbnail paths and is
     * passed to the presenter.
     */
    private var devId: String = ""
    private var albumName: String = ""
    private var mProgressView: CloudProgressView? = null
    private var currImg: DraweeView<GenericDraweeHierarchy>? = null
    /**
     * Video view whose cover was last shown; resetVideoView and onDeleteMediaFinish set or clear
     * its source.
     */
    private var currVideoView: LocalAlbumVideoView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // finish() only schedules closing, so when the extra is missing execution still continues
        // below with devId left empty.
        intent?.getStringExtra("extra_camera_uuid")?.let {
            devId = it
        } ?: kotlin.run {
            L.e(TAG, "devId is null")
            finish()
        }
        albumName = intent.getStringExtra("album_name").orEmpty()
        // This first access builds the lazy presenter, so devId and albumName must already be
        // assigned above.
        localPresenter?.setSupportStreamDownloading(intent.getBooleanExtra("album_support_stream_downloading", false))
        super.onCreate(savedInstanceState)
    }

    /**
     * Captures devId and albumName as they are at first access; later changes to them are not
     * seen.
     */
    private val localPresenter: LocalAlbumContentPresenter by lazy {
        LocalAlbumContentPresenter(this, this, devId, albumName)
    }

    /**
     * Declared as a getter, so every read creates a new listener object.
     */
    override val showPhotoListener: LocalAlbumContentAdapter.ShowPhotoListener
        get() = object : LocalAlbumContentAdapter.ShowPhotoListener {
            override fun onShowPhoto(
                ig: DraweeView<GenericDraweeHierarchy>,
                mediaBean: MediaContentBean
            ) {
                mediaBean?.let {
                    if (it is LocalAlbumBean) {
                        // Sharing stays off while the original loads, until resetVideoView or
                        // onVideoLoaded enables it again.
                        setShareButtonEnabled(false)
                        currImg = ig
                        localPresenter.loadOriginImg(ig, it)
                    }
                }
            }
        }

    override val showVideoCoverListener: LocalAlbumVideoView.ShowVideoCoverListener
        get() = object : LocalAlbumVideoView.ShowVideoCoverListener {
            override fun onShowCover(
                ig: DraweeView<GenericDraweeHierarchy>?,
                mediaBean: MediaContentBean?,
                videoView: LocalAlbumVideoView?
            ) {
                mediaBean?.let {
                    if (it is LocalAlbumBean) {
                        setShareButtonEnabled(false)
                        // Remembered so resetVideoView and onDeleteMediaFinish act on this view.
                        currVideoView = videoView
                        currImg = ig
                        localPresenter.loadOriginImg(ig, it)
                    }
                }
            }
        }

    override val videoLoadListener: LocalAlbumCameraView.VideoLoadListener
        get() = object : LocalAlbumCameraView.VideoLoadListener {
            override fun onVideoLoaded(loadSuccess: Boolean?, mediaBean: MediaContentBean?) {
                // A null result leaves the share button unchanged.
                loadSuccess?.let {
                    setShareButtonEnabled(it)
                }
            }
        }

    override val presenter: IAlbumContentPresenter
        get() = localPresenter
    /**
     * Origin file of the current item, drivingRecorderOriginPath(devId) followed by its filename;
     * empty for any other bean type.
     */
    override val sharePath: String
        get() = if (mCurrentMediaBean is LocalAlbumBean) {
            IPCCameraUtils.drivingRecorderOriginPath(devId) +
                    (mCurrentMediaBean as LocalAlbumBean).filename
        } else {
            ""
        }

    override fun showDownloadProgress() {
        // A dialog is built only when none exists, so repeated calls show one dialog, and one left
        // open by showProgress means no download dialog appears.
        if (mProgressView == null) {
            mProgressView = CloudProgressView(this)
            mProgressView?.apply {
                isShowCancel(true)
                hideProgressText(true)
                setCancelTxt(getString(R.string.action_cancel))
                showDialog()
                // Cancel stops the presenter's download and clears the field so the next download
                // builds a fresh dialog.
                setOnCancelListener {
                    localPresenter.cancelDownload()
                    mProgressView?.onDestroy()
                    mProgressView = null
                }
            }
        }
    }

    override fun updateProgress(percent: Int) {
        // Does nothing when no dialog is open.
        mProgressView?.setProgressWithAnimation(percent, "")
    }

    override fun dismissProgress() {
        mProgressView?.onDestroy()
        mProgressView = null
    }


    override fun updateViewState(state: ContentViewState) {
        when (state) {
            ContentViewState.ERROR -> {
                // Clearing the controller detaches the drawee from its current image request.
                currImg?.controller = null
                ViewUtils.setViewVisible(tvError)
                setShareButtonEnabled(false)
                updateView(View.INVISIBLE)
            }
            ContentViewState.NORMAL -> {
                ViewUtils.setViewGone(tvError)
            }
            else -> {
            }
        }
    }

    /**
     * True only when the thumbnail file for the current LocalAlbumBean exists and
     * DeviceLocalAlbumTools accepts it as an image.
     */
    private fun hasThumbnail(): Boolean {
        return if (mCurrentMediaBean is LocalAlbumBean) {
            val bean = mCurrentMediaBean as LocalAlbumBean
            val localPath: String =
                IPCCameraUtils.drivingRecorderThumbnailPath(devId) + bean.filename
            val file = File(localPath)
            val isFileExist = file.exists()
            val isImgAvailable = DeviceLocalAlbumTools.checkImgAvailable(localPath)
            isFileExist && isImgAvailable
        } else {
            false
        }
    }

    override fun resetVideoView() {
        try {
            // Sharing is enabled first, for photos and videos alike.
            setShareButtonEnabled(true)
            if (mCurrentMediaBean is LocalAlbumBean) {
                val bean = mCurrentMediaBean as LocalAlbumBean
                if (bean.isVideo) {
                    val localPath: String =
                        IPCCameraUtils.drivingRecorderOriginPath(devId) + bean.filename
                    val uri: Uri = Uri.fromFile(File(localPath))
                    currVideoView?.setVideoURI(uri)
                    currVideoView?.setVideoErrorListener(object : MediaPlayer.OnErrorListener {
                        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                            L.e(TAG, "video error: $what $extra")
                            // Only extra -1004 clears the source and shows the error state; other
                            // errors are just logged. Returning true tells MediaPlayer the error
                            // was handled.
                            if (extra == -1004) {
                                currVideoView?.setVideoURI(null)
                                updateViewState(ContentViewState.ERROR)
                            }
                            return true
                        }
                    })
                    updateView(View.VISIBLE)
                } else {
                    // For photos the video view drops any earlier source and error listener.
                    currVideoView?.setVideoURI(null)
                    currVideoView?.setVideoErrorListener(null)
                }
            }
        } catch (e: Exception) {
            // Any exception here is logged at debug level and swallowed.
            L.d(TAG, e.toString())
        }
    }

    override fun deleting() {
        showProgress(getString(R.string.ipc_cloud_delete))
    }

    /**
     * Reuses an open download dialog if there is one and shows it at full progress with the
     * message and no cancel button.
     */
    private fun showProgress(msg: String) {
        if (mProgressView == null) {
            mProgressView = CloudProgressView(this)
        }
        mProgressView?.apply {
            isShowCancel(false)
            setProgressWithAnimation(100, msg)
            showDialog()
        }
    }

    override fun onDeleteMediaFinish(mediaBean: MediaContentBean) {
        // Source and listener are cleared before the base class handles the deletion.
        currVideoView?.setVideoURI(null)
        currVideoView?.setVideoErrorListener(null)
        super.onDeleteMediaFinish(mediaBean)
    }

    /**
     * Success and failure both just close the dialog.
     */
    override fun deleteSuc() {
        dismissProgress()
    }

    override fun deleteFailed() {
        dismissProgress()
    }

    override fun showLoading() {
        CameraDialogUtil.getInstance().showLoadingDialog(
            this, "", true
        )
    }

    override fun hideLoading() {
        CameraDialogUtil.getInstance().hideLoadingDialog()
    }
}
