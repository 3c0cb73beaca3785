package com.calverex.smart.common.ktx

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Registers [value] now and unregisters it when the owner is destroyed.
 */
fun <T> LifecycleOwner.simple(register: (T) -> Unit, unregister: (T) -> Unit, value: T) {
    register(value)
    simpleDestroy { unregister(value) }
}

/**
 * Registers [value] each time the owner starts and unregisters it each time it stops.
 */
fun <T> LifecycleOwner.simpleB(register: (T) -> Unit, unregister: (T) -> Unit, value: T) {
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> register(value)
            Lifecycle.Event.ON_STOP -> unregister(value)
            else -> Unit
        }
    })
}

/**
 * Runs [block] once, when the owner is destroyed.
 */
fun LifecycleOwner.simpleDestroy(block: () -> Unit) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
                block()
            }
        }
    })
}

/**
 * Runs [block] each time the owner starts.
 */
fun LifecycleOwner.simpleStart(block: () -> Unit) {
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_START) block()
    })
}

/**
 * The activity this context is or wraps, or null.
 */
fun Context?.resolveActivity(): Activity? {
    var context = this
    while (context != null) {
        if (context is Activity) return context
        context = if (context is ContextWrapper) context.baseContext else null
    }
    return null
}

/**
 * The same as [Context.resolveActivity], called with the context as its argument.
 */
@JvmName("resolveActivityOf")
fun resolveActivity(context: Context?): Activity? = context.resolveActivity()
