/*
 * Pairs an empty view marker with a presenter that checks storage permission and downloads
 * pictures.
 */
package com.calverex.smart.gallery.preview.contract

import android.content.Context

object ImagePreviewContract {

    interface View

    interface Presenter {
        fun checkSelfPermission(context: Context): Boolean
        fun downloadPicture(url: String)
    }
}
