package com.calverex.smart.ipc.localphotovideo.presenter

import android.app.Activity
import com.calverex.smart.album.contract.AlbumContract
import com.calverex.smart.album.presenter.AlbumPresenter
import com.calverex.smart.ipc.localphotovideo.model.LocalPhotoOrVideoModel

/**
 * The camera's local album: the album page's presenter over the camera's snapshot and recording
 * folders ({@link LocalPhotoOrVideoModel}: a recording's same-named cover files are left out).
 */
class LocalPhotoOrVideoPresenter(
    context: Activity,
    view: AlbumContract.View,
    mExtraAlbumNames: Array<String>?,
    mExtraAbsolutePaths: Array<String>?
) : AlbumPresenter(context, view, mExtraAlbumNames, mExtraAbsolutePaths) {

    init {
        mModel.onDestroy()
        mModel = LocalPhotoOrVideoModel(context, mHandler, mExtraAlbumNames, mExtraAbsolutePaths)
    }
}
