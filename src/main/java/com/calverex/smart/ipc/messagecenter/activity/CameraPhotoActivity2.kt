/*
 * Shows one message-center photo in a zoomable Fresco view and lets the user share it, download it
 * or open cloud playback. onCreate reads the device id and builds the display request in
 * initZoomableImageView. That request comes from a local file, an '@'-suffixed encrypted URL or a
 * plain URL, and is kept in mRequest. The share and download handlers fetch the decoded bitmap for
 * mRequest again on a shared background executor. They save it under a name derived from
 * mOriginUrl and the flip string, then report success to the callback. initZoomableImageView must
 * run before initPresenter, because presenter callbacks touch the lateinit messageVideoBinding
 * assigned there.
 */
package com.calverex.smart.ipc.messagecenter.activity

import android.graphics.Bitmap
import android.content.res.Configuration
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
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calverex.imagepipeline.okhttp3.DecryptImageRequest
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean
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
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityPicMessageNewBinding
import com.calverex.smart.ipc.messagecenter.CameraPostprocessor
import com.calverex.smart.ipc.messagecenter.FlipUtils
import com.calverex.smart.ipc.messagecenter.helper.ScreenChangeHelper
import com.calverex.smart.ipc.messagecenter.presenter.CameraPhotoPresenter
import com.calverex.smart.ipc.messagecenter.utils.DownloadUtil
import com.calverex.smart.ipc.messagecenter.utils.ShareUtil
import com.calverex.smart.ipc.messagecenter.utils.ThingConfigUtils
import com.calverex.smart.ipc.messagecenter.view.ICameraPhotoView
import com.calverex.smart.ipc.panel.api.dialog.IDialog
import com.calverex.smart.video.weiget.draweeview.AnimatedZoomableControllerSupport
import com.calverex.smart.video.weiget.draweeview.DoubleTapGestureListener

/**
 * Implements ICameraPhotoView so the presenter can report cloud status back and route delete
 * requests through this screen.
 */
class CameraPhotoActivity2 : BaseCameraMediaActivity2(), ICameraPhotoView {
    companion object {
        const val TAG: String = "CameraPhotoActivity"

        /**
         * One executor supplier, created on first use with 8 as its argument, is shared by every
         * instance through the companion; mExecutorSupplier exposes it.
         */
        private val sharedExecutorSupplier: DefaultExecutorSupplier by lazy { DefaultExecutorSupplier(8) }
    }

    private var mPresenter: CameraPhotoPresenter? = null

    /**
     * Stays empty until initZoomableImageView assigns a path or URL; while it is empty the share
     * and download buttons only log and return.
     */
    private var mOriginUrl: String = ""
    /**
     * The same request object shown on screen, with its postprocessor and rotation, so a saved
     * bitmap is processed like the displayed one.
     */
    internal var mRequest: ImageRequest? = null
    internal val mExecutorSupplier: DefaultExecutorSupplier get() = sharedExecutorSupplier

    /**
     * One postprocessor serves every request branch; initZoomableImageView sets its customRes and
     * mirror before any request is built.
     */
    private val postprocessor = CameraPostprocessor()

    /**
     * Holds the flip mode's dpValue, or stays empty when the flip is CLOSE. It is appended before
     * hashing, so flipped and unflipped saves of one image get different file names.
     */
    private var flipTypeStr: String = ""

    private var screenChangeHelper: ScreenChangeHelper? = null
    private lateinit var messageVideoBinding: CameraActivityPicMessageNewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenChangeHelper = ScreenChangeHelper(this)

        // Read first because initZoomableImageView falls back to the device's stored flip mode
        // through mDevId.
        mDevId = intent.getStringExtra("extra_camera_uuid")

        // Must precede initPresenter, since presenter results update views through
        // messageVideoBinding, which is assigned here.
        initZoomableImageView()
        initPresenter()

