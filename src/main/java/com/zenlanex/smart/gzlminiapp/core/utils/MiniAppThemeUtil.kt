/*
 * Stateless helpers for mini app theming. They decide dark mode from a numeric theme type and
 * build a selected/normal ColorStateList. They also use a page config to set status bar mode,
 * navigation bar visibility, title and colors, and a top margin below the status bar.
 */
package com.zenlanex.smart.gzlminiapp.core.utils

import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppPageConfig
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.GZLNavigationBar
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import kotlin.jvm.JvmStatic

object MiniAppThemeUtil {
    @JvmStatic
    fun isAppCurrentDark(): Boolean {
        return GZLWrapper.isAppCurrentDark()
    }

    @JvmStatic
    fun isMiniAppCurrentDark(themeType: Int): Boolean {
        // Only 1 forces dark and only 3 follows the host app; 2 and any other value, such as 0,
        // give light.
        return when (themeType) {
            //dark
            1 -> {
                true
            }
            //light
            2 -> {
                false
            }
            //system
            3 -> {
                isAppCurrentDark()
            }
            else -> {
                false
            }
        }
    }

    fun createColorStateList(@ColorInt selected: Int, @ColorInt normal: Int): ColorStateList {
        val colors = intArrayOf(selected, normal)
        val states = arrayOfNulls<IntArray>(2)
        // ColorStateList takes the first matching state set, so the selected-and-enabled entry
        // must come before the plain enabled one, or a selected view would get the normal color.
        states[0] = intArrayOf(android.R.attr.state_selected, android.R.attr.state_enabled)
        states[1] = intArrayOf(android.R.attr.state_enabled)
        return ColorStateList(states, colors)
    }

    fun setStatusBarByPageConfig(activity: Activity, pageConfig: MiniAppPageConfig, miniAppId: String?) {
        //全屏 + 软键盘
        StatusBarUtil.setMiniAppFullScreenKeyboard(activity)
        StatusBarUtil.setStatusBarModeByMiniAppId(activity, miniAppId)
    }

    fun setNavigationBarStyle(miniApp: MiniApp?, pageConfig: MiniAppPageConfig, toolBar: GZLNavigationBar?, updateTitle: Boolean?) {
        toolBar?.let {
            // A custom navigation style hides the bar, and the title is set only when updateTitle
            // is true; the colors below are applied in both cases, and a null toolBar skips
            // everything.
            if (pageConfig.isNavigationStyleCustom) {
                it.setVisibility(View.GONE)
            } else {
                it.setVisibility(View.VISIBLE)
                if (updateTitle == true) {
                    it.setNavigationBarTitle(pageConfig.getNavigationBarTitleText(miniApp), null)
                }
            }

            toolBar.setNavigationBarColor(
                    pageConfig.getNavigatorBarTextColor(miniApp?.miniAppId),
                    pageConfig.getNavigationBarBackgroundColor(miniApp?.miniAppId),
                    null,
                    null
            )
        }
    }

    fun setStatusBarMarginTop(pageConfig: MiniAppPageConfig, view: View?) {
        if (view == null) {
            return
        }
        // The top margin is set to the status bar height only when not shown as a normal pad and
        // the style is custom; the view's params must be FrameLayout.LayoutParams or the cast
        // throws. The view is made visible either way.
        if (!GZLPadUtil.showAsNormalPad() && pageConfig.isNavigationStyleCustom) {
            val layoutParams = view.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(view.context)
            view.layoutParams = layoutParams
        }
        view.setVisibility(View.VISIBLE)
    }
}
