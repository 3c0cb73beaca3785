package com.calverex.smart.scene.core.domain.action

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.action.LinkLightScene
import com.calverex.smart.scene.repository.api.ActionRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** The light scenes a home's scene can trigger (the linkage page's "light scene" entry). */
class LoadLinkLightSceneUseCase @Inject constructor(
    private val actionRepository: ActionRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Long?, List<LinkLightScene>>(dispatcher) {
    override suspend fun execute(parameters: Long?): List<LinkLightScene> =
        actionRepository.getLinkShowLightScene(parameters) ?: emptyList()
}
