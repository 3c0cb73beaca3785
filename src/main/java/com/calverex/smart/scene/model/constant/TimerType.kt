/*
 * Repeat modes keyed by seven-character strings of 0s and 1s; types holds those strings in
 * declaration order.
 */
package com.calverex.smart.scene.model.constant

enum class TimerType(val type: String) {
    MODE_REPEAT_WEEKEND("1000001"),
    MODE_REPEAT_WEEKDAY("0111110"),
    MODE_REPEAT_ONCE("0000000"),
    MODE_REPEAT_EVERYDAY("1111111");

    companion object {
        val types: List<String> = TimerType.values().map {
            it.type
        }
    }
}
