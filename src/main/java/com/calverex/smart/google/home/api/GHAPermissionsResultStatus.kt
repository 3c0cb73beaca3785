package com.calverex.smart.google.home.api

/**
 * Outcome of a Google Home permission request.
 */
enum class GHAPermissionsResultStatus {
    SUCCESS,
    CANCELLED,
    FAILURE
}
