package com.calverex.smart.scene.business.eventbus

/** Receives the light scene library's results from the event bus. */
interface ILightScenarioLibEvent {
    fun onEvent(model: LightScenarioLibModel)
}
