package com.calverex.smart.scene.business.service

/** A React Native caller's answer: the scene pages report a result or a failure with its values. */
interface Callback {
    fun success(vararg result: Any?)

    fun failure(vararg result: Any?)
}
