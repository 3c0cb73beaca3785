package com.calverex.smart.scene.model.action

/**
 * A value-added notification service (SMS, phone call) the home can use.
 */
class ServiceInfo {
    var type: String? = null
    var name: String? = null
    var url: String? = null
}
