package com.calverex.smart.dpcore.view

import android.view.View
import com.google.android.material.appbar.AppBarLayout

/**
 * Keeps the paged area as tall as the space under the app bar once the bar is collapsed, so the
 * pages fill the screen when the bar scrolls away.
 */
class DistanceChecker(private val appBarLayout: AppBarLayout, private val view: View) {

    init {
        view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> check() }
    }

    private fun check() {
        val parent = view.parent as? View ?: return
        val height = parent.height - (appBarLayout.minimumHeight)
        if (height > 0 && view.layoutParams != null && view.layoutParams.height != height) {
            view.layoutParams = view.layoutParams.apply { this.height = height }
        }
    }
}
