/*
 * Shows the guide banner layer from each emitted banner list's bannerLeadList; a null BannerList
 * or null lead list shows nothing.
 */
package com.calverex.smart.scene.home.tab

import com.calverex.smart.scene.model.ext.BannerList
import kotlinx.coroutines.flow.FlowCollector

internal class GuideBannerCollector(
    private val fragment: SceneViewPagerFragment
) : FlowCollector<BannerList?> {
    override suspend fun emit(value: BannerList?) {
        value?.bannerLeadList?.let { if (it.isNotEmpty()) fragment.showGuideBannerLayer(it) else fragment.showGuideBannerLayer(it) }
    }
}
