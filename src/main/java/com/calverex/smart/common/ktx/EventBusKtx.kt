/*
 * Ties an object's registration on the ThingSdk event bus to a LifecycleOwner by passing a
 * register callback, an unregister callback and an empty third callback to simple or simpleB.
 * Which lifecycle events run them is decided by those two functions.
 */
package com.calverex.smart.common.ktx

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.sdk.ThingSdk

/**
 * 全局 EventBus 注册扩展
 *
 * 在 onCreate 里调用：
 * ```
 * simpleEventBus(this, this)
 * ```
 * 就等价于：
 *
 * ```
 * simple(
 *     {
 *         ThingSdk.getEventBus().register(this)
 *     },
 *     {
 *         ThingSdk.getEventBus().unregister(this)
 *     },
 *     {}
 * )
 * ```
 */
fun simpleEventBus(lifecycleOwner: LifecycleOwner, any: Any) = lifecycleOwner.simple({
    ThingSdk.getEventBus().register(any)
}, {
    ThingSdk.getEventBus().unregister(any)
}, {})

fun simpleEventBusB(lifecycleOwner: LifecycleOwner, any: Any) = lifecycleOwner.simpleB({
    ThingSdk.getEventBus().register(any)
}, {
    ThingSdk.getEventBus().unregister(any)
}, {})
