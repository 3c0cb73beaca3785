/*
 * Builds an instance of interface T whose every method call goes to one handler that ignores it.
 */
package com.calverex.device.base.info.util

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

val NO_OP_HANDLER = InvocationHandler { _, _, _ -> }

inline fun <reified T> noOpDelegate(): T {
    val javaClass = T::class.java
    return Proxy.newProxyInstance(javaClass.classLoader, arrayOf<Class<*>>(javaClass), NO_OP_HANDLER) as T
}
