/*
 * Hosts a camera scanning screen: subclasses supply their own preview and viewfinder views, and
 * this class owns the controls around them. onCreate sets the layout, the edge-to-edge window and
 * the view lookups before anything else, then asks for camera permission. A grant, and each
 * onResume, runs resumePreview; a denial shows a bottom panel that leads to the app's settings.
 * Scan options bind the action items, tip text and scan type. Images picked from the album go to
 * decodePic, and decoded text goes through dealDecodeMsg to the beep and then to the result
 * listener.
 */
package com.calverex.smart.multimedia.qrcode.api.base

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.multimedia.qrcode.R
import com.calverex.smart.multimedia.qrcode.ScanQRCodeManager
import com.calverex.smart.multimedia.qrcode.ScanQRCodeOptions
import com.calverex.smart.multimedia.qrcode.api.AlbumContact
import com.calverex.smart.multimedia.qrcode.api.ScanResultListener
import com.calverex.smart.multimedia.qrcode.api.ScanType
import com.calverex.smart.multimedia.qrcode.api.view.ActionItemContainer
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.button.ThingCommonButton
import com.calverex.stencil.base.activity.BaseActivity

/**
 * @des Abstract base class for the capture activity
 */
abstract class BaseCaptureActivity : BaseActivity() {

    private val TAG = "BaseCaptureActivity"

    private lateinit var actionContainer: ActionItemContainer
    private var beepManager: BeepManager? = null
    private var mBackView: ThingImageView? = null
    /**
     * Setting this before initView has run only stores the field, because scanTipView is still
     * null.
     */
    var tipViewVisibility: Boolean = true
        set(value) {
            field = value
            scanTipView?.visibility = if (value) View.VISIBLE else View.GONE
        }
    private var scanTipView: ThingTextView? = null
    protected var options: ScanQRCodeOptions? = null
    var resultListener: ScanResultListener? = null
    private lateinit var previewLayout: FrameLayout
    private lateinit var viewfinderLayout: FrameLayout
    /**
     * Filled by resumePreview from the device's flash feature, so it stays false until camera
     * permission is held.
     */
    var isFeatureCameraFlash = false
    /**
     * Time of the latest camera permission request, in milliseconds since the epoch.
     */
    private var requestTime = 0L
    private var inactivityTimer: InactivityTimer? = null

    override fun initSystemBarColor() {}

    private fun denyWithoutAsk(): Boolean {
        val gap = System.currentTimeMillis() - requestTime
        val tooFast = gap < 700
        L.d(TAG, "deny permission interval:$gap result:$tooFast")
        return tooFast
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity is started,
     * as the Activity Result API requires. The result hides the permission tip in both outcomes.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        dismissPermissionTipShow()
        if (it) {
            resumePreview()
        } else {
            showPermissionDialog()
        }
    }

    protected open fun resumePreview() {
        // Runs from onResume and from the permission grant. It does nothing while camera
        // permission is missing, for example on the first onResume before the user answers.
        if (checkPermission(Manifest.permission.CAMERA)) {
            beepManager?.updatePrefs()
            inactivityTimer?.onResume()
            checkFlashPermission()
        }
    }

    fun choosePic() {
        openAlbum()
    }

    private fun openAlbum() {
        choosePicLauncher.launch("image/*")
    }