        // The share button shows unless the caller passes showShare as false.
        val isShare = intent.getBooleanExtra("showShare", true)
        binding.albumShare.visibility = if (isShare) View.VISIBLE else View.GONE
        binding.albumShare.setOnClickListener {
            // Without a built request there is nothing to refetch, for example when neither URL
            // extra arrived.
            if (mRequest == null) {
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mOriginUrl)) {
                L.e(TAG, "ima url is empty")
                return@setOnClickListener
            }
            var url = mOriginUrl
            if (url.contains("?")) {
                val index = url.lastIndexOf('?')
                url = url.substring(0, index)
            }
            // The name is the MD5 of the stripped URL plus the flip string, followed by ".jpg".
            val name: String = MD5Utils.str2md5(url + flipTypeStr) + ".jpg"
            // ShareUtil receives a lambda that fetches the bitmap, saves it to CACHE_PATH and
            // signals completion through callback.onSuc.
            ShareUtil.shareCameraMedia(this, name, { callback ->
                showLoadingDialog()
                val imagePipeline = Fresco.getImagePipeline()
                val dataSource = imagePipeline.fetchDecodedImage(mRequest, this@CameraPhotoActivity2)
                dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                    override fun onNewResultImpl(bitmap: Bitmap?) {
                        hideLoadingDialog()
                        // If the result bitmap is null, only the dialog is hidden: nothing is
                        // saved and onSuc is not called.
                        bitmap?.apply {
                            BitmapUtils.savePhotoToSDCard(
                                this,
                                IPCCameraUtils.CACHE_PATH,
                                name
                            )
                            callback.onSuc()
                        }
                    }

                    // On failure the dialog is hidden and the callback is never completed.
                    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                        hideLoadingDialog()
                    }

                }, mExecutorSupplier.forBackgroundTasks())

            }, true, null)
        }
        binding.albumDownload.visibility = View.VISIBLE
        // Uses the same name derivation as share, but saves to DOWNLOAD_PATH.
        binding.albumDownload.setOnClickListener {
            if (TextUtils.isEmpty(mOriginUrl)) {
                L.e(TAG, "ima url is empty")
                return@setOnClickListener
            }
            var url = mOriginUrl
            if (url.contains("?")) {
                val index = url.lastIndexOf('?')
                url = url.substring(0, index)
            }

            val name: String = MD5Utils.str2md5(url + flipTypeStr) + ".jpg"

            // DownloadUtil gets the target name and folder plus a lambda that produces the bitmap
            // file and then calls onSuc.
            DownloadUtil.downloadCameraMedia(
                this,
                name,
                IPCCameraUtils.DOWNLOAD_PATH,
                { callback ->
                    showLoadingDialog()
                    val imagePipeline = Fresco.getImagePipeline()
                    val dataSource =
                        imagePipeline.fetchDecodedImage(mRequest, this@CameraPhotoActivity2)
                    dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                        override fun onNewResultImpl(bitmap: Bitmap?) {
                            hideLoadingDialog()
                            // As with share, a null bitmap skips both the save and onSuc.
                            bitmap?.apply {
                                BitmapUtils.savePhotoToSDCard(
                                    this,
                                    IPCCameraUtils.DOWNLOAD_PATH,
                                    name
                                )
                                callback.onSuc()
                            }
                        }

                        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                            hideLoadingDialog()
                        }

                    }, mExecutorSupplier.forBackgroundTasks())

                },
                true,
                null
            )
        }

    }

    /**
     * Holds only the most recent dialog; each show replaces the reference, and hideLoadingDialog
     * dismisses that one.
     */
    private var loadingDialog: IDialog? = null
    internal fun showLoadingDialog() {
        // Posted to the UI thread, so callers on any thread can request the dialog.
        runOnUiThread {
            loadingDialog = CameraDialogUtil.getInstance().getLoadingDialog(
                this, "", "", true, false
            )
            loadingDialog?.show()
        }
    }

    internal fun hideLoadingDialog() {
        // Does nothing before the first show, while the reference is still null.
        loadingDialog?.dismiss()
    }

    private fun initPresenter() {
        // The presenter takes the activity both as context and as its view.
        mPresenter = CameraPhotoPresenter(this, this)

        // Both queries are keyed by mDevId; the cloud status result returns through
        // cloudServiceStatus.
        mPresenter?.getCloudBannerInfo(mDevId)
        mPresenter?.queryCloudServiceStatus(mDevId)
    }

    private fun initZoomableImageView() {
        messageVideoBinding = binding.newuiMessageVideo
        var uriString: String? = intent.getStringExtra("message_media_url")
        val uriScheme: String? = intent.getStringExtra("message_media_scheme")
        val customRes = intent.getIntArrayExtra("customRes")

        // An explicit ipc_player_flip extra takes precedence over the device's saved flip mode.
        val flipType: CameraFlipMode =
            if (intent.hasExtra("ipc_player_flip")) {
                CameraFlipMode.parse(intent.getStringExtra("ipc_player_flip"))
            } else {
                FlipUtils.getDeviceFlipType(mDevId)
            }
        if (flipType != CameraFlipMode.CLOSE) {
            this.flipTypeStr = flipType.dpValue
        }

        postprocessor.customRes = customRes
        postprocessor.mirror = flipType

        messageVideoBinding.rvPic.visible()
        messageVideoBinding.ivPic.setOnClickListener(null)
        // When message_media_url is absent, the URL is read from the hexUrl extra, decoded from
        // hex to bytes and then read as UTF-8.
        if (TextUtils.isEmpty(uriString)) {
            val originHexUrl = intent.getStringExtra("hexUrl")
            if (!TextUtils.isEmpty(originHexUrl)) {
                val resultBs = HexUtil.hexStringToBytes(originHexUrl)
                if (resultBs != null) {
                    uriString = String(resultBs, Charsets.UTF_8)
                }
            }
        }
        // If neither source yields a URL, no controller is built and the image view stays empty.
        uriString?.apply {
            val mUriString = this
            val rotationOptions = FlipUtils.getRotateOptions(flipType)
            var uri: Uri? = null
            var controller: DraweeController? = null
            val animatedZoomableControllerSupport =
                AnimatedZoomableControllerSupport.newInstance()!!
            // Caps pinch and double-tap zoom at three times the fitted size.
            animatedZoomableControllerSupport.setMaxScaleFactor(3f)

            // Only the file and '@' branches attach this listener. Failures there show load_error
            // on the UI thread, because request callbacks can arrive off the main thread.
            val requestListener = object : BaseRequestListener() {
                override fun onRequestFailure(
                    request: ImageRequest,
                    requestId: String,
                    throwable: Throwable,
                    isPrefetch: Boolean
                ) {
                    super.onRequestFailure(request, requestId, throwable, isPrefetch)
                    runOnUiThread {
                        CameraToastUtil.showToast(
                            this@CameraPhotoActivity2,
                            R.string.load_error
                        )
                    }
                }
            }

            when {
                "file" == uriScheme ->
                {
                    //创建加载请求
                    uri = Uri.Builder().scheme("file").path(mUriString).build()
                    // For local files the raw path stands in for the URL when share and download
                    // names are hashed.
                    mOriginUrl = mUriString;
                    val draweeControllerBuilder =
                        Fresco.newDraweeControllerBuilder()
                    val request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setPostprocessor(postprocessor)
                        .setRequestListener(requestListener)
                    if (rotationOptions != null) {
                        request.setRotationOptions(rotationOptions)
                    }

                    draweeControllerBuilder.setImageRequest(request.build())
                    // Read back from the builder so mRequest is exactly the request the controller
                    // displays.
                    mRequest = draweeControllerBuilder.imageRequest
                    controller = draweeControllerBuilder.build()
                }
                mUriString.contains("@") -> {
                    val index = mUriString.lastIndexOf("@");
                    try {
                        val decryption = mUriString.substring(index + 1);
                        mOriginUrl = mUriString.substring(0, index);
                        val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(
                            Uri.parse(mOriginUrl)
                        ).setPostprocessor(postprocessor)
                            .setRequestListener(requestListener)
                            .disableDiskCache()

                        if (rotationOptions != null) {
                            imageRequestBuilder.setRotationOptions(rotationOptions)
                        }

                        mRequest = DecryptImageRequest(
                            imageRequestBuilder,
                            "AES",
                            "AES/CBC/PKCS5Padding",
                            decryption.toByteArray(Charsets.UTF_8)
                        )

                        controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(mRequest)
                            .build();
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                }
                else -> {
                    // Plain-URL branch: no request listener is attached, so load failures here
                    // show no toast.
                    try {
                        uri = Uri.parse(mUriString)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mOriginUrl = mUriString
                    val draweeControllerBuilder =
                        Fresco.newDraweeControllerBuilder()
                    val request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setPostprocessor(postprocessor)
                    if (rotationOptions != null) {
                        request.setRotationOptions(rotationOptions)
                    }
                    draweeControllerBuilder.setImageRequest(request.build())
                    mRequest = draweeControllerBuilder.imageRequest

                    controller = draweeControllerBuilder.build()
                }
            }
            // Fixes the view to roughly 16:9 before the image loads.
            messageVideoBinding.ivPic.setAspectRatio(1.77f)
            messageVideoBinding.ivPic.zoomableController = animatedZoomableControllerSupport
            // The controller is set only when a branch built one.
            controller?.apply {
                messageVideoBinding.ivPic.controller = this
            }
            // Double-tap on the image zooms through the zoomable controller set above.
            messageVideoBinding.ivPic.setTapListener(DoubleTapGestureListener(messageVideoBinding.ivPic))
            messageVideoBinding.rvPic.visible()
        }
        // The cloud button visibility still passes through the configuration check in
        // setIvVideoToCloudVisiable.
        setIvVideoToCloudVisiable(View.VISIBLE)
        messageVideoBinding.ivVideoToCloud.setOnClickListener{
            // Filled by the cloud status query; it is null until that result arrives, so early
            // taps only show a toast.
            val cloudStatusBean = cloudStatusBean
            if(cloudStatusBean == null){
                showToast(R.string.thing_smart_scene_device_null)
                return@setOnClickListener
            }

            // The message time defaults to 0 when the extra is absent and is narrowed to Int for
            // gotoCloudRouter.
            val msgTime = intent.getLongExtra("message_media_date", 0L);
            cloudHelper?.gotoCloudRouter(this@CameraPhotoActivity2, mDevId, cloudStatusBean, msgTime.toInt())
        }
    }

    private fun isSupportVideoMessageMediaPlayerCloudByNG():Boolean{
        return ThingConfigUtils.isSupportVideoMessageMediaPlayerCloudByNG()
    }

    /**
     * When the configuration flag reports no support, the button is always GONE, whatever
     * visibility was requested.
     */
    private fun setIvVideoToCloudVisiable(visiable: Int){
        val supportMessageMedia = isSupportVideoMessageMediaPlayerCloudByNG()
        if(!supportMessageMedia){
            messageVideoBinding.ivVideoToCloud.visibility = View.GONE

            return
        }

        messageVideoBinding.ivVideoToCloud.visibility = visiable
    }

    override fun onResume() {
        super.onResume()

        screenChangeHelper?.onResume()

    }

    override fun onPause() {
        super.onPause()

        screenChangeHelper?.onPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        screenChangeHelper?.onConfigurationChanged(newConfig)

        // A null helper leaves portrait null, and that takes the landscape path below.
        val portrait = screenChangeHelper?.isPortrait
        // The button shows only in portrait on a non-NVR device; landscape or NVR hides it.
        if(portrait == true){
            if(!isNVRDevice(mDevId)){
                setIvVideoToCloudVisiable(View.VISIBLE)
            }else {
                setIvVideoToCloudVisiable(View.GONE)
            }
        }else {
            setIvVideoToCloudVisiable(View.GONE)
        }
    }

    override fun onDestroy() {
        // Dismisses any open dialog and releases the presenter before the base teardown.
        hideLoadingDialog()
        mPresenter?.onDestroy()
        super.onDestroy()
    }

    /**
     * Left empty here.
     */
    override fun checkDevId() {

    }

    override fun deleteMessage(id: String?) {
        // A null id is ignored and no delete request reaches the presenter.
        id?.apply {
            mPresenter?.deleteMessage(this)
        }
    }

    override fun cloudServiceStatus(bean: CloudStatusBean?) {
        // Applies the presenter's cloud status result to the cloud button.
        updateCloudServiceStatus(messageVideoBinding.ivVideoToCloud, bean)
    }
}
