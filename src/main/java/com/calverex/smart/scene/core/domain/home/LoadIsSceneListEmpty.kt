package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.MediatorUseCase
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject

/** Whether the scene list of a tab is empty, as last written ([WriteSceneListIsEmpty]); unknown: no data. */
class LoadIsSceneListEmpty @Inject constructor(
    private val sceneRepository: SceneRepository
) : MediatorUseCase<SceneType, Boolean>() {
    override fun execute(parameters: SceneType) {
        val isEmpty = sceneRepository.getSceneListIsEmpty()[parameters]
        result.value = if (isEmpty != null) Result.Success(isEmpty) else Result.NoData()
    }
}
