package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.protocol.expr.Rule

/**
 * Sunrise or sunset with an offset in minutes (negative: before):
 * [{"type": "sunset", "minutes": -30}].
 */
class SunSetRiseRule private constructor(sunType: SunType, minutes: Int) : Rule() {
    init {
        expr.add(mutableMapOf<String, Any>("type" to sunType.type, "minutes" to minutes))
    }

    enum class SunType(val type: String) {
        SUNRISE("sunrise"),
        SUNSET("sunset")
    }

    companion object {
        @JvmStatic
        fun newInstance(sunType: SunType, minutes: Int): SunSetRiseRule = SunSetRiseRule(sunType, minutes)
    }
}
