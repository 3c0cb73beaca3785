/*
 * Shows or hides the toolbar's scene-log badge for each emitted flag, logging every value.
 */
package com.calverex.smart.scene.home.tab

import android.view.View
import com.calverex.smart.android.common.utils.L
import kotlinx.coroutines.flow.FlowCollector

internal class SceneLogBadgeCollector(private val fragment: SceneViewPagerFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        L.d("SceneViewPagerFragment", "curGidHasNewlySceneExecLog collect: $value")
        // False maps to GONE, so a hidden badge takes no layout space.
        fragment.binding.toolbar.badgeContainerSceneLog.setThingBadgeVisibility(if (value) View.VISIBLE else View.GONE)
    }
}
