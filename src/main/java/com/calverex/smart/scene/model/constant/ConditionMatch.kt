package com.calverex.smart.scene.model.constant

/**
 * How an automation's conditions combine: any one (or) or all (and).
 */
enum class ConditionMatch(val type: Int) {
    MATCH_TYPE_OR(1),
    MATCH_TYPE_AND(2);

    companion object {
        @JvmStatic
        fun getByValue(type: Int?): ConditionMatch? = values().firstOrNull { it.type == type }
    }
}
