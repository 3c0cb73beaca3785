package com.calverex.smart.camera.base.cover

/**
 * A camera's latest cover picture: its address (a cloud url or a local file path) and the key it is
 * encrypted with ("" for a plain picture).
 */
fun interface CoverCallback {
    fun onResult(url: String?, key: String?)
}
