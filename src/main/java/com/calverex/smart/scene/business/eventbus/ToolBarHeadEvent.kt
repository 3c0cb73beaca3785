package com.calverex.smart.scene.business.eventbus

/** Subscribers of [ToolBarHeadModel] (the current home changed) on the SDK event bus. */
interface ToolBarHeadEvent {
    fun onEvent(event: ToolBarHeadModel)
}
