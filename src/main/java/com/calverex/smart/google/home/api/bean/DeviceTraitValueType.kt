/*
 * Pairs each value kind with the lowercase string name held in its type property.
 */
package com.calverex.smart.google.home.api.bean

enum class DeviceTraitValueType(val type: String) {
    BOOL("bool"),
    INT("int"),
    STRING("string")
}
