/*
 * Hands callers the repository's name-event flow as it is; unlike the other edited-scene loaders
 * here, it applies no mapping, because the repository already emits Result values.
 */
package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.FlowUseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.EditSceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/** The scene being edited each time its name or icon is set. */
class NameUpdateEventUserCase @Inject constructor(
    private val editSceneRepository: EditSceneRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, NormalScene?>(dispatcher) {
    /**
     * Any error or empty results the repository emits reach callers unchanged.
     */
    override fun execute(parameters: Unit): Flow<Result<NormalScene?>> = editSceneRepository.nameEvent
}
