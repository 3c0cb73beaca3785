/*
 * Shows one message-center photo full screen with pinch and double-tap zoom, and lets the user
 * share or download it. onCreate first builds a Fresco image request from intent extras: a file
 * path, a plain URL, or a URL with a key after '@'. The request goes into mRequest and the source
 * address into mOriginUrl. The share and download click handlers later fetch that same request
 * again as a bitmap and save it under a name derived from mOriginUrl and the flip mode. Message
 * deletion is handed to the presenter.
 */
package com.calverex.smart.ipc.messagecenter.activity

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.core.DefaultExecutorSupplier
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.listener.BaseRequestListener
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calverex.imagepipeline.okhttp3.DecryptImageRequest
import com.calverex.smart.android.common.utils.HexUtil
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.uiview.extend.visible
import com.calverex.smart.camera.utils.BitmapUtils
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.MD5Utils
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityNewuiMessageVideoBinding
import com.calverex.smart.ipc.messagecenter.CameraPostprocessor
import com.calverex.smart.ipc.messagecenter.FlipUtils
import com.calverex.smart.ipc.messagecenter.presenter.CameraPhotoPresenter
import com.calverex.smart.ipc.messagecenter.utils.DownloadUtil
import com.calverex.smart.ipc.messagecenter.utils.ShareUtil
import com.calverex.smart.ipc.messagecenter.view.ICameraPhotoView
import com.calverex.smart.ipc.panel.api.dialog.IDialog
import com.calverex.smart.video.weiget.draweeview.AnimatedZoomableControllerSupport
import com.calverex.smart.video.weiget.draweeview.DoubleTapGestureListener

/**
 * binding is not declared here, so it comes from BaseCameraMediaActivity. The state below is
 * filled by initZoomableImageView, which onCreate runs before the click handlers are set.
 */
class CameraPhotoActivity : BaseCameraMediaActivity(), ICameraPhotoView {
    /**
     * Created on first share or download and shared by all photo screens; the pool size follows
     * the CPU count, so a four-core device gets four background workers.
     */
    val mExecutorSupplier get() = sharedExecutorSupplier

    /**
     * Assigned from binding.newuiMessageVideo in initZoomableImageView; being lateinit, reading it
     * before that call throws.
     */
    private lateinit var messageVideoBinding: CameraActivityNewuiMessageVideoBinding

    /**
     * Stays empty when no url arrives, which makes both buttons log and return. For encrypted
     * sources it holds only the part before '@', so the key never reaches the saved file name.
     */
    private var mOriginUrl: String = ""

    private var mPresenter: CameraPhotoPresenter? = null

    /**
     * A single instance gets customRes and mirror before being attached to the request. Every
     * share or download fetch of mRequest therefore runs it with the same settings as the view.
     */
    private val postprocessor = CameraPostprocessor()

    /**
     * Empty unless the flip mode is not CLOSE. It is appended before hashing, so flipped and
     * unflipped copies of one photo get different file names.
     */
    private var flipTypeStr: String = ""

    /**
     * The request the viewer shows; share and download fetch this same object so the saved bitmap
     * matches the displayed one. It stays null when no url was resolved or the encrypted branch
     * threw.
     */
    var mRequest: ImageRequest? = null

    /**
     * Keeps the most recent loading dialog so hideLoadingDialog and onDestroy can dismiss it.
     */
    private var loadingDialog: IDialog? = null

    companion object {
        const val TAG = "CameraPhotoActivity"

        /**
         * Kotlin lazy is synchronized by default, so two first uses at once still create one
         * supplier.
         */
        private val sharedExecutorSupplier by lazy { DefaultExecutorSupplier(Runtime.getRuntime().availableProcessors()) }
    }

