/*
 * Pre-draw listener that adjusts the right margin of the navigation view. That view is the
 * wrapper's delegate if, at construction, it was a View attached to a parent, and the wrapper
 * itself otherwise. The margin is set to base when the view's measured width reaches the space
 * left of the leftmost visible view in views, and to 0 otherwise. The draw is cancelled only when
 * the margin changes, so the next pass is laid out with the new margin.
 */
package com.calverex.smart.scene.home.widget

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.theme.R
import com.calverex.smart.uibizcomponents.scenesnav.wrapper.SceneNavWrapper
import kotlin.math.min

class SceneFamilyNameAdjustor(
    private val homeNavWrapper: SceneNavWrapper,
    private val views: List<View>,
) : ViewTreeObserver.OnPreDrawListener {

    private val TAG = "SceneFamilyNameAdjustor"
    /**
     * Sentinel above any left coordinate. If it is still unchanged after the loop, no view was
     * counted.
     */
    private val largeValue = 999999999
    private val base = homeNavWrapper.context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p4)
    private val isDelegateInflated: Boolean
    private var delegateV: View? = null
    init {
        (homeNavWrapper.delegate as? View)?.let {
            delegateV = it
        }
        isDelegateInflated = delegateV?.parent != null
    }

    override fun onPreDraw(): Boolean {
        L.d(TAG, "onPreDraw, isDelegateInflated: $isDelegateInflated")
        var measuredV: View? = if (isDelegateInflated) delegateV!! else homeNavWrapper
        if (measuredV == null) return true
        if (measuredV?.visibility != View.VISIBLE || measuredV?.width!! <= 0 || measuredV?.height!! <= 0) {
            return true
        }

        var minLeft = largeValue
        views.forEach {
            if (it.visibility == View.VISIBLE && it.width > 0 && it.height > 0) {
                minLeft = min(minLeft, it.left)
            }
        }
        if (minLeft == largeValue) {
            return true
        }

        // The view's layout params must be MarginLayoutParams, otherwise the cast throws
        // ClassCastException.
        val lp = measuredV?.layoutParams as ViewGroup.MarginLayoutParams
        val allowMaxW = minLeft - base
        // For example, minLeft 300 and base 16 give allowMaxW 284. A measured width of 290 gets
        // margin 16, and a width of 200 gets 0.
        val newRightMargin = if (allowMaxW <= measuredV?.measuredWidth!!) base else 0
        L.d(TAG, "onPreDraw allowMaxW: $allowMaxW, measuredW:${measuredV?.measuredWidth}, left: $minLeft, nowRightMargin: ${lp.rightMargin}")
        if (lp.rightMargin != newRightMargin) {
            lp.rightMargin = newRightMargin
            measuredV?.layoutParams = lp
            L.i(TAG, "onPreDraw cancel, rightMargin: ${newRightMargin}")
            return false
        }
        return true
    }

}
