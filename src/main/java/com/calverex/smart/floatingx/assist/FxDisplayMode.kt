package com.calverex.smart.floatingx.assist

/**
 * How the floating view reacts to touch: dragged and clicked (Normal), only clicked (ClickOnly),
 * or neither (DisplayOnly).
 */
enum class FxDisplayMode {
    Normal, ClickOnly, DisplayOnly
}
