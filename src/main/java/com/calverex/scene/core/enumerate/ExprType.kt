package com.calverex.scene.core.enumerate

/**
 * Whose value an expression reads: a device's dp ("$dp1") or an entity field such as a weather
 * type ("$temp").
 */
enum class ExprType(val prefix: String) {
    DEVICE("\$dp"),
    WEATHER("\$");

    fun key(key: String): String = prefix + key
}
