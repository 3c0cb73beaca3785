/*
 * Logs, then asks the fragment's view model to recheck for new scene logs, suspending until that
 * call returns.
 */
package com.calverex.smart.scene.home.tab

import com.calverex.smart.android.common.utils.L

internal class SceneLogRedDotRefresher(private val fragment: SceneViewPagerFragment) {
    suspend fun refresh() {
        L.d("SceneViewPagerFragment", "loadNewSceneLogRedDot when OnResume")
        fragment.viewModel.checkHasNewSceneLogRedDot()
    }
}
