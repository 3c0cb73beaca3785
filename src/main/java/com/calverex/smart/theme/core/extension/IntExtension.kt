/*
 * Adds color helpers on ARGB Int values, all delegating to ColorUtil. They derive disabled,
 * pressed, grey-overlay and blended variants of a color.
 */
package com.calverex.smart.theme.core.extension

import com.calverex.smart.theme.config.util.ColorUtil

fun Int.isLightColor(): Boolean {
    return ColorUtil.isLightColor(this)
}

fun Int.isDarkColor(): Boolean {
    return ColorUtil.isDarkColor(this)
}

fun Int.asColorWithAlpha(alpha: Float): Int = ColorUtil.colorWithAlpha(this, alpha)
/**
 * The receiver's own alpha becomes a 0..1 fraction, and 0.2 times that is handed to
 * colorWithAlpha. An opaque color (alpha 255) gives 0.2, and alpha 128 gives about 0.502 × 0.2 ≈
 * 0.1.
 */
fun Int.disableColor(): Int {
    val color = this
    val alpha = ColorUtil.alpha(color)
    val value = alpha.toFloat() / 255.0f

    // 禁用色：在原有透明度基础上乘以 0.2
    val factor = 0.2f * value
    return color.asColorWithAlpha(factor)
}

/**
 * Picks the overlay by brightness: 10% black over light colors and 10% white over dark ones.
 * blendARGB takes the overlay first and the receiver second.
 */
fun Int.pressedColor(): Int {
    val color = this
    val overlayColor = if (ColorUtil.isLightColor(color)) {
        ColorUtil.argb(0.1f, 0.0f, 0.0f, 0.0f)
    } else {
        ColorUtil.argb(0.1f, 1.0f, 1.0f, 1.0f)
    }
    return ColorUtil.blendARGB(overlayColor, color)
}

/**
 * Returns only the overlay and never mixes in the receiver: 5% black for light receivers,
 * otherwise 10% white.
 */
fun Int.greyColor(): Int {
    val gray = if (isLightColor()) {
        ColorUtil.argb(0.05f, 0.0f, 0.0f, 0.0f)
    } else {
        ColorUtil.argb(0.1f, 1.0f, 1.0f, 1.0f)
    }

    return gray
}

/**
 * The argument goes first and the receiver second, the same order pressedColor uses.
 */
fun Int.blendColor(color: Int): Int {
    return ColorUtil.blendARGB(color, this)
}
