/*
 * Album grid contract: the model finds or deletes media entries and returns the resulting lists
 * through callbacks, and the view shows them through updateData.
 */
package com.calverex.smart.album.contract

import com.calverex.smart.album.bean.IMediaBean

interface AlbumContract {
    interface View {
        fun showLoading()

        fun hideLoading()

        fun updateData(mediaBeans: List<IMediaBean>)
    }

    interface Model {
        fun getTimeFormat(): String

        fun findAllFiles(callBack: (List<IMediaBean>) -> Unit)

        fun deleteFiles(medias: List<IMediaBean>, callBack: (List<IMediaBean>) -> Unit)
    }
}
