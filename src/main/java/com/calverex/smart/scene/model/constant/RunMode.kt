/*
 * getByValue maps "local" or "cloud" to its constant and anything else, null included, to null.
 */
package com.calverex.smart.scene.model.constant

enum class RunMode(val mode: String) {
    LOCAL("local"),
    CLOUD("cloud");

    companion object {
        @JvmStatic
        fun getByValue(mode: String?): RunMode? {
            return values().firstOrNull { it.mode == mode }
        }
    }
}