    /**
     * Share is visible unless showShare is false; download is hidden unless showDownload is true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initZoomableImageView()
        initPresenter()
        val isShare = intent.getBooleanExtra("showShare", true)
        binding.albumShare.visibility = if (isShare) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.albumShare.setOnClickListener {
            // Share does nothing at all while mRequest is null.
            mRequest?.apply {
                if (TextUtils.isEmpty(mOriginUrl)) {
                    L.e(TAG, "ima url is empty")
                    return@setOnClickListener
                }
                // Cuts from the last '?', so "a/b.jpg?sig=1&t=2" becomes "a/b.jpg" and changing
                // query tokens still map to one file name.
                val originUrl =
                    if (mOriginUrl.contains("?"))
                        mOriginUrl.substring(0, mOriginUrl.lastIndexOf("?"))
                    else
                        mOriginUrl
                // MD5 of the clean URL plus flip string, with .jpg added; the same name goes to
                // ShareUtil and to the save below.
                val ext = MD5Utils.str2md5(originUrl + flipTypeStr) + ".jpg"
                ShareUtil.shareCameraMedia(this@CameraPhotoActivity, ext, {
                    showLoadingDialog()
                    val imagepipeline = Fresco.getImagePipeline()
                    // The activity is passed as caller context, and results arrive on the shared
                    // background executor, so the save runs off the main thread.
                    val datasource = imagepipeline.fetchDecodedImage(mRequest,
                        this@CameraPhotoActivity)
                    datasource.subscribe(object : BaseBitmapDataSubscriber() {
                        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                            hideLoadingDialog()
                        }

                        // BaseBitmapDataSubscriber only guarantees the bitmap during this
                        // callback, so it is written synchronously before returning. it.onSuc is
                        // reached only after a non-null bitmap was saved; a failure or null bitmap
                        // just closes the dialog.
                        override fun onNewResultImpl(bitmap: Bitmap?) {
                            hideLoadingDialog()
                            if (bitmap != null) {
                                BitmapUtils.savePhotoToSDCard(bitmap, IPCCameraUtils.CACHE_PATH, ext)
                                it.onSuc()
                            }
                        }
                    }, mExecutorSupplier.forBackgroundTasks())
                }, true, null)
            }
        }
        val isDownload = intent.getBooleanExtra("showDownload", false)
        binding.albumDownload.visibility = if (isDownload) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Same fetch-and-save flow as share, but the file goes to DOWNLOAD_PATH instead of
        // CACHE_PATH, and that path is also passed to DownloadUtil.
        binding.albumDownload.setOnClickListener {
            if (TextUtils.isEmpty(mOriginUrl)) {
                L.e(TAG, "ima url is empty")
                return@setOnClickListener
            }
            val originUrl = if (mOriginUrl.contains("?")) mOriginUrl.substring(
                0,
                mOriginUrl.lastIndexOf("?")
            ) else mOriginUrl
            val ext = MD5Utils.str2md5(originUrl + flipTypeStr) + ".jpg"
            DownloadUtil.downloadCameraMedia(this@CameraPhotoActivity, ext, IPCCameraUtils.DOWNLOAD_PATH, {
                showLoadingDialog()
                val imagepipeline = Fresco.getImagePipeline()
                val datasource = imagepipeline.fetchDecodedImage(mRequest,
                    this@CameraPhotoActivity)
                datasource.subscribe(object : BaseBitmapDataSubscriber() {
                    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                        hideLoadingDialog()
                    }

                    override fun onNewResultImpl(bitmap: Bitmap?) {
                        hideLoadingDialog()
                        if (bitmap != null) {
                            BitmapUtils.savePhotoToSDCard(bitmap, IPCCameraUtils.DOWNLOAD_PATH, ext)
                            it.onSuc()
                        }
                    }
                }, mExecutorSupplier.forBackgroundTasks())
            }, true, null)
        }
    }

    /**
     * Posts to the UI thread because callers may be on other threads. Each call builds and shows a
     * new dialog and overwrites loadingDialog.
     */
    fun showLoadingDialog() {
        runOnUiThread {
            loadingDialog = CameraDialogUtil.getInstance().getLoadingDialog(this@CameraPhotoActivity,
                "", "",
                true,
                false)?.also { loadingDialog -> loadingDialog.show() }
        }
    }

    /**
     * Does nothing when no dialog was stored.
     */
    fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * onDestroy and deleteMessage reach the presenter only through mPresenter.
     */
    private fun initPresenter() {
        mPresenter = CameraPhotoPresenter(this, this)
    }

