/*
 * Shows a list of items as a popover menu inside a focusable PopupWindow tied to an anchor view.
 * Each item becomes a popover option, and item clicks go to a listener that is given both the
 * window and the item list. On tablets the popover is measured first, and if it would not fit
 * below the anchor, its arrow orientation is flipped and the window is placed above the anchor at
 * computed coordinates. Otherwise the window drops down beneath the anchor.
 */
package com.calverex.smart.family.roomwithtag.iview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.core.view.ViewCompat

import com.calverex.smart.family.main.view.R
import com.calverex.smart.homepage.getActivity
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.widget.common.popover.ThingCommonListPopover
import com.calverex.stencil.utils.PadUtil

object TagManagerOptionsHub {

    fun showHub(context: Context, anchor: View, list: List<TagManagerHubItem>) {
        // Nothing is shown when the context has no activity, because the decor view is needed for
        // the size checks.
        val activity = context.getActivity() ?: return
        val pop = PopupWindow(context)
        pop.height = ViewGroup.LayoutParams.WRAP_CONTENT
        pop.width = ViewGroup.LayoutParams.WRAP_CONTENT
        pop.setBackgroundDrawable(ColorDrawable())
        pop.isFocusable = true
        val decorView = activity.window.decorView
        val anchorLocation = intArrayOf(0, 0)
        // The anchor's position is relative to the window; its top, index 1, drives both the fit
        // check and the placement above the anchor.
        anchor.getLocationInWindow(anchorLocation)

        var isInScreen = true

        val rootView = FrameLayout(context)
        rootView.minimumWidth = context.resources.getDimensionPixelSize(R.dimen.thing_dp_150)

        val popover = ThingCommonListPopover(context)
        popover.setArrowOrientation(0)
        popover.setItemClickListener(TagPopItemClickListener(pop, list))
        val options = list.map { it.toOption() }
        popover.setOptions(options)

        ViewCompat.setBackgroundTintList(popover, ColorStateList.valueOf(ThingTheme.b4))
        ViewCompat.setBackgroundTintMode(popover, PorterDuff.Mode.SRC_IN)
        if (PadUtil.isPad()) {
            // 需要算出平板上面的弹框展示位置是否需要往上方偏移
            measure(popover)
            val hubHeight = popover.measuredHeight
            // This is the space left below the popover. For example, a decor height of 2000, a
            // popover of 600 and an anchor 100 tall at y 1400 give -100, so the window goes above
            // the anchor.
            val showHeight = decorView.height - hubHeight - anchor.height - anchorLocation[1]
            if (showHeight < 0) {
                isInScreen = false
                popover.setArrowOrientation(1)
            }
        }

        val edgeDistance = context.resources.getDimensionPixelSize(R.dimen.thing_dp_12)
        val arrowHalfDistance = context.resources.getDimensionPixelSize(R.dimen.thing_dp_18)
        // This is the distance from the anchor's horizontal centre to the decor's right edge. For
        // example, a width of 1080 with an anchor at x 900 that is 100 wide gives 130, and the
        // arrow margin is 130 minus half the 18dp size minus the 12dp edge.
        val mDistance = decorView.width - (anchor.width.div(2) + anchorLocation[0])
        popover.setArrowRightMargin(mDistance - arrowHalfDistance.div(2) - edgeDistance)
        popover.setArrowDirection(2)
        rootView.addView(popover, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        pop.contentView = rootView
        if (isInScreen) {
            pop.showAsDropDown(anchor, 0, 0, Gravity.NO_GRAVITY)
        } else {
            measure(pop.contentView)
            val xOffset = decorView.width - pop.contentView.measuredWidth
            // The window is right-aligned to the decor, and its bottom sits at the anchor's top,
            // shifted by the status bar background's height.
            val yOffset = anchorLocation[1] - pop.contentView.measuredHeight + getStatusHeight(decorView as ViewGroup)
            pop.showAtLocation(activity.window.decorView, Gravity.NO_GRAVITY, xOffset, yOffset)
        }
    }

    /**
     * Returns the height of the decor child with the status bar background id, or 0 when there is
     * none.
     */
    private fun getStatusHeight(view: ViewGroup): Int {
        val count = view.childCount
        for (i in 0 until count) {
            val child = view.getChildAt(i)
            if (child.id == android.R.id.statusBarBackground) {
                return child.height
            }
        }
        return 0
    }

    private fun measure(view: View) {
        // Uses an AT_MOST bound of 9999 px in both directions so the measured sizes reflect the
        // content before the view is shown.
        view.measure(View.MeasureSpec.makeMeasureSpec(9999, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(9999, View.MeasureSpec.AT_MOST))
    }
}
