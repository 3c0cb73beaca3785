package com.calverex.smart.common.ktx

import android.os.Handler
import android.os.Looper
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroService
import kotlin.reflect.KClass

/**
 * The bundle service that implements [clazz], or null.
 */
fun <T : MicroService> serviceOf(clazz: KClass<T>): T? =
    MicroContext.getServiceManager().findServiceByInterface<MicroService>(clazz.java.name) as T?

inline fun <reified T : MicroService> serviceOf(): T? = serviceOf(T::class)

/** The same lookup, called on the service's class. */
@JvmName("serviceOfClass")
fun <T : MicroService> KClass<T>.serviceOf(): T? = serviceOf(this)

fun getResString(res: Int): String = MicroContext.getApplication().getString(res)

fun getResString(res: Int, vararg args: Any?): String = MicroContext.getApplication().getString(res, *args)

fun getResBool(res: Int): Boolean = MicroContext.getApplication().resources.getBoolean(res)

fun getResColor(res: Int): Int = MicroContext.getApplication().resources.getColor(res, null)

fun getResDimen(res: Int): Float = MicroContext.getApplication().resources.getDimension(res)

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs [block] now on the main thread, else posts it there.
 */
fun runOnUiThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}
