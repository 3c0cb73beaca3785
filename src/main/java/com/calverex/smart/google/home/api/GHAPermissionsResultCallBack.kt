/*
 * Callback with one method, which receives the outcome of a GHA permission request.
 */
package com.calverex.smart.google.home.api

interface GHAPermissionsResultCallBack {
    fun onResult(result: GHAPermissionsResult)
}
