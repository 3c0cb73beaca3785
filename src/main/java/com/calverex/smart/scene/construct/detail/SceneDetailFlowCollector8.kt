/*
 * Handles another scene save flow. A successful result finishes the activity, passing the scene id
 * and whether the scene is an automation; an error with a message shows a toast.
 */
package com.calverex.smart.scene.construct.detail

import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import kotlinx.coroutines.flow.FlowCollector

internal class SceneDetailFlowCollector8(
    private val activity: SceneDetailActivity,
) : FlowCollector<Result<NormalScene>> {
    override suspend fun emit(value: Result<NormalScene>) {
        val eventMap = mutableMapOf<String, String>()
        when (value) {
            is Result.Error -> {
                value.exception.message?.let {
                    UIUtil.showToast(activity, it, ThingCommonToastStyleEnum.ERROR)
                    // track
                    eventMap["save_as_result"] = "failed"
                    eventMap["errorReason"] = it
                }
            }
            Result.Loading -> {}
            is Result.Success -> {
                // track
                eventMap["save_as_result"] = "suc"
                activity.successFinish(
                    value.data?.id,
                    value.data?.sceneType() == SceneType.SCENE_TYPE_AUTOMATION
                )
            }
            else -> {}
        }
        // Sent for every emission with "save_as_result" set to "suc" or "failed". For Loading and
        // for errors without a message the map is empty.
        AnalysisUtil.eventMap("thing_fneqrjyz0dlqrb66zeggocbgr9s0ef4o", eventMap)
    }
}
