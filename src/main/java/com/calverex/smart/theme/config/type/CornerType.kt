package com.calverex.smart.theme.config.type

/** Corner styles a theme can give buttons, alerts and cards; configs use the lowercase names. */
enum class CornerType {
    ANGLE, STRAIGHT, LARGE_ANGLE, PURE_STRAIGHT
}
