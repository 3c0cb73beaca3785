package com.calverex.smart.messagepush.notification

/** Hands a wearable's reported dps to the app's one health notification service. */
object HealthNotifyController {
    private val healthNotifyService = HealthNotifyService()

    fun resolve(devId: String, dpCodeMap: Map<String, Any>) {
        healthNotifyService.resolve(devId, dpCodeMap)
    }
}
