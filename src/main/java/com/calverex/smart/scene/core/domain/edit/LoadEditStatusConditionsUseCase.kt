/*
 * Exposes the repository's stream of edited status conditions as a flow of results, so observers
 * see each new condition set as it is emitted, wrapped the same way as the edited scene.
 */
package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.FlowUseCase
import com.calverex.smart.scene.model.StatusConditions
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.EditSceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The status conditions (conditions that must hold while the scene runs) being edited, as they change. */
class LoadEditStatusConditionsUseCase @Inject constructor(
    private val editSceneRepository: EditSceneRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, StatusConditions<SceneCondition>?>(dispatcher) {

    /**
     * Each emitted value, including null, is wrapped as Result.Success; this mapping adds no
     * error, loading or no-data state.
     */
    override fun execute(parameters: Unit): Flow<Result<StatusConditions<SceneCondition>?>> =
        editSceneRepository.editStatusConditions.map { Result.Success(it) }
}
