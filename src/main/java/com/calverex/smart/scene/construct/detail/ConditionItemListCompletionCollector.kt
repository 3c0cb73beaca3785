/*
 * Ignores every emitted Unit, so collecting with it just runs the flow.
 */
package com.calverex.smart.scene.construct.detail

import kotlinx.coroutines.flow.FlowCollector

internal object ConditionItemListCompletionCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {}
}
