package com.calverex.smart.timing.api.enums

/** What a BLE device was asked to do with a timer when it answered with an error. */
enum class BleAlarmAction {
    ADD, UPDATE, DELETE, SWITCH, SYNC
}
