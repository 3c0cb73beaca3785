/*
 * Album screen that gates media queries on write-external-storage permission. With the permission
 * held it queries through the presenter; otherwise it requests the permission with request code 10
 * and queries once the result comes back granted. initPresenter binds a LocalPhotoOrVideoPresenter
 * to the album names and paths held by AlbumActivity.
 */
package com.calverex.smart.ipc.localphotovideo.activity

import android.Manifest
import android.content.pm.PackageManager
import com.calverex.smart.album.R
import com.calverex.smart.album.activity.AlbumActivity
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.utils.PermissionUtils
import com.calverex.smart.ipc.localphotovideo.presenter.LocalPhotoOrVideoPresenter

class LocalPhotoOrVideoActivity : AlbumActivity() {

    override fun queryMedia() {
        if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mPresenter?.queryMedia()
        } else {
            PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (10 == requestCode) {
            // Only the first result is checked, since one permission was requested; a denial shows
            // a storage toast and no query runs.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter?.queryMedia()
            } else {
                CameraToastUtil.showToast(this, R.string.pps_open_storage)
            }
        }
    }

    override fun initPresenter() {
        mPresenter = LocalPhotoOrVideoPresenter(this, this, mExtraAlbumNames, mExtraAbsolutePaths)
    }

}
