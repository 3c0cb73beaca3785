package com.calverex.smart.scene.home.optimize

import dagger.hilt.android.AndroidEntryPoint

/** The scene tab's manual list: the list page as the tab's pager holds it. */
@AndroidEntryPoint
class OptimizeHomeManualListFragment : Hilt_OptimizeHomeManualListFragment() {
    companion object {
        fun newInstance() = OptimizeHomeManualListFragment()
    }
}
