/*
 * Listener for ExtConditionCompletedModel events, each delivered through onEvent.
 */
package com.calverex.smart.scene.business.eventbus

interface IExtConditionCompletedEvent {

    fun onEvent(model: ExtConditionCompletedModel)

}
