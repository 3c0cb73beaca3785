package com.zenlanex.smart.gzlminiapp.core.view.navigatorbar

import com.facebook.drawee.view.SimpleDraweeView
import com.zenlanex.smart.gzlminiapp.R

/**
 * Finds the navigation bar's left image (an image url a mini program sets beside the title).
 */
internal class IvLeftInitializer(private val bar: GZLNavigationBar) : () -> SimpleDraweeView {
    override fun invoke(): SimpleDraweeView = bar.findViewById(R.id.gzl_navigationbar_iv_left)
}
