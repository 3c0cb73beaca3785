package com.calverex.smart.scene.model.action

import com.calverex.smart.scene.model.ext.ExtendItem

/**
 * An entry of the "add action" list: its icon and name resources, the action type it creates
 * (dpIssue, ruleTrigger, appPushTrigger, delay, clientCommon, ...), whether the scene is manual,
 * and whether the entry is greyed out. Cloud-defined entries carry their extend item.
 */
class ActionItem(
    val actionIcon: Int,
    val actionName: Int,
    val actionType: String,
    val isManual: Boolean,
    var disable: Boolean = false,
) {
    var isDisable: Boolean
        @JvmName("isDisabled") get() = disable
        @JvmName("setDisabled") set(value) {
            disable = value
        }

    var extendItem: ExtendItem? = null
}
