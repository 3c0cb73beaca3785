/*
 * Answers pad and large-screen layout questions for scene screens by delegating to ThingPadUtil
 * and LargeScreen, using the application from MicroContext where no Context is passed. Each method
 * is stateless and independent, so callers may invoke them in any order.
 */
package com.calverex.smart.scene.business.util

import android.content.Context
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext

object PadWrapperUtil {
    fun getPadPopupSizeSpec(context: Context): IntArray {
        return ThingPadUtil.getPadPopupSizeSpec(context)
    }

    fun getMaxWidthForDialogOnPad(context: Context): Int {
        return ThingPadUtil.getMaxWidthForDialogOnPad(context)
    }

    fun showAsNormalPad(): Boolean {
        var result = false
        result = LargeScreen.showAsPadLandScape(MicroContext.getApplication())
        return result
    }

    /**
     * Returns true if LargeScreen reports landscape pad layout for the application; otherwise
     * falls back to ThingPadUtil.isPadDevice, so a device counted as a pad yields true even when
     * LargeScreen says no. Both branches log the result.
     */
    fun showAsPadLandScape(): Boolean {
        var result = false
        result = LargeScreen.showAsPadLandScape(MicroContext.getApplication())
        if (result) {
            L.d("PadWrapperUtil", "showAsPadLandScape : $result")
            return result
        }
        result = ThingPadUtil.isPadDevice()
        L.d("PadWrapperUtil", "showAsPadLandScape : $result")
        return result
    }

    fun isPadMode(): Boolean {
        var result = false
        result = LargeScreen.isPad()
        return result
    }

    fun isSplitMode(context: Context): Boolean {
        var result = false
        result = LargeScreen.isSplitMode(context)
        return result
    }

    fun getSafeSizeForNormalActivity(): IntArray {
        return LargeScreen.getSafeAreaSizeForNormalActivity()
    }
}
