package com.calverex.smart.outdoor.ui.api

/** How an outdoor device's setting shows: a choice of values, a switch or a number. */
enum class SettingsItemType {
    ENUM, BOOLEAN, VALUE
}
