package com.calverex.smart.scene.core.domain.execute

import com.calverex.smart.scene.core.domain.FlowUseCase
import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.core.mapToExecuteScene
import com.calverex.smart.scene.execute.SceneExecuteUseCase
import com.calverex.smart.scene.execute.model.ActionExecuteResult
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.execute.model.ExecuteStatus
import com.calverex.smart.scene.execute.monitorResult
import com.calverex.smart.scene.execute.releaseMonitor
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.Result
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Runs a manual scene: on the phone where its devices can be reached locally, else on the cloud
 * (see [SceneExecuteUseCase]); the answer says whether it was sent or why not.
 */
class ExecuteManualUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
) : UseCase<NormalScene, ExecuteStatus>(dispatcher) {
    override suspend fun execute(parameters: NormalScene): ExecuteStatus =
        SceneExecuteUseCase(parameters.mapToExecuteScene()).execute()
}

/** Follows how each action of a running scene stands, until every action has its outcome. */
class LoadExecuteResultUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<ExecuteScene, List<ActionExecuteResult>>(dispatcher) {
    override fun execute(parameters: ExecuteScene): Flow<Result<List<ActionExecuteResult>>> =
        parameters.monitorResult().map { Result.Success(it) }
}

/** Stops listening to the devices, groups and meshes of a scene's actions. */
class ReleaseDeviceMonitorUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
) : UseCase<ExecuteScene, Unit>(dispatcher) {
    override suspend fun execute(parameters: ExecuteScene) {
        parameters.actions.forEach { it.releaseMonitor() }
    }
}
