package com.calverex.smart.home

import android.view.View

/**
 * A one-time guide bubble over [target]: [associateLayout] is inflated with its arrow [arrowId]
 * placed under the target (moved by [offsetX], [offsetY]) and the button [actionId] closing it;
 * [uniqueId] keys the "shown" flag, [canshow] is asked before showing.
 */
data class GuideParam(
    val target: View,
    val associateLayout: Int,
    val arrowId: Int,
    val actionId: Int,
    val uniqueId: String,
    val priority: Int = 0,
    val offsetX: Int = 0,
    val offsetY: Int = 0,
    val canshow: () -> Boolean = { true }
)
