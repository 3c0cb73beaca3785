package com.calverex.smart.scene.lib.util

import com.calverex.smart.scene.api.IResultCallback

/**
 * Hands a mesh transfer's answer on to the scene service's caller.
 */
class OperateSceneUnderSigMeshCallback(private val callback: IResultCallback<Unit>) : com.calverex.smart.sdk.api.IResultCallback {
    override fun onError(code: String?, error: String?) {
        callback.onError(code, error)
    }

    override fun onSuccess() {
        callback.onSuccess(Unit)
    }
}
