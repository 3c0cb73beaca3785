package com.calverex.smart.scene.home.widget

import com.calverex.smart.scene.model.ext.BannerList
import kotlinx.coroutines.flow.FlowCollector

internal class GuideBannerCollector (private val fragment: GuideDialogFragment, private val guideAdapter: GuideAdapter) : FlowCollector<BannerList?> {

    override suspend fun emit(banner: BannerList?) {
        val leadList = banner?.bannerLeadList ?: emptyList()
        // A null or empty emission leaves bannerList and the adapter's current pages as
        // they are.
        if (leadList.isNotEmpty()) {
            fragment.bannerList = leadList
            guideAdapter.submitList(fragment.bannerList)
        }
    }
}
