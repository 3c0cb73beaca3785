package com.calverex.smart.scene.model.action

/**
 * A value-added notification service (SMS, phone call) the home can buy: its name key and shop
 * page.
 */
class ServiceInfo {
    var nameKey: String? = null
    var name: String? = null
    var url: String? = null
}
