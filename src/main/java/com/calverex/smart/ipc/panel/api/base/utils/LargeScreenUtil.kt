/*
 * Static large-screen helpers that hand pad detection, safe-area size, popup size spec and
 * split-screen support to the platform pad and split utilities.
 */
package com.calverex.smart.ipc.panel.api.base.utils

import android.content.Context
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.basic.split.ThingSplitController
import com.calverex.smart.api.MicroContext
import kotlin.jvm.JvmStatic

object LargeScreenUtil {

    @JvmStatic
    fun isPad(): Boolean {
        return ThingPadUtil.isPad()
    }

    @JvmStatic
    fun isSupportSplit(context: Context?): Boolean {
        // A null context falls back to the application context from MicroContext, so callers
        // without a Context can still query split support.
        var ctx = context
        if (null == context) {
            ctx = MicroContext.getApplication()
        }
        return ThingSplitController.isSupportSplit(ctx)
    }

    @JvmStatic
    fun getPadSafeArea(context: Context): IntArray {
        return ThingPadUtil.getSafeAreaSize(context)
    }

    @JvmStatic
    fun getPadPopupSizeSpec(context: Context): IntArray {
        return ThingPadUtil.getPadPopupSizeSpec(context)
    }

    @JvmStatic
    fun showAsPad(context: Context? = null): Boolean {
        return isPad()
    }

}
