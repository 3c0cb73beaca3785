package com.calverex.smart.camera.uiview.extend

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

/** Enabled at full colour, or disabled and greyed (half transparent). */
fun View.enableWithGray(enable: Boolean) {
    isEnabled = enable
    alpha = if (enable) 1f else 0.5f
}
