package com.calverex.smart.google.home.api

/**
 * Whether the user let the app reach their Google Home devices.
 */
enum class GoogleHomePermissionsState {
    GRANTED,
    NOT_GRANTED,
    PERMISSIONS_STATE_UNAVAILABLE,
    PERMISSIONS_STATE_UNINITIALIZED
}
