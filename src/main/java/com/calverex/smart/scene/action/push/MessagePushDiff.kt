package com.calverex.smart.scene.action.push

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.scene.model.action.PushItemData

/** Rows of the notification page: one row per kind; a changed check, count or hint rebinds it. */
internal object MessagePushDiff : DiffUtil.ItemCallback<PushItemData>() {
    override fun areItemsTheSame(oldItem: PushItemData, newItem: PushItemData): Boolean =
        oldItem.pushType == newItem.pushType

    override fun areContentsTheSame(oldItem: PushItemData, newItem: PushItemData): Boolean =
        oldItem == newItem
}
