/*
 * Maps light function strings to constants, treating the first two by ordinal as main functions
 * and the rest as sub functions.
 */
package com.calverex.smart.scene.model.constant

/**
 * 灯泡设备功能点对应
 * ordinal 小于2的为大功能点
 * ordinal 大于等于2的为小功能点
 */
enum class LightType(val type : String) {
    /**
     * Both lookups test ordinal < 2, so reordering constants ahead of these two changes what they
     * return.
     */
    LIGHT_TYPE_WHITE("white_light"),
    LIGHT_TYPE_COLOR("color_light"),//大功能
    LIGHT_TYPE_COLOR_NEW("color2"),
    LIGHT_TYPE_COLOR_OLD("color1"),
    LIGHT_TYPE_BRIGHT("bright"),
    LIGHT_TYPE_TEMP("light_temp"),
    LIGHT_TYPE_NULL(""),
    LIGHT_TYPE_COLOR_LEGACY("color"),
    LIGHT_TYPE_COLOR_BEACON("beaconColor"),
    LIGHT_TYPE_COLOR_MATTER("matterColor");

    companion object {
        /**
         * ordinal小于 2 传空字符串为大功能
         */
        @JvmStatic
        fun getValueTypeByValue(type: String?): LightType? {
            val tar = values().firstOrNull { it.type == type } ?: return null
            // Main functions collapse to LIGHT_TYPE_NULL: "white_light" gives LIGHT_TYPE_NULL,
            // while "bright" gives LIGHT_TYPE_BRIGHT.
            return if (tar.ordinal < 2) LIGHT_TYPE_NULL else tar
        }

        /**
         * 只返回 ordinal小于 2 的大功能，否则返回 null
         */
        @JvmStatic
        fun getFunctionCodeByValue(type: String?): LightType? {
            val tar = values().firstOrNull { it.type == type } ?: return null
            // Sub functions give null here, just as unknown or null input does.
            return if (tar.ordinal < 2)
                tar
            else
                null
        }
    }
}
