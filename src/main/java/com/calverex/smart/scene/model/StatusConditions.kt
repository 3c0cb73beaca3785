package com.calverex.smart.scene.model

/**
 * The effective-period status conditions of a scene being edited, kept apart from the scene so
 * they can be edited and reset on their own.
 */
data class StatusConditions<T>(val conditions: List<T>)
