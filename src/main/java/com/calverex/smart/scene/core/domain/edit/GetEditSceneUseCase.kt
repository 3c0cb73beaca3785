/*
 * Reads the scene held for editing once per call and sets it on the LiveData that observe()
 * returns.
 */
package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.MediatorUseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.EditSceneRepository
import javax.inject.Inject

/** The scene being edited, read once into [observe] (no scene: no data). */
class GetEditSceneUseCase @Inject constructor(
    private val editSceneRepository: EditSceneRepository
) : MediatorUseCase<Unit, NormalScene>() {
    override fun execute(parameters: Unit) {
        val scene = editSceneRepository.editScene.value
        // Setting value, unlike postValue, must happen on the main thread; a null scene, e.g.
        // after ClearEditSceneUseCase, gives Result.NoData.
        result.value = if (scene != null) Result.Success(scene) else Result.NoData()
    }
}
