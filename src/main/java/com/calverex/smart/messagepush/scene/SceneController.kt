package com.calverex.smart.messagepush.scene

/** The app's one scene service of the BLE IoT channel (started by MessagePushStartPipeLine). */
object SceneController {
    private val sceneService = SceneService()

    fun registerBleIotData() {
        sceneService.registerBleIotData()
    }
}
