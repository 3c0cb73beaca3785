/*
 * Runs after the handler delay and sets the owner activity's window alpha back to 1, undoing the
 * 0.7 set when the popup opened.
 */
package com.calverex.smart.uicommonanimation.transition

internal class ThingTransitionResetRunnable(
    private val owner: ThingTransitionPopupDismissListener,
) : Runnable {
    override fun run() {
        val lp = owner.activity.window.attributes
        lp.alpha = 1f
        owner.activity.window.attributes = lp
    }

}
