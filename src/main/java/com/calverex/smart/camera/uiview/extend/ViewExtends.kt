package com.calverex.smart.camera.uiview.extend

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}
