/*
 * Turns an automation on or off through the repository and returns the repository's Boolean
 * result.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class SwitchAutomationUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<SwitchAutomationParams, Boolean>(dispatcher) {
    override suspend fun execute(parameters: SwitchAutomationParams): Boolean {
        // Destructuring is positional, so reordering the components of SwitchAutomationParams
        // would change which value is read as the scene id and which as the flag.
        val (sceneId, enabled) = parameters
        return sceneRepository.switchAutomation(sceneId, enabled)
    }
}
