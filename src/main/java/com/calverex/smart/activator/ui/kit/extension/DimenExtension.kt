package com.calverex.smart.activator.ui.kit.extension

import android.content.Context

/** [dp] in the screen's pixels, rounded to the nearest. */
fun dp2px(dp: Int, context: Context): Int =
    (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/** This many dp in the screen's pixels. */
@JvmName("dpToPx")
fun Int.dp2px(context: Context): Int = dp2px(this, context)
