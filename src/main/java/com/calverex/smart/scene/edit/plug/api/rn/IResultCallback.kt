package com.calverex.smart.scene.edit.plug.api.rn

/** The result of a scene panel call, handed to the React Native panel. */
interface IResultCallback<T> {
    fun onSuccess(result: T?)

    fun onError(errorCode: String?, errorMessage: String?)
}
