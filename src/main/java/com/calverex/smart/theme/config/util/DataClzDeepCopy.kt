/*
 * Copies a data class instance by calling its primary constructor with the values of the
 * properties that share the parameter names. It recurses only into parameters whose declared type
 * is a data class. Other values, such as lists, are passed as the same references, and non-data
 * objects are returned as is.
 */
package com.calverex.smart.theme.config.util

import kotlin.reflect.KClass
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor

@Suppress("UNCHECKED_CAST")
fun <T : Any> T.deepCopy() : T {
    if (!this::class.isData) return this

    val primaryConstructor = this::class.primaryConstructor!!
    val argsMap = primaryConstructor.parameters.map { parameter ->
        val value = (this::class as KClass<T>).memberProperties.first { it.name == parameter.name }.get(this)
        if ((parameter.type.classifier as? KClass<*>)?.isData == true)
            parameter to value?.deepCopy()
        else
            parameter to value
    }.toMap()
    return primaryConstructor.callBy(argsMap)
}

/** The same copy as [deepCopy], called with the value as its argument. */
@JvmName("deepCopyOf")
fun <T : Any> deepCopy(value: T): T = value.deepCopy()
