/*
 * Picks and applies window transitions for opening and closing mini app activities through
 * overridePendingTransition, so each call belongs right after the matching startActivity or
 * finish. Open and close choose a direction from the transition string, fall back to the device
 * type, and close can also use a gradient.
 */
package com.zenlanex.smart.gzlminiapp.core.utils

import android.app.Activity
import android.text.TextUtils
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import kotlin.jvm.JvmStatic

object PageAnimUtil {

    @JvmStatic
    fun openMiniApp(activity: Activity?, devType: Int?, transition: String?) {
        // An explicit "bottom" or "right" wins; otherwise device type 3 slides in from the right
        // unless shown as a normal pad, so a null transition with devType 3 on a phone goes to
        // navigatorTo, and everything else opens from the bottom.
        if (TextUtils.equals(transition, "bottom")) {
            openMiniAppByBottom(activity)
        } else if (TextUtils.equals(transition, "right")) {
            navigatorTo(activity)
        } else {
            if (devType != null && devType == 3 && !GZLPadUtil.showAsNormalPad()) {
                navigatorTo(activity)
            } else {
                openMiniAppByBottom(activity)
            }
        }
    }

    @JvmStatic
    fun noAnim(activity: Activity?) {
        activity?.overridePendingTransition(
            R.anim.gzl_miniapp_no_anim, R.anim.gzl_miniapp_no_anim
        )
    }

    fun closeMiniApp(activity: Activity?, devType: Int?, transition: String?) {
        // Passes gradientType 0, so this overload never takes the gradient branch.
        closeMiniApp(activity, devType, transition, 0)
    }

    fun closeMiniApp(activity: Activity?, devType: Int?, transition: String?, gradientType: Int) {
        val launchByGradient = gradientType == 1
        // gradientType 1 takes priority over any transition string. Unlike openMiniApp, the device
        // type 3 fallback here does not consult GZLPadUtil.
        if (launchByGradient) {
            closeMiniAppByGradient(activity)
        } else if (TextUtils.equals(transition, "bottom")) {
            closeMiniAppByBottom(activity)
        } else if (TextUtils.equals(transition, "right")) {
            navigatorBack(activity)
        } else {
            if (devType != null && devType == 3) {
                navigatorBack(activity)
            } else {
                closeMiniAppByBottom(activity)
            }
        }
    }

    fun closeHalfPageAni(activity: Activity?) {
        closeMiniAppByBottom(activity)
    }

    fun reLaunchMiniApp(activity: Activity?) {
        // Fades the new activity in while the outgoing one has no animation.
        activity?.overridePendingTransition(
            R.anim.gzl_miniapp_fade_in, R.anim.gzl_miniapp_no_anim
        )
    }

    fun navigatorTo(activity: Activity?) {
        activity?.overridePendingTransition(
            R.anim.gzl_miniapp_slide_in_right, R.anim.gzl_miniapp_slide_out_left
        )
    }

    fun navigatorBack(activity: Activity?) {
        // Reverses navigatorTo: the new activity enters from the left and the old one leaves to
        // the right.
        activity?.overridePendingTransition(
            R.anim.gzl_miniapp_slide_in_left, R.anim.gzl_miniapp_slide_out_right
        )
    }

    fun openMiniAppByBottom(activity: Activity?) {
        activity?.overridePendingTransition(
            R.anim.gzl_miniapp_slide_in_bottom, R.anim.gzl_miniapp_open_miniapp_out
        )
    }

    fun openMiniAppByGradient(activity: Activity?) {
        activity?.overridePendingTransition(
            R.anim.gzl_miniapp_gradient_in, R.anim.gzl_miniapp_open_miniapp_out
        )
    }

    fun closeMiniAppByGradient(activity: Activity?) {
        // Closing counterpart of openMiniAppByGradient, pairing the open_miniapp_in enter with a
        // gradient exit.
        activity?.overridePendingTransition(
            R.anim.gzl_miniapp_open_miniapp_in, R.anim.gzl_miniapp_gradient_out
        )
    }

    fun closeMiniAppByBottom(activity: Activity?) {
        // Closing counterpart of openMiniAppByBottom; closeHalfPageAni reuses it.
        activity?.overridePendingTransition(
            R.anim.gzl_miniapp_open_miniapp_in, R.anim.gzl_miniapp_slide_out_bottom
        )
    }
}
