/*
 * Shows a mini-app page as a sheet over the previous screen. wrapHalfPageView puts the content in
 * a vertical LinearLayout and asks the half-page manager for a placeholder sized to the computed
 * top margin. setHalPageAttributes makes the window transparent and sizes it to the screen height
 * minus the navigation bar. Both hooks run from GZLActivity.onCreate: wrapHalfPageView before
 * setContentView, and setHalPageAttributes after the container is found.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.calverex.smart.base.utils.ThingScreenUtils
import com.calverex.smart.base.utils.ThingSizeUtils

open class GZLHalfPageActivity : GZLActivity() {
    private var topMargin = 0
    private var topMarginPercent = 0.0
    private var marginHeight = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, using whatever miniApp holds at that point.
        StatusBarUtil.setStatusBarModeByMiniAppId(this, miniApp?.getMiniAppId())
        super.onCreate(savedInstanceState)

    }

    override fun wrapHalfPageView(contentView: View): View {
        topMargin = intent.getIntExtra(
            "topMargin", 0
        )
        topMarginPercent = intent.getDoubleExtra(
            "topMarginPercent", 0.0
        )
        val mainLayout = LinearLayout(this)
        mainLayout.orientation = LinearLayout.VERTICAL
        // In pad mode the content takes the pad safe-area width and height and sits centred
        // horizontally at the top; otherwise it fills the layout.
        val lp: LinearLayout.LayoutParams = if (GZLWrapper.showAsNormalPad(this)) {
            val sizeToShow: IntArray = GZLPadUtil.getSafeAreaSize(this)
            LinearLayout.LayoutParams(sizeToShow[0], sizeToShow[1])
        } else {
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        if (GZLWrapper.showAsNormalPad(this)) {
            lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        }


        // topMargin is in dp; zero or a negative value means no fixed margin.
        var marginHeight = if (topMargin > 0) {
            ThingSizeUtils.dip2px(this, topMargin)
        } else {
            0
        }
        // A positive percent replaces the dp margin. Example: a 2400 px screen with a 100 px
        // status bar at 25 percent gives 2300 × 25 / 100 = 575 px.
        if (topMarginPercent > 0f) {
            val screenHeight = resources.displayMetrics.heightPixels
            //通过百分比设置的弹窗，需要减去状态栏的高度
            marginHeight = (
                    (screenHeight - StatusBarUtil.getStatusBarHeight(this)) *
                            topMarginPercent / 100).toInt()
        }
        // Called before the content is added, so any view the manager places in mainLayout comes
        // before the content.
        miniApp?.halfPageManager?.addPlaceholderView(
            this, mainLayout,
            marginHeight
        )
        mainLayout.addView(contentView, lp)
        return mainLayout
    }

    override fun setHalPageAttributes() {
        layoutContainer?.run {
            radius = resources.getDimension(R.dimen.miniapp_pad_corner_radius)
        }
        val window = window ?: return
        val windowAttr = window.attributes ?: WindowManager.LayoutParams()
        windowAttr.width = WindowManager.LayoutParams.MATCH_PARENT
        windowAttr.height = WindowManager.LayoutParams.MATCH_PARENT
        // Replaces the MATCH_PARENT height just set. For example, a 2400 px screen with a 120 px
        // navigation bar gives 2280.
        windowAttr.height =
            ThingScreenUtils.getScreenHeight() - StatusBarUtil.getNavigationBarHeight(this)
        window.attributes = windowAttr
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dim behind the window is cleared only when the manager reports isLastPageHalf;
        // otherwise the window flags keep it.
        val clearDim = miniApp?.halfPageManager?.isLastPageHalf == true
        if (clearDim) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }


}
