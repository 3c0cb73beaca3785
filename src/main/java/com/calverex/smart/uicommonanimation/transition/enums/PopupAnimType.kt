package com.calverex.smart.uicommonanimation.transition.enums

/** How a popup or dialog comes in: from the left top, the right top, the bottom or the top. */
enum class PopupAnimType {
    LT2RB, RT2LB, B2T, T2B
}
