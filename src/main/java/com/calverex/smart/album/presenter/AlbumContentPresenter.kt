/*
 * Asks AlbumTools to delete a media item by its uri. The callback chain carries both the bean and
 * this presenter, so the page can be told which item finished.
 */
package com.calverex.smart.album.presenter

import android.app.Activity
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.contract.AlbumContentContract
import com.calverex.smart.album.utils.AlbumTools
import com.calverex.smart.android.mvp.presenter.BasePresenter

/**
 * 相册详情页Presenter: deletes the media shown and tells the page when it is gone.
 */
open class AlbumContentPresenter(val context: Activity, val mView: AlbumContentContract.View) : BasePresenter() {

    private val mTools: AlbumTools = AlbumTools(context)

    fun deleteFile(mediaBean: MediaBean?) {
        // A null bean returns at once, and the view gets no callback.
        mediaBean ?: return
        mTools.deleteFile(
            context,
            mediaBean.mediaUri,
            AlbumContentModelDeleteFileCallback(AlbumContentPresenterDeleteFileCallback(mediaBean, this))
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the tools' pending query once the base teardown has run.
        mTools.cancelQuery()
    }
}
