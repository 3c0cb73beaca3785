package com.calverex.smart.scene.home.optimize

import dagger.hilt.android.AndroidEntryPoint

/** The scene tab's automation list: the list page as the tab's pager holds it. */
@AndroidEntryPoint
class OptimizeHomeAutomationListFragment : Hilt_OptimizeHomeAutomationListFragment() {
    companion object {
        fun newInstance() = OptimizeHomeAutomationListFragment()
    }
}
