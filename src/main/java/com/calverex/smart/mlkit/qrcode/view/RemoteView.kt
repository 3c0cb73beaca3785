/*
 * Shows a live camera preview and scans it for barcodes with ML Kit, handing decoded results to a
 * single callback. When the inflating context is a LifecycleOwner, init binds a
 * LifecycleCameraController to it, watches its torch state and installs the analyzer. The analyzer
 * runs on the main thread, and the isScan flag lets only one non-empty batch of barcodes through
 * until restartScan reopens it. Detaching from the window closes the scanner, and restartScan
 * builds a new one if needed.
 */
package com.calverex.smart.mlkit.qrcode.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.camera.core.ImageAnalysis.COORDINATE_SYSTEM_VIEW_REFERENCED
import androidx.camera.core.TorchState
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.mlkit.vision.MlKitAnalyzer
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.calverex.smart.mlkit.qrcode.R
import java.util.concurrent.atomic.AtomicBoolean

/**
 *This custom View can opens the default back-facing camera, starts preview streaming, and performs code scanning using ML Kit.
 */
class RemoteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, private var options: BarcodeScannerOptions? = null
) : FrameLayout(context, attrs, defStyleAttr) {

    private var lifecycleOwner: LifecycleOwner? = null

    private var cameraController: LifecycleCameraController? = null

    private lateinit var previewView: PreviewView

    private var barcodeScanner: BarcodeScanner? = null

    private var resultCallback: OnResultCallback? = null

    /**
     * Gate for delivering results: while true, the next non-empty batch is delivered, and
     * compareAndSet turns it false so later frames are ignored until restartScan.
     */
    private val isScan = AtomicBoolean(true)

    /**
     * Query whether the flash is turned on.
     */
    var flashLightState = false
        /**
         * Written only by the torchState observer, so it follows the state the camera reports, not
         * the last request.
         */
        private set

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.qrcode_mlkit_remote_view_layout, this)
        previewView = findViewById(R.id.camera_preview)
        previewView.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        // If the context is not a LifecycleOwner, cameraController stays null and no analyzer is
        // installed, so switchLight does nothing.
        lifecycleOwner = context as? LifecycleOwner
        lifecycleOwner?.run {
            cameraController = LifecycleCameraController(context).also {
                it.bindToLifecycle(this)
                previewView.controller = it
                it.torchState.observe(this) { state ->
                    this@RemoteView.flashLightState = state == TorchState.ON
                }
            }
            clearAndSetAnalyzer()
        }
    }

    /**
     * Set up a listening Callback to the actual bar code Result.
     */
    fun setOnResultCallback(callback: OnResultCallback) {
        resultCallback = callback
    }

    /**
     * Resume scanning.
     */
    fun restartScan() {
        // The scanner is null after onDetachedFromWindow, and rebuilding it also registers a new
        // analyzer with the controller.
        if (barcodeScanner == null) {
            clearAndSetAnalyzer()
        }
        isScan.set(true)
    }

    /**
     * Turn on or Turn off the flash
     */
    fun switchLight() {
        // Asks for the opposite of the last reported torch state, so flashLightState changes only
        // once the observer sees the new state.
        cameraController?.enableTorch(!flashLightState)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        barcodeScanner?.close()
        // Setting the field to null is how restartScan knows it must rebuild the scanner.
        barcodeScanner = null
    }

    private fun clearAndSetAnalyzer() {
        barcodeScanner?.close()
        // Uses the options passed to the constructor or Builder, and otherwise the ML Kit default
        // client.
        barcodeScanner = options?.let {
            BarcodeScanning.getClient(it)
        } ?: BarcodeScanning.getClient()
        // Clearing first leaves only the newly built analyzer attached.
        cameraController?.clearImageAnalysisAnalyzer()
        // The lambda reads results through this local reference, so its lookup key stays the
        // scanner the analyzer was built with.
        val barcodeScanner = barcodeScanner!!
        cameraController?.setImageAnalysisAnalyzer(
            CameraXExecutors.mainThreadExecutor(),
            MlKitAnalyzer(
                listOf(barcodeScanner), COORDINATE_SYSTEM_VIEW_REFERENCED,
                CameraXExecutors.mainThreadExecutor()
            ) { result: MlKitAnalyzer.Result? ->
                val barcodeResults: List<Barcode>? = result?.getValue(barcodeScanner)
                // Empty or missing results leave isScan true, so scanning continues.
                if ((barcodeResults != null) && barcodeResults.isNotEmpty()) {
                    if (isScan.compareAndSet(true, false)) {
                        resultCallback?.onResult(barcodeResults)
                    }
                }
            })
    }

    interface OnResultCallback {
        fun onResult(barcodes: List<Barcode>)
    }

    /**
     * Builds a view only from a context and optional options, with no XML attributes.
     */
    class Builder(private val context: Context) {
        private var options: BarcodeScannerOptions? = null
        fun setOptions(options: BarcodeScannerOptions): Builder {
            this.options = options
            return this
        }

        fun build(): RemoteView = options?.let {
            RemoteView(context, options = it)
        } ?: RemoteView(context)
    }

}
