/*
 * Top-level helpers that build an ApiFacade from the reified type argument, and a getValue
 * operator that lets any Facade back a property declared with by. Each property read goes to
 * value, so for an ApiFacade the first read creates the component.
 */
@file:JvmName("ComponentBaseRootKt")

package com.calverex.smart.uibizcomponents.external

import android.content.Context
import android.util.AttributeSet
import kotlin.reflect.KProperty

inline fun <reified VA: Any> newCmpInstance(
    context: Context,
    componentN: String,
    noinline nativeImplCreator: ((Context, AttributeSet?, Int) -> VA)? = null
): ApiFacade<VA> {
    return ApiFacade(context, componentN, VA::class, nativeImplCreator)
}

inline fun <reified VA: Any> newCmpInstance(
    context: Context,
    componentN: String,
    noinline nativeImplCreator: ((Context, AttributeSet?, Int) -> VA)? = null,
    noinline nativeImplCreatorV1: ((Context, AttributeSet?, Int, Int?) -> VA)? = null
): ApiFacade<VA> {
    // Passing nativeImplCreatorV1 selects the secondary constructor, so a template-numbered
    // creator is tried before the plain one.
    return ApiFacade(context, componentN, VA::class, nativeImplCreator, nativeImplCreatorV1)
}

inline operator fun <T> Facade<out T>.getValue(
    thisRef : Any?,
    property: KProperty<*>
): T {
    // Called on every property read; any caching is left to the Facade itself.
    return this.value
}
