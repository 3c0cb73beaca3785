/*
 * Runs barcode scanning for a capture screen, either live through a camera preview or once on a
 * picked image. The accepted formats come from the scan options' supportType: QRCode selects 2D
 * formats, BarCode selects linear ones plus PDF417, and anything else accepts all formats. The
 * live preview is built once, on the first resume that has camera permission, and later resumes
 * only call through to the base class. In both paths only the first detected barcode's raw value
 * is passed to dealDecodeMsg.
 */
package com.calverex.smart.mlkit.qrcode.activity

import android.Manifest
import android.net.Uri
import android.os.Bundle
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.calverex.smart.mlkit.qrcode.view.RemoteView
import com.calverex.smart.mlkit.qrcode.view.ViewfinderView
import com.calverex.smart.multimedia.qrcode.api.ScanType
import com.calverex.smart.multimedia.qrcode.api.base.BaseCaptureActivity
import java.io.IOException

open class CaptureActivity : BaseCaptureActivity() {
    /**
     * Set after the preview and viewfinder are attached, so repeated resumes do not add them a
     * second time.
     */
    private var isAleardyAdd = false
    private var remoteView: RemoteView? = null
    private var finderView: ViewfinderView? = null
    private var picScanner: BarcodeScanner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun resumePreview() {
        super.resumePreview()
        // Without camera permission nothing is built and the flag stays false, so a later resume
        // after permission is granted still sets up the preview.
        if (checkPermission(Manifest.permission.CAMERA)) {
            if (!isAleardyAdd) {
                val options: BarcodeScannerOptions
                BarcodeScannerOptions.Builder().run {
                    // options is a val assigned in every branch, so it is definitely initialized
                    // before it is used below.
                    when (getScanOptions()?.supportType) {
                        ScanType.QRCode ->
                            options =
                                setBarcodeFormats(
                                        Barcode.FORMAT_QR_CODE,
                                        Barcode.FORMAT_AZTEC,
                                        Barcode.FORMAT_DATA_MATRIX
                                )
                                    .build()
                        ScanType.BarCode ->
                            options =
                                setBarcodeFormats(
                                        Barcode.FORMAT_PDF417,
                                        Barcode.FORMAT_CODE_39,
                                        Barcode.FORMAT_CODE_93,
                                        Barcode.FORMAT_CODE_128,
                                        Barcode.FORMAT_EAN_13,
                                        Barcode.FORMAT_EAN_8,
                                        Barcode.FORMAT_ITF,
                                        Barcode.FORMAT_UPC_A,
                                        Barcode.FORMAT_UPC_E,
                                        Barcode.FORMAT_UPC_E,
                                        Barcode.FORMAT_CODABAR
                                )
                                    .build()
                        else -> options = setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build()
                    }
                }

                // The live preview gets the options chosen above, so live scanning honours the
                // requested scan type.
                remoteView = RemoteView.Builder(this@CaptureActivity).setOptions(options).build()
                remoteView?.setOnResultCallback(
                        object : RemoteView.OnResultCallback {
                            override fun onResult(barcodes: List<Barcode>) {
                                // Empty callbacks are ignored; when several barcodes are found in
                                // one frame, only index 0 is handled.
                                if (barcodes.isNullOrEmpty()) return
                                dealDecodeMsg(barcodes[0].rawValue)
                            }
                        }
                )
                addPreviewView(remoteView)

                finderView = ViewfinderView(this@CaptureActivity, null)
                addFinderView(finderView)

                isAleardyAdd = true
                // The viewfinder is started only after both views have been attached.
                finderView?.start()
            }
        }
    }

    override fun setScanType(type: ScanType?) {

    }

    /**
     * This and switchFlashLight do nothing until resumePreview has created remoteView.
     */
    override fun restartScan() {
        remoteView?.restartScan()
    }

    override fun switchFlashLight() {
        remoteView?.switchLight()
    }

    /**
     * Reports false before the preview exists.
     */
    override fun getFlashLightState(): Boolean = remoteView?.flashLightState ?: false

    override fun decodePic(uri: Uri) {
        try {
            // Reading the uri can throw IOException, which is caught below and only logged, so no
            // result is delivered.
            val image = InputImage.fromFilePath(this, uri)
            val barcodeScannerOptions =
                BarcodeScannerOptions.Builder().run {
                    when (getScanOptions()?.supportType) {
                        ScanType.QRCode ->
                            setBarcodeFormats(
                                Barcode.FORMAT_QR_CODE,
                                Barcode.FORMAT_AZTEC,
                                Barcode.FORMAT_DATA_MATRIX
                            ).build()
                        ScanType.BarCode ->
                            setBarcodeFormats(
                                Barcode.FORMAT_PDF417,
                                Barcode.FORMAT_CODE_39,
                                Barcode.FORMAT_CODE_93,
                                Barcode.FORMAT_CODE_128,
                                Barcode.FORMAT_EAN_13,
                                Barcode.FORMAT_EAN_8,
                                Barcode.FORMAT_ITF,
                                Barcode.FORMAT_UPC_A,
                                Barcode.FORMAT_UPC_E,
                                Barcode.FORMAT_UPC_E,
                                Barcode.FORMAT_CODABAR
                            ).build()
                        else -> setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build()
                    }
                }
            // A separate scanner client is created for each picked image, configured the same way
            // as the live preview.
            val picScanner = BarcodeScanning.getClient(barcodeScannerOptions)
            // kept so that onDestroy can release it
            this.picScanner = picScanner
            picScanner
                .process(image)
                .addOnSuccessListener { barcodes ->
                    // The client is closed once processing finishes, whatever the result.
                    picScanner.close()
                    if (!barcodes.isNullOrEmpty()) {
                        dealDecodeMsg(barcodes[0].rawValue)
                    }
                }
                .addOnFailureListener {
                    // On failure nothing reaches dealDecodeMsg; the error is only printed.
                    it.printStackTrace()
                    picScanner.close()
                }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Releases the most recent picture scanner, including one whose processing has not yet
        // finished.
        picScanner?.close()
        super.onDestroy()
    }
}
