/*
 * Asks the repository to fetch the extended action list and returns nothing to the caller.
 */
package com.calverex.smart.scene.core.domain.action

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.ActionRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class RefreshExtendActionsUseCase @Inject constructor(
    private val actionRepository: ActionRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Unit, Unit>(dispatcher) {
    override suspend fun execute(parameters: Unit) {
        // The fetched value is discarded, so any effect comes from the repository call itself.
        actionRepository.getActionsExtendList()
    }
}
