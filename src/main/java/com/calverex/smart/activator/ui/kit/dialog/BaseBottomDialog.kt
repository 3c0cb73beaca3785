/*
 * Base for activator bottom dialogs. setWindowParams places the window at the screen bottom with a
 * sheet animation, a theme-based dim and a transparent background, and chooses the width and
 * background for pad or phone.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper
import com.calverex.smart.common.ktx.dp
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.util.ColorUtil

abstract class BaseBottomDialog(context: Activity) : Dialog(context) {

    private var listener: OnClickListener? = null

    fun setWindowParams(root: View, window: Window?){
        // Decor padding is cleared so the content reaches the window edges.
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.apply {
            val windowLP = this.attributes
            // On pads the width is capped and the sheet sits 34dp above the bottom edge, since y
            // offsets from the gravity edge; otherwise the sheet fills the width.
            if (ActivatorLargeScreenWrapper.showAsNormalPad(context)) {
                windowLP.width = ActivatorLargeScreenWrapper.getMaxWidthForPopup(context)
                windowLP.y = 34.dp()
                root.setBackgroundResource(R.drawable.popup_land_switch_activator_way_bg)
            } else {
                windowLP.width = WindowManager.LayoutParams.MATCH_PARENT
                root.setBackgroundResource(R.drawable.popup_switch_activator_way_bg)
            }
            windowLP.gravity = Gravity.BOTTOM
            windowLP.windowAnimations = R.style.ThingCommonActionSheetAnimation
            // Converts the theme color's alpha to a dim of 0 to 1; for example, alpha 128 gives
            // about 0.5.
            windowLP.dimAmount = ColorUtil.alpha(ThingTheme.B1().n8) / 255f
            this.attributes = windowLP
            this.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
    }

    interface OnClickListener {
        fun sure(dialog: Dialog)
        fun cancel(dialog: Dialog)
    }

    fun setListener(l: OnClickListener) {
        this.listener = l
    }
}
