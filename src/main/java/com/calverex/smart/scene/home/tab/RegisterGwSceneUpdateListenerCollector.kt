/*
 * Handles gateway scene migration updates by forcing a reload of one scene's detail. It acts only
 * when the update belongs to the current relation and names a rule.
 */
package com.calverex.smart.scene.home.tab

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.model.home.SceneUpdateModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 网关场景迁移更新时，强制重新加载对应场景详情
 */
internal class RegisterGwSceneUpdateListenerCollector<T: Any>(
    private val viewModel: SceneHomeViewModel
) : FlowCollector<SceneUpdateModel> {

    override suspend fun emit(value: SceneUpdateModel) {
        L.d("SceneHomeViewModel", "scene gateway migration on collect.")
        // 处理 flow 中发出的值
        if (RelationUtil.getRelationId().toString().compareTo(value.relationId) == 0) {
            // An empty ruleId names no scene, so nothing is reloaded.
            if (value.ruleId.isNotEmpty()) {
                L.i("SceneHomeViewModel", "relationId: ${value.relationId} gwId syncing...")
                viewModel.loadSceneDetailForce(value.ruleId)
            }
        }
    }
}
