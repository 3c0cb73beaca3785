/*
 * Declares the editing state of one scene: read-only StateFlows of the scene and of its status
 * conditions, a writable flow of the scene, a change flag and a flow of name results. It also
 * declares the calls that add, replace, remove or reorder actions and conditions.
 */
package com.calverex.smart.scene.pedestal.repo.api

import com.calverex.smart.scene.model.StatusConditions
import com.calverex.smart.scene.model.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The scene (S) being edited, with its conditions (C), actions (A) and status conditions.
 */
interface EditScenePedestalRepository<C, A, S> {
    var hasChange: Boolean

    val editScene: StateFlow<S?>

    val internalEditScene: MutableStateFlow<S?>

    val editStatusConditions: StateFlow<StatusConditions<C>?>

    val nameEvent: Flow<Result<S?>>

    fun setEditScene(normalScene: S?)

    fun resetEditStatusConditions()

    /**
     * The nullable index lets a caller leave out a position; what null means is left to the
     * implementation.
     */
    fun updateAction(sceneActions: List<A>, index: Int?)

    fun updateCondition(sceneConditions: C, index: Int?)

    fun removeAction(action: A)

    fun sortAction(sortActions: List<A>)

    fun removeCondition(condition: C)

    fun updateActionList(sceneActions: List<A>)

    fun removeStatusCondition(statusConditions: C)

    fun updateStatusCondition(statusConditions: C, index: Int?)
}
