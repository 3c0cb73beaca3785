/*
 * Handles T2B popup dismissal: schedules ThingTransitionResetRunnable to restore window alpha 400
 * ms later and, when hasContentViewAni is set, slides the decor view back to zero translation.
 */
package com.calverex.smart.uicommonanimation.transition

import android.app.Activity
import android.os.Handler
import android.widget.PopupWindow

/**
 * T2B弹窗关闭时恢复窗口透明度，并按需复位contentView位移
 */
internal class ThingTransitionPopupDismissListener(
    private val transition: ThingTransition,
    val activity: Activity,
    private val popupWindow: PopupWindow,
    private val hasContentViewAni: Boolean,
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        Handler().postDelayed(ThingTransitionResetRunnable(this), 400)
        popupWindow.dismiss()
        if (hasContentViewAni) transition.popContentAnimation(activity.window.decorView, false)
    }
}
