package com.calverex.smart.scene.edit.plug.api.rn

/** A React Native caller's answer from a plugged scene page: a result or a failure with its values. */
interface Callback {
    fun success(vararg result: Any?)

    fun failure(vararg result: Any?)
}
