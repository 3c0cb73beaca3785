package com.calverex.smart.scene.core.domain.action

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.scene.repository.api.ActionRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** The extra action kinds the cloud offers, as last fetched (empty until then). */
class LoadExtendActionItemUseCase @Inject constructor(
    private val actionRepository: ActionRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Unit, List<ActionItem>>(dispatcher) {
    override suspend fun execute(parameters: Unit): List<ActionItem> =
        actionRepository.getActionsExtendListFlow().value
}