    /**
     * Reads the intent extras, sets up the postprocessor and rotation options, then picks one of
     * three request shapes by scheme and URL content before wiring the zoomable view.
     */
    private fun initZoomableImageView() {
        messageVideoBinding = binding.newuiMessageVideo
        var url = intent.getStringExtra("message_media_url")
        val scheme = intent.getStringExtra("message_media_scheme")
        val customRes = intent.getIntArrayExtra("customRes")
        // CLOSE means no flip; any other mode puts its dpValue into flipTypeStr for file names.
        val flipIpcMirror = CameraFlipMode.parse(
            intent.getStringExtra(
                "ipc_player_flip"
            )
        )
        if (flipIpcMirror != CameraFlipMode.CLOSE) {
            flipTypeStr = flipIpcMirror.dpValue
        }
        postprocessor.customRes = customRes
        postprocessor.mirror = flipIpcMirror
        messageVideoBinding.rvPic.visible()
        messageVideoBinding.ivPic.setOnClickListener(null)
        // Falls back to hexUrl when message_media_url is missing or empty. The bytes from HexUtil
        // are read as UTF-8, and a null result leaves url null.
        if (TextUtils.isEmpty(url)) {
            val hexUrl = intent.getStringExtra("hexUrl")
            if (!TextUtils.isEmpty(hexUrl)) {
                url = HexUtil.hexStringToBytes(hexUrl)?.let { String(it, Charsets.UTF_8) }
            }
        }
        // Without a url, the view gets no controller, mRequest stays null and mOriginUrl stays
        // empty.
        url?.apply {
            var uri: Uri? = null
            var controller: DraweeController? = null
            val options = FlipUtils.getRotateOptions(flipIpcMirror)
            val zoomableController = AnimatedZoomableControllerSupport.newInstance()
            zoomableController.maxScaleFactor = 3.0f
            // Shows failures as a toast, switched to the UI thread because request listeners can
            // be called from pipeline threads.
            var listener: RequestListener = object : BaseRequestListener() {
                override fun onRequestFailure(request: ImageRequest, requestId: String, throwable: Throwable, isPrefetch: Boolean) {
                    super.onRequestFailure(request, requestId, throwable, isPrefetch)
                    runOnUiThread {
                        CameraToastUtil.showToast(this@CameraPhotoActivity, R.string.load_error)
                    }
                }
            }
            // The path is used exactly as given to build a file uri.
            if ("file" == scheme) {
                uri = Uri.Builder().scheme(scheme).path(this).build()
                mOriginUrl = this

                val builderV2 = Fresco.newDraweeControllerBuilder()
                val builder = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(postprocessor).setRequestListener(listener)
                if (options != null) {
                    builder.setRotationOptions(options)
                }
                builderV2.setImageRequest(builder.build())
                mRequest = builderV2.imageRequest
                controller = builderV2.build()
            } else {
                if (this.contains("@")) {
                    // Encrypted image: "<url>@<key>", decrypted with AES/CBC using the key after the last '@'
                    val index = this.lastIndexOf("@")
                    try {
                        // Example: "a/b.jpg@k123" gives token "k123" and decUrl "a/b.jpg". Because
                        // lastIndexOf is used, an earlier '@' inside the URL stays in decUrl.
                        val token = this.substring(index + 1)
                        val decUrl = this.substring(0, index)
                        mOriginUrl = decUrl
                        val r = ImageRequestBuilder.newBuilderWithSource(Uri.parse(decUrl))
                            .setPostprocessor(postprocessor).setRequestListener(listener)
                            .disableDiskCache()
                        if (options != null) {
                            r.setRotationOptions(options)
                        }
                        // The key bytes are the UTF-8 bytes of the token text itself, not decoded
                        // from hex or base64.
                        val imageRequest = DecryptImageRequest(r, "AES", "AES/CBC/PKCS5Padding", token.toByteArray(Charsets.UTF_8))
                        mRequest = imageRequest
                        controller = Fresco.newDraweeControllerBuilder().setImageRequest(mRequest).build()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    val builderV2 = Fresco.newDraweeControllerBuilder()
                    try {
                        uri = Uri.parse(this)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mOriginUrl = this
                    val builder = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setPostprocessor(postprocessor)
                    if (options != null) {
                        builder.setRotationOptions(options)
                    }
                    builderV2.setImageRequest(builder.build())
                    mRequest = builderV2.imageRequest
                    controller = builderV2.build()
                }
            }
            // A fixed ratio of 1.77 widths per height, independent of the loaded image's own size.
            messageVideoBinding.ivPic.aspectRatio = 1.77f
            messageVideoBinding.ivPic.zoomableController = zoomableController
            // Set only when one of the branches above built a controller.
            controller?.apply { messageVideoBinding.ivPic.controller = this }
            messageVideoBinding.ivPic.setTapListener(DoubleTapGestureListener(messageVideoBinding.ivPic))
            messageVideoBinding.rvPic.visible()
        }
    }


    /**
     * Dismisses any open loading dialog before the window goes away, then notifies the presenter.
     */
    override fun onDestroy() {
        hideLoadingDialog()
        mPresenter?.onDestroy()
        super.onDestroy()
    }

    /**
     * Null ids are ignored; any other id goes to the presenter.
     */
    override fun deleteMessage(messageId: String?) {
        messageId?.apply {
            mPresenter?.deleteMessage(this)
        }
    }

}
