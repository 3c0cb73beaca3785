/*
 * Moves the scene ViewPager to the tab of each emitted SceneType, using the home tab map's key
 * order.
 */
package com.calverex.smart.scene.home.tab

import com.calverex.smart.scene.model.constant.SceneType
import kotlinx.coroutines.flow.FlowCollector

internal class SceneTypeCollector(
    private val fragment: SceneViewPagerFragment
) : FlowCollector<SceneType> {
    override suspend fun emit(value: SceneType) {
        val homeTabs = fragment.tabContainer.homeTabs(SceneViewPagerFragment.homeTabConfig)
        // A tab's page index is its position among the map keys: for keys A, B, C and value C, the
        // index is 2.
        val isCurrentPage = homeTabs?.keys?.indexOf(value) == fragment.binding.vpSceneList.currentItem
        if (isCurrentPage.not()) {
            fragment.binding.vpSceneList.currentItem = homeTabs?.keys?.indexOf(value)!!
        }
    }
}
