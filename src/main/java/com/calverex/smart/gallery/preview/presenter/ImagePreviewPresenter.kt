/*
 * Checks the write-storage permission and downloads a picture URL through DownloadPictureUtil,
 * reporting the outcome with a toast. The Context given at construction is kept and cast to
 * ImagePreviewActivity for the permission request, the download and the toasts, so it must be that
 * activity. Download callbacks arrive on a background executor, so the toasts are posted with
 * runOnUiThread.
 */
package com.calverex.smart.gallery.preview.presenter

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.gallery.preview.activity.ImagePreviewActivity
import com.calverex.smart.gallery.preview.contract.ImagePreviewContract
import com.calverex.smart.gallery.preview.tool.download.DownloadPictureUtil
import com.calverex.smart.gallery.preview.tool.download.IDownloadResult
import com.calverex.smart.utils.FamilyToastUtil

class ImagePreviewPresenter(
    view: Context
) : BasePresenter(), ImagePreviewContract.Presenter {

    companion object {
        private const val TAG = "ImagePreviewPresenter"
    }

    /**
     * Every use casts this to ImagePreviewActivity, which throws ClassCastException for any other
     * kind of Context.
     */
    private var mView: Context? = view

    /**
     * The check uses the context argument, but the rationale query and the request use mView. The
     * result is true only when the permission is already granted; otherwise it is false.
     */
    override fun checkSelfPermission(context: Context): Boolean {
        if (ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // The system dialog is requested only when no rationale should be shown; when a
            // rationale is due, nothing is requested and the caller just gets false.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    mView as ImagePreviewActivity,
                    WRITE_EXTERNAL_STORAGE
                )
            ) {
                // Request code 1 is the value the activity's onRequestPermissionsResult receives
                // for this request.
                ActivityCompat.requestPermissions(
                    mView as ImagePreviewActivity,
                    arrayOf(WRITE_EXTERNAL_STORAGE),
                    1
                )
            }
            return false
        } else {
            return true
        }
    }

    override fun downloadPicture(url: String) {
        // An empty URL returns before any cast or download, so no toast appears.
        if (TextUtils.isEmpty(url)) return
        DownloadPictureUtil.downloadPicture(mView as ImagePreviewActivity, url, object : IDownloadResult() {
            override fun onDownloadSuccess(filePah: String) {
                L.e(TAG, "onDownloadSuccess $filePah")
                (mView as ImagePreviewActivity).runOnUiThread {
                    FamilyToastUtil.showFamilyToast(mView as ImagePreviewActivity, "download success")
                }
            }

            override fun onDownloadProgress(progress: Int) {
                L.e(TAG, "onDownloadProgress $progress")
            }

            override fun onDownloadFailed() {
                L.e(TAG, "onDownloadFailed")
                (mView as ImagePreviewActivity).runOnUiThread {
                    FamilyToastUtil.showFamilyToast(mView as ImagePreviewActivity, "download failed")
                }
            }
        })
    }

}
