package com.zenlanex.smart.gzlminiapp.core.view.navigatorbar

import android.view.LayoutInflater
import android.view.View
import com.zenlanex.smart.gzlminiapp.R

/**
 * Builds the navigation bar's content: its layout inflated into the bar, with the capsule (more, exit) at its end.
 */
internal class ContentViewInitializer(private val bar: GZLNavigationBar) : () -> View {
    override fun invoke(): View = LayoutInflater.from(bar.context).inflate(R.layout.gzl_navigation_bar, bar, true).also {
        bar.bindCapsuleView(it.findViewById(R.id.gzl_capsule_view))
    }
}
