/*
 * Sizes and pads a vertical LinearLayout so that a fixed-height empty-state block sits in the
 * screen space left over after the top header, scene tab, family header, bottom bar and any
 * visible navigation bar. Every height is converted from dp to pixels, summed and subtracted from
 * the screen height. When some space remains, it is split between top and bottom padding, and the
 * layout's height grows to hold both.
 */
package com.calverex.smart.scene.home.util

import android.app.Activity
import android.widget.LinearLayout
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.base.utils.ThingBarUtils
import com.calverex.smart.scene.business.util.UIUtil

object ViewUtil {

    fun resizePadding(context: Activity, view: LinearLayout,isShow : Boolean = false ,supportWholeHouse : Boolean? = false) {
        // Locks on the class object, so concurrent calls run one at a time.
        synchronized(ViewUtil::class.java) {
            val tabHeight = UIUtil.dp2px(context, 48F) //scene tab
            // The header is the status bar height plus 56dp when the status bar shows, otherwise a
            // flat 92dp.
            val headerAddHeight = if (ThingBarUtils.isStatusBarVisible(context)) {
                UIUtil.getStatusBarHeight().let {
                    L.i("Scene", "StatusBarHeight: $it")
                    it + UIUtil.dp2px(context, 56F)
                }
            } else {
                UIUtil.dp2px(context, 92F)
            }
            L.d("Scene", "topHeight: $headerAddHeight")
            val sceneAddHeight = UIUtil.dp2px(context, 293F) // empty content height
            L.i("Scene", "emptyContentHeight: $sceneAddHeight")
            // The family header takes 68dp only when supportWholeHouse is true; false or null
            // gives 4dp.
            val familyHeadHeight = if (supportWholeHouse == true) UIUtil.dp2px(context, 68F) else UIUtil.dp2px(context, 4F)
            val bottomHeight = UIUtil.dp2px(context, 48F)
            // The navigation bar counts only when the device supports one and it is currently
            // visible; otherwise it adds nothing.
            val bottomNavigationBarHeight = if (ThingBarUtils.isSupportNavBar() && ThingBarUtils.isNavBarVisible(context)) {
                UIUtil.getNavigationBarHeight(context)
            } else {
                0
            }.let {
                L.i("Scene", "navigationBarHeight: $it")
                it
            }
            val mainOtherHeight = familyHeadHeight + sceneAddHeight + bottomHeight + bottomNavigationBarHeight
            val allHeight =
                UIUtil.getScreenHeight(context) - headerAddHeight - tabHeight - mainOtherHeight
            L.i("Scene", "emptyBottomRemainHeight: $allHeight")
            // When no space is left, the layout's size and padding are not touched.
            if (allHeight > 0) {
                val sceneList: LinearLayout = view

                val bottomGoal = 0.68
                var divProgress = 2
                // Splits the leftover at 1 : 0.68. For example, 168 px gives a bottom share of
                // 100.0 and a top share of 68.0; with isShow both are halved to 50.0 and 34.0.
                var paddingBottom = allHeight / (1 + bottomGoal)
                var paddingTop = allHeight - paddingBottom

                if (isShow){
                    paddingBottom /= divProgress
                    paddingTop /= divProgress
                }

                val params = sceneList.layoutParams
                params.height =
                    paddingBottom.toInt() + sceneAddHeight + paddingTop.toInt()
                sceneList.layoutParams = params

                val finalTop = (paddingTop / divProgress).toInt()
                L.i("Scene", "half paddingTop: $finalTop")

                val finalBottom = (paddingBottom / divProgress).toInt()
                L.i("Scene", "half paddingBottom: $finalBottom")

                // Applies half of each share as padding, with the Double values truncated; the
                // unhalved 168 px case gives a top of 34 and a bottom of 50.
                sceneList.setPadding(0, (paddingTop/2).toInt(),0, (paddingBottom/2).toInt())

            }
        }
    }
}
