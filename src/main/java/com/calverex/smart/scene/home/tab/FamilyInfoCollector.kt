/*
 * Forwards each emitted Long–String pair unchanged to the fragment's updateFamilyInfo, in the
 * collecting coroutine.
 */
package com.calverex.smart.scene.home.tab

import kotlinx.coroutines.flow.FlowCollector

internal class FamilyInfoCollector(
    private val fragment: SceneViewPagerFragment
) : FlowCollector<Pair<Long, String>> {
    override suspend fun emit(value: Pair<Long, String>) {
        fragment.updateFamilyInfo(value)
    }
}
