/*
 * Provides navigation helpers that find a NavController from a fragment or a view, navigate with a
 * time-based throttle, and search up the fragment tree for a host. Every throttled call shares the
 * single global lastNavTime.
 */
package com.calverex.smart.activator.ui.kit.extension

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment

import com.calverex.smart.activator.core.kit.utils.logd

/**
 * Shared by every NavController and fragment, so an accepted navigation anywhere blocks all others
 * for the interval.
 */
var lastNavTime = 0L

fun Fragment.nav(): NavController = NavHostFragment.findNavController(this)

fun nav(view: View): NavController = Navigation.findNavController(view)

/**
 * Suppose lastNavTime is 1000 and the interval is 500: a call at 1400 is ignored, while a call at
 * 1500 proceeds and sets lastNavTime to 1500. The time is recorded before navigating, so a
 * navigation that throws still uses up the window.
 */
fun NavController.navigateAction(resId: Int,bundle:Bundle? = Bundle(),interval:Long = 500L) {
    val time = System.currentTimeMillis()
    if (time >= lastNavTime + interval) {
        lastNavTime = time
        try {
            navigate(resId,bundle)
        } catch (e: IllegalArgumentException) {
            logd("navigateAction error: ${e.message}")
        }
    }
}

fun Fragment.navigateAction(resId: Int,bundle:Bundle? = Bundle(),interval:Long = 500L) {
    nav().navigateAction(resId,bundle,interval)
}

/**
 * At each level, returns a controller from the fragment itself if it is a NavHostFragment,
 * otherwise from the primary navigation fragment of the manager that holds it, then climbs to the
 * parent. Returns null when the root is reached without a match.
 */
fun findNav(fragment: Fragment): NavController? {
    var findFragment: Fragment? = fragment
    while (findFragment != null) {
        //往上找到第一个可用的NavHostFragment并返回其NavController
        if (findFragment is NavHostFragment) {
            return findFragment.navController
        }
        // parentFragmentManager throws if the fragment is not attached, so every fragment in the
        // chain must be attached.
        val navHostFragment = findFragment.parentFragmentManager.primaryNavigationFragment
        if (navHostFragment is NavHostFragment) {
            return navHostFragment.navController
        }
        findFragment = findFragment.parentFragment
    }
    return null
}
