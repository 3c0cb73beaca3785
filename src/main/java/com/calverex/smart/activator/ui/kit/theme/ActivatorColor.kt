/*
 * Resolves the activator theme color and its nine numbered variants from color resources. They are
 * offered both as Context extensions and as plain top-level functions that take the context as an
 * argument. Darkness is judged by ThingTheme on the base color only.
 */
package com.calverex.smart.activator.ui.kit.theme

import android.content.Context

import androidx.core.content.ContextCompat

import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.theme.ThingTheme

fun Context.getActivatorColor(): Int {
    return ContextCompat.getColor(this, R.color.thing_theme_color_b_activator)
}

fun Context.isDarkActivatorColor(): Boolean {
    return ThingTheme.isDarkColor(getActivatorColor())
}

/**
 * Only alpha values 1 to 9 are accepted, each picking its matching n1 to n9 resource; 0, 10 or any
 * other value throws IllegalArgumentException.
 */
fun Context.getActivatorColor(alpha: Int): Int {
    return ContextCompat.getColor(this, when (alpha) {
        1 -> R.color.thing_theme_color_b_activator_n1
        2 -> R.color.thing_theme_color_b_activator_n2
        3 -> R.color.thing_theme_color_b_activator_n3
        4 -> R.color.thing_theme_color_b_activator_n4
        5 -> R.color.thing_theme_color_b_activator_n5
        6 -> R.color.thing_theme_color_b_activator_n6
        7 -> R.color.thing_theme_color_b_activator_n7
        8 -> R.color.thing_theme_color_b_activator_n8
        9 -> R.color.thing_theme_color_b_activator_n9
        else -> throw IllegalArgumentException("unknown color")
    })
}

// The pairing pages also call these with the context as the first argument.
@JvmName("activatorColorOf")
fun getActivatorColor(context: Context): Int = context.getActivatorColor()

/**
 * The JVM rename is needed because the two-argument extension already compiles to
 * getActivatorColor(Context, int). Under activatorColorOf, this function and the one-argument
 * version are overloads that differ by parameter count.
 */
@JvmName("activatorColorOf")
fun getActivatorColor(context: Context, alpha: Int): Int = context.getActivatorColor(alpha)

@JvmName("isDarkActivatorColorOf")
fun isDarkActivatorColor(context: Context): Boolean = context.isDarkActivatorColor()
