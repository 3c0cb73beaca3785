/*
 * Applies an automation on/off change through the repository's switchDbAutomation, using the same
 * parameter type as SwitchAutomationUseCase but returning nothing.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class SwitchDbAutomationUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<SwitchAutomationParams, Unit>(dispatcher = dispatcher) {
    override suspend fun execute(parameters: SwitchAutomationParams) {
        // Fields are read by name rather than by destructuring, so this line does not depend on
        // the order of the components.
        sceneRepository.switchDbAutomation(parameters.sceneId, parameters.enable)
    }
}
