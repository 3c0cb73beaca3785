/*
 * Fills the detail header from each non-null recommended scene, then reports exposure and browse
 * analytics for it; a null emission does nothing. The exposure event also uses the activity's
 * source and the view model's current service status.
 */
package com.calverex.smart.scene.recommend.detail

import android.graphics.Color
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.pushMap
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.recommend.service.RecommendAnalysisUtil
import kotlinx.coroutines.flow.FlowCollector

/**
 * Fills the detail header with the recommended scene and reports its exposure.
 */
internal class RecommendSceneCollector(
    private val activity: RecommendDetailActivity
) : FlowCollector<RecommendScene?> {

    override suspend fun emit(value: RecommendScene?) {
        value?.let { recommend ->
            val binding = activity.binding
            recommend.background?.let { binding.ivRecommendBackground.setImageURI(it) }
            recommend.displayColor?.let {
                try {
                    // The color value gets a '#' prefix before parsing. Any exception from parsing
                    // is swallowed and leaves the header background unchanged.
                    binding.clDetailHead.setBackgroundColor(Color.parseColor("#$it"))
                } catch (e: Exception) {
                    // ignore
                }
            }
            recommend.name?.let { binding.tvTitle.text = it }
            recommend.recomDescription?.let { binding.tvSubtitle.text = it }
            binding.tvHotLevel.text = recommend.hotCount
                ?: activity.getString(R.string.thing_scene_recommend_hot_hint)
            activity.setBtnAddBackgroundColor(recommend.displayColor, recommend)

            RecommendAnalysisUtil.exposeRecommendDetail(
                recommend,
                activity.source,
                activity.viewModel.serviceStatus
            )
            recommend.actions?.forEach { action ->
                action.actionExecutor?.let {
                    // Only the smsSend and mobileVoiceSend executors report a notify exposure.
                    // Each of these keys must be present in pushMap, because the !! throws on a
                    // missing entry.
                    if ("smsSend" == it || "mobileVoiceSend" == it) {
                        RecommendAnalysisUtil.exposeRecommendNotifyExpose(pushMap[it]!!)
                    }
                }
            }
            // A null recommendSource is reported as an empty string.
            RecommendAnalysisUtil.recommendOnBrowseSince5X0(
                activity.utmRtId,
                recommend.recommendSource ?: ""
            )
        }
    }
}
