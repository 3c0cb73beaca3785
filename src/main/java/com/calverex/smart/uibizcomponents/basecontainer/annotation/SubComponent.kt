package com.calverex.smart.uibizcomponents.basecontainer.annotation

/**
 * Marks a View field of a component container as the sub-component [key] of its layout config; the
 * container creates the view and places it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class SubComponent(val key: String)
