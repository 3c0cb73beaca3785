package com.zenlanex.smart.gzlminiapp.open.api

import androidx.fragment.app.Fragment

/**
 * A mini app (or panel mini app) shown as a fragment inside another bundle's screen, told when its
 * tab is entered or left.
 */
interface IMiniAppMixFragment {
    val fragment: Fragment

    fun onEnter()

    fun onLeave()
}
