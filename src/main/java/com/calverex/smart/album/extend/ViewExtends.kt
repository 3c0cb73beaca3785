/*
 * Visibility shorthands; GONE frees the view's layout space, while INVISIBLE keeps it, so
 * neighbouring views stay put.
 */
package com.calverex.smart.album.extend

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
