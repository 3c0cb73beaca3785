/*
 * Forwards a delete result to an optional callback, doing nothing when none was given.
 */
package com.calverex.smart.album.presenter

internal class AlbumContentModelDeleteFileCallback(private val callBack: ((Boolean) -> Unit )?) : (Boolean) -> Unit {

    override fun invoke(isSuccess: Boolean) {
        callBack?.invoke(isSuccess)
    }
}
