package com.calverex.smart.scene.model.action

/**
 * How many messages or calls of a service are left.
 */
class ServiceLeftTime {
    var leftTimes: Int = 0
}
