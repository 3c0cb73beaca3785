package com.calverex.smart.scene.model.constant

/**
 * A step action: raise or lower a value dp by its step.
 */
enum class DeviceStepType(val type: String) {
    HIGH("high"),
    LOW("low")
}
