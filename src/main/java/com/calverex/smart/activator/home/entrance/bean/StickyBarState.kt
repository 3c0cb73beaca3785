package com.calverex.smart.activator.home.entrance.bean

/** The pairing home page's top auto scan area: pulled open or pushed away. */
enum class StickyBarState {
    Expanded,
    Collapsed
}
