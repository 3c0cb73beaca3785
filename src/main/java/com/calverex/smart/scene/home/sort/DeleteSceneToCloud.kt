/*
 * Deletes one scene on the cloud by sending the current relation id and the scene id to the delete
 * use case, then collecting the result with SceneDeleteCollector.
 */
package com.calverex.smart.scene.home.sort

import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.DeleteSceneParam
import com.calverex.smart.scene.model.NormalScene

/**
 * 从云端删除场景
 * @param sceneModel 场景模型
 */
internal suspend fun SceneSortViewModel.runDeleteSceneToCloud(sceneModel: NormalScene?) {
    // A null scene, or a scene with a null id, sends no request.
    if (sceneModel == null) return
    sceneModel.id?.apply {
        deleteSceneUseCase(DeleteSceneParam(RelationUtil.getRelationId(), this)).collect(SceneDeleteCollector(this@runDeleteSceneToCloud, sceneModel, this))
    }
}
