/*
 * Fills the detail screen's condition and action lists from the scene returned by the edit
 * request. A result that is not successful, or that carries no scene, is dropped without touching
 * either adapter. The same happens to any result that arrives after the activity has started
 * finishing.
 */
package com.calverex.smart.scene.recommend.detail

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handle editScene() result flow.
 */
internal class EditSceneCollector(
    private val activity: RecommendDetailActivity,
    private val conditionAdapter: RecommendConditionAdapter
) : FlowCollector<Result<NormalScene>> {

    override suspend fun emit(value: Result<NormalScene>) {
        L.d("RecommendSceneDetail", "editScene on collect.")
        if (activity.isFinishing || !value.succeeded) return

        L.d("RecommendSceneDetail", "editScene succeed.")
        val scene = value.data ?: return

        // Without conditions a single placeholder condition of entity type 99 is shown
        val conditions = if (scene.conditions.isNullOrEmpty()) {
            listOf(SceneCondition().apply {
                entityType = 99
            })
        } else {
            scene.conditions
        }
        conditionAdapter.submitList(conditions)

        L.d("RecommendSceneDetail", "actions: ${JSON.toJSONString(scene.actions)}")
        // A null action list is submitted as an empty list, so the action adapter still receives a
        // list.
        activity.actionAdapter.submitList(scene.actions ?: emptyList())
    }
}
