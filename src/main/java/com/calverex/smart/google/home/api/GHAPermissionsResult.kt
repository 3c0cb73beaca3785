/*
 * Outcome of a GHA permission request: a status and an error message that may be null.
 */
package com.calverex.smart.google.home.api

data class GHAPermissionsResult(
    val status : GHAPermissionsResultStatus,
    val errorMessage : String?,
)
