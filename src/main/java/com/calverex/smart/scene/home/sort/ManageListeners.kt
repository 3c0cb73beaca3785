package com.calverex.smart.scene.home.sort

/** What an automation card on the manage page asks of it: choose or unchoose the automation. */
interface OnAutomationManageClickListener {
    fun clickAutomation(sceneId: String)
}

/** What a manual scene card on the manage page asks of it: choose or unchoose the scene. */
interface OnManualManageClickListener {
    fun clickManual(sceneId: String)
}
