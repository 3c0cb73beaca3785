package com.calverex.smart.scene.core.domain.device

/**
 * A reply of the BLE IoT scene protocol: its success flag (0 success, 1 failure) and status code
 * (0 ok, 1 run failed, 2 wrong action type, 3 device not in the home, 4 no such scene), one byte each.
 */
open class BleActionResponse {
    var success: Int = 0
    var statusCode: Int = 0
}
