/*
 * Serves as the DiffUtil item callback for lists of scene conditions, deciding whether an old and
 * a new entry are the same item and whether its shown contents changed. Contents are compared on
 * entity type, sub IDs, rendered title and subtitle, and icons, and each verdict is logged under
 * one tag.
 */
package com.calverex.smart.scene.construct.detail

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.extensions.cloudIcon
import com.calverex.smart.scene.business.extensions.localIcon
import com.calverex.smart.scene.business.extensions.subtitle
import com.calverex.smart.scene.business.extensions.title
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.deviceTypeConditionArray

object SceneConditionDiff : DiffUtil.ItemCallback<SceneCondition>() {
    private const val TAG = "EditScene_SceneConditionDiff"

    override fun areItemsTheSame(oldItem: SceneCondition, newItem: SceneCondition): Boolean {
        // Equal objects always match; otherwise a shared non-null id is required, so two unequal
        // conditions with null ids are treated as different items.
        val result =
            (oldItem == newItem) || (oldItem.id != null && oldItem.id == newItem.id)
        L.d(TAG, "oldItem.id: ${oldItem.id} areItemsTheSame: $result")
        return result
    }

    override fun areContentsTheSame(oldItem: SceneCondition, newItem: SceneCondition): Boolean {
        // Conditions of a device type never count as having the same contents
        val deviceSubTitleSame = !deviceTypeConditionArray.contains(newItem.entityType)
        // Title and subtitle are rendered with the application context before comparing. The local
        // icon is checked only when the new cloud icon is null.
        val result = (oldItem.entityType == newItem.entityType)
                && (oldItem.entitySubIds == newItem.entitySubIds)
                && (oldItem.title(MicroContext.getApplication()) == newItem.title(
            MicroContext.getApplication()
        ))
                && (oldItem.subtitle(MicroContext.getApplication()) == newItem.subtitle(
            MicroContext.getApplication()
        ))
                && (deviceSubTitleSame)
                && (oldItem.cloudIcon == newItem.cloudIcon)
                && (if (newItem.cloudIcon == null) oldItem.localIcon == newItem.localIcon else true)

        L.d(TAG, "oldItem.id: ${oldItem.id} areContentsTheSame: $result")
        return result
    }
}
