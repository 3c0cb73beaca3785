package com.calverex.smart.activator.ui.kit.utils

import android.content.Context

/** The screen's width in pixels, as the pairing pages' pop-ups size themselves by it. */
fun Context.getScreenWidth(): Int = getScreenWidth(this)
