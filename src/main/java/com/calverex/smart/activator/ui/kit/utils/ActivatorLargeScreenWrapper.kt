package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.basic.split.LargeScreen

/** The pairing pages' view of the large-screen (pad, split window) layout. */
object ActivatorLargeScreenWrapper {

    @JvmStatic
    fun showAsNormalPad(context: Context?): Boolean = LargeScreen.showAsNormalPad(context)

    @JvmStatic
    fun isPad(): Boolean = LargeScreen.isPad()

    @JvmStatic
    fun isSplitMode(context: Context?): Boolean = LargeScreen.isSplitMode(context)

    /** The widest a popup or bottom dialog may be on a pad. */
    @JvmStatic
    fun getMaxWidthForPopup(context: Context): Int = ThingPadUtil.getMaxWidthForDialogOnPad(context)

    /** The width and height the page may use. */
    @JvmStatic
    fun getActivitySafeSize(context: Context): IntArray = LargeScreen.getSafeAreaSize(context)
}
