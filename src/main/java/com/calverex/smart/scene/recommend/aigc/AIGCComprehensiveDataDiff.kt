package com.calverex.smart.scene.recommend.aigc

import androidx.recyclerview.widget.DiffUtil

/** Rows are the same recommendation when their view type and recommendation id are; alike when their data is. */
internal object AIGCComprehensiveDataDiff : DiffUtil.ItemCallback<AIGCComprehensiveUIItemData>() {
    override fun areItemsTheSame(oldItem: AIGCComprehensiveUIItemData, newItem: AIGCComprehensiveUIItemData): Boolean =
        oldItem.viewType == newItem.viewType && oldItem.aigcNormalData?.recommendId == newItem.aigcNormalData?.recommendId

    override fun areContentsTheSame(oldItem: AIGCComprehensiveUIItemData, newItem: AIGCComprehensiveUIItemData): Boolean =
        oldItem == newItem
}
