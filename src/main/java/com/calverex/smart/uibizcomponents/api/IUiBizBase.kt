package com.calverex.smart.uibizcomponents.api

/**
 * A UI business component: its name in the style config, its template number and whether it is
 * the native (non-template) implementation.
 */
interface IUiBizBase {
    val componentName: String

    fun getTemplateNo(): Int?

    fun isNativeImpl(): Boolean
}
