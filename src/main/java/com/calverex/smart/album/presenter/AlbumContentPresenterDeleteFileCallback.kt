/*
 * Handles the delete result for one media item. On failure it only logs the item's URI. On success
 * it tells the presenter's view that this item's deletion finished.
 */
package com.calverex.smart.album.presenter

import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.android.common.utils.L

internal class AlbumContentPresenterDeleteFileCallback(private val mediaBean: MediaBean, private val presenter: AlbumContentPresenter) : (Boolean) -> Unit {

    override fun invoke(isSuccess: Boolean) {
        if (!isSuccess) {
            L.e("AlbumContentPresenter", "delete fail, path: ${mediaBean.mediaUri?.toString()})")
        } else {
            presenter.mView.onDeleteMediaFinish(mediaBean)
        }
    }
}
