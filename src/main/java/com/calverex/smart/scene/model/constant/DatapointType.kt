/*
 * Maps datapoint type strings to constants; getByValue needs an exact, case-sensitive match, so
 * "bool" gives DATAPOINT_TYPE_BOOLEAN while null or unknown strings give null.
 */
package com.calverex.smart.scene.model.constant

enum class DatapointType( val type: String) {
    DATAPOINT_TYPE_VALUE("value"), DATAPOINT_TYPE_BOOLEAN("bool"), DATAPOINT_TYPE_ENUM("enum"), DATAPOINT_TYPE_RAW(
        "raw"
    ),
    DATAPOINT_TYPE_STRING("string"), DATAPOINT_TYPE_STRUCT("struct"), DATAPOINT_TYPE_ARRAY("array");

    companion object {
        @JvmStatic
        fun getByValue(type: String?): DatapointType? {
            return values().firstOrNull { it.type == type }
        }
    }
}
