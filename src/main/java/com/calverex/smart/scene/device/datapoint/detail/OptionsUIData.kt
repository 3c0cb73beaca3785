package com.calverex.smart.scene.device.datapoint.detail

/**
 * 选项的UI显示信息
 */
data class OptionsUIData(
    val optionKey: String,
    val optionDisplay: String,
    val checked: Boolean,
    val virtualItem: Boolean? = false,
    val durationTime: String? = null
)