    /**
     * A cancelled pick gives a null URI, which is dropped, so decodePic only receives a real URI.
     */
    private val choosePicLauncher = registerForActivityResult(AlbumContact()) {
        it?.let { uri ->
            decodePic(uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The layout must be set before hideStatusBar and initView, since both look up views in
        // it.
        setContentView(R.layout.activity_base_capture)
        hideStatusBar()
        initView()
        ScanQRCodeManager.onCreate(this)
        beepManager = BeepManager(this)
        inactivityTimer = InactivityTimer(this)
        requestCameraPermission()
        L.i(TAG, "onCreate:$this savedInstanceState:$savedInstanceState")
    }

    private fun hideStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.decorView
                .systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        actionBar?.hide()
        // Pads the viewfinder container by the top system inset, so its controls sit below the
        // status bar while the window draws behind it. Returning CONSUMED stops child views from
        // also applying the inset.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v, insets ->
            val top = insets.systemWindowInsetTop
            val container: View = findViewById(R.id.viewfinder_container_ll)
            container.setPadding(
                0, top, 0, 0
            )
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        L.i(TAG, "onSaveInstanceState:$outState")
        super.onSaveInstanceState(outState)
        ScanQRCodeManager.onSaveInstanceState(this)
    }

    override fun onResume() {
        super.onResume()
        resumePreview()
    }

    /**
     * Needs onCreate to have run, since actionContainer is lateinit. A null options object leaves
     * every view untouched, and an empty tip keeps whatever text the tip view already shows.
     */
    internal fun setScanOptions(options: ScanQRCodeOptions?) {
        this.options = options
        options?.let {
            it.actionItems?.let { items ->
                actionContainer.bindActions(it.displayActionTitle, items)
            }
            val tip = it.tips
            if (!tip.isNullOrEmpty()) {
                scanTipView?.text = tip
            }
            // Passed on even when supportType is null, which leaves the choice to the subclass's
            // setScanType.
            setScanType(it.supportType)
        }
    }

    fun getScanOptions(): ScanQRCodeOptions? = options

    private fun initView() {
        mBackView = findViewById(R.id.iv_back)
        mBackView?.setOnClickListener {
            finish()
        }
        previewLayout = findViewById(R.id.preview_layout)
        viewfinderLayout = findViewById(R.id.viewfinder_layout)
        scanTipView = findViewById(R.id.tv_tip)
        actionContainer = findViewById(R.id.action_container)
    }

    /**
     * A null view is ignored; otherwise it fills the preview container, which exists only after
     * onCreate.
     */
    protected fun addPreviewView(preview: View?) {
        if (preview != null) {
            val layoutParams =
                FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            previewLayout.addView(preview, layoutParams)
        }
    }

    protected fun addFinderView(finder: View?) {
        if (finder != null) {
            val layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            viewfinderLayout.addView(finder, layoutParams)
        }
    }

    protected fun requestCameraPermission() {
        // Requests only when permission is not granted, stamping requestTime first. When
        // permission is already granted, the permission tip is hidden at once.
        if (!checkPermission(Manifest.permission.CAMERA)) {
            requestTime = System.currentTimeMillis()
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        } else {
            dismissPermissionTipShow()
        }
    }

    private fun dismissPermissionTipShow() {
        findViewById<LinearLayout>(R.id.ll_permission_request).visibility =
            View.GONE
    }

    protected fun checkPermission(permission: String) = ContextCompat.checkSelfPermission(
        this, permission
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * Shown after a denial: the close icon ends the scan, and the button opens this app's system
     * settings page.
     */
    private fun showPermissionDialog() {
        dismissPermissionTipShow()
        findViewById<RelativeLayout>(R.id.rl_permission_bottom).visibility =
            View.VISIBLE
        findViewById<ImageView>(R.id.iv_right_close).setOnClickListener {
            finish()
        }
        findViewById<ThingCommonButton>(R.id.btn_next).setOnClickListener {
            val localIntent = Intent()
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            localIntent.data = Uri.fromParts("package", packageName, null)
            startActivity(localIntent)
            // This activity finishes as soon as the settings page is launched, rather than waiting
            // for the user to come back.
            finish()
        }
    }

    abstract fun switchFlashLight()

    abstract fun getFlashLightState(): Boolean

    private fun checkFlashPermission() {
        isFeatureCameraFlash =
            packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    /**
     * Called with the URI of an image picked from the album.
     */
    abstract fun decodePic(uri: Uri)

    abstract fun setScanType(type: ScanType?)

    override fun finish() {
        L.i(TAG, "finish:$this")
        super.finish()
    }

    abstract fun restartScan()

    override fun onDestroy() {
        L.i(TAG, "onDestroy:$this")
        inactivityTimer?.shutdown()
        // Clearing the listener stops dealDecodeMsg from reporting results after destruction.
        resultListener = null
        super.onDestroy()
    }

    override fun getPageName(): String = TAG

    protected fun dealDecodeMsg(rawResultText: String?) {
        beepManager?.playBeepSoundAndVibrate()
        L.i(TAG, "dealDecodeMsg: $rawResultText, resultListener: $resultListener")
        // The listener receives this activity along with the text, which may be null.
        resultListener?.dealDecodeMsg(this, rawResultText)
    }

    override fun needLogin(): Boolean = false
}
