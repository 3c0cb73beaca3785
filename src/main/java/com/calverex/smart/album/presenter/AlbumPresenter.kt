/*
 * Loads album media and deletes selected items, keeping a shared list in sync with the view.
 * queryMedia shows loading, replaces mMediaBeans with the model's result and then pushes the list
 * to the view. deleteFiles sends the selected MediaBeans that have a URI to the model. In the
 * model's callback, it removes the deleted items and any time header left with no media after it.
 * onDestroy also releases the model.
 */
package com.calverex.smart.album.presenter

import android.app.Activity
import com.calverex.smart.album.bean.IMediaBean
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.bean.MediaTimeBean
import com.calverex.smart.album.contract.AlbumContract
import com.calverex.smart.album.model.AlbumModel
import com.calverex.smart.android.mvp.presenter.BasePresenter

/**
 * 相册主页面Presenter
 */
open class AlbumPresenter(val context: Activity, val view: AlbumContract.View, mExtraAlbumNames: Array<String>?, mExtraAbsolutePaths: Array<String>?) : BasePresenter() {
    companion object{
        private const val TAG = "AlbumPresenter"
    }

    /**
     * The model is built at construction with the mHandler inherited from BasePresenter.
     */
    protected var mModel: AlbumModel = AlbumModel(context, mHandler,mExtraAlbumNames,mExtraAbsolutePaths)

    protected var mMediaBeans: ArrayList<IMediaBean> = ArrayList()

    open fun queryMedia() {
        view.showLoading()
        mModel.findAllFiles {
            mMediaBeans.clear()
            mMediaBeans.addAll(it)
            view.updateData(mMediaBeans)
            view.hideLoading()
        }
    }

    fun hasSelectFiles(): Boolean = mMediaBeans.any { it is MediaBean && it.isSelect }

    fun deleteFiles() {
        val selectFiles = mMediaBeans.filter { it is MediaBean && it.isSelect && it.mediaUri != null }
        mModel.deleteFiles(selectFiles) {
            // it is the collection the model reports as deleted; any selected item not in it stays
            // in the list.
            mMediaBeans.removeAll(it)
            // 重构数组，去除多余的标题
            val removeElements = ArrayList<IMediaBean>()
            for (i in mMediaBeans.indices) {
                // A header is dropped when it is last or directly followed by another header. For
                // example, [T1, A, T2] with A deleted becomes [T1, T2], and both headers are
                // removed.
                if (mMediaBeans[i] is MediaTimeBean && (i == mMediaBeans.size - 1 || mMediaBeans[i + 1] is MediaTimeBean)) {
                    removeElements.add(mMediaBeans[i])
                }
            }
            mMediaBeans.removeAll(removeElements)
            view.updateData(mMediaBeans)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }
}
