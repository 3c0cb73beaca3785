/*
 * Collects the view model's new-scene-log flow into SceneLogBadgeCollector, which updates the
 * toolbar badge.
 */
package com.calverex.smart.scene.home.tab

internal class NewSceneLogCollector(private val fragment: SceneViewPagerFragment) {
    suspend fun collectSceneLogRedDot() {
        fragment.viewModel.curGidHasNewlySceneExecLog.collect(SceneLogBadgeCollector(fragment))
    }
}
