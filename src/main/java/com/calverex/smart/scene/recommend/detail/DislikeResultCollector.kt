/*
 * Reacts to each result of the request to dislike the recommendation shown in
 * RecommendDetailActivity. On success it shows a confirmation toast, sets result code 1, finishes
 * the activity, and sends the same callback (status true, type 2, no data) through both router
 * services. On an error that has a message it shows that message as a toast; any other result is
 * ignored.
 */
package com.calverex.smart.scene.recommend.detail

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.core.domain.recommend.DislikeRecommendResult
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.rn.RecommendCallbackBean
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handle the dislike-recommend result flow.
 */
internal class DislikeResultCollector(
    private val activity: RecommendDetailActivity
) : FlowCollector<Result<DislikeRecommendResult>> {

    override suspend fun emit(value: Result<DislikeRecommendResult>) {
        when (value) {
            is Result.Success -> {
                UIUtil.showToast(
                    activity,
                    activity.getString(R.string.thing_scene_recom_not_interest_toast),
                    ThingCommonToastStyleEnum.SUCCESS
                )
                // Only when source is neither "home_device" nor "home_dialog" is the result set
                // without data. For those two sources, the recommendation id from the launching
                // intent is passed back under the same extra key.
                if ("home_device" != activity.source && "home_dialog" != activity.source) {
                    activity.setResult(1)
                } else {
                    val intent = Intent()
                    intent.putExtra(
                        "extra_recommend_string_id",
                        activity.intent.getStringExtra("extra_recommend_string_id")
                    )
                    activity.setResult(1, intent)
                }
                activity.finish()
                // Each router service is nullable, so a missing one just skips its callback. Both
                // callbacks are sent after finish() has been requested.
                MicroServiceUtil.rnRouterService?.callbackSuccess(
                    "key_recommend_detail_router",
                    JSON.toJSONString(RecommendCallbackBean<Any>().apply {
                        status = true
                        type = 2
                        data = null
                    })
                )
                MicroServiceUtil.sceneRnRouterService?.callbackSuccess(
                    "key_recommend_detail_router",
                    JSON.toJSONString(RecommendCallbackBean<Any>().apply {
                        status = true
                        type = 2
                        data = null
                    })
                )
            }
            is Result.Error -> value.exception.message?.let {
                UIUtil.showToast(activity, it)
            }
            else -> { /* Loading or no-op */ }
        }
    }
}
