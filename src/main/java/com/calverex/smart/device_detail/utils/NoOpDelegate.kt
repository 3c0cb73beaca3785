/*
 * noOpDelegate builds a java.lang.reflect.Proxy for type T whose every call runs the empty
 * NO_OP_HANDLER, so calls have no effect; T must be an interface, or newProxyInstance throws.
 */
package com.calverex.smart.device_detail.utils

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

val NO_OP_HANDLER =
    InvocationHandler { proxy: Any?, method: Method?, args: Array<out Any?>? -> }

inline fun <reified T> noOpDelegate(): T {
    val javaClass = T::class.java
    return Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf<Class<*>>(
            javaClass
        ), NO_OP_HANDLER
    ) as T
}
