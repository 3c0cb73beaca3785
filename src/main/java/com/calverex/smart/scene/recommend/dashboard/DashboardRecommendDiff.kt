package com.calverex.smart.scene.recommend.dashboard

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.scene.model.RecommendScene

/** The dashboard's recommendation cards: the same recommendation, shown alike when its name and icon are. */
internal object DashboardRecommendDiff : DiffUtil.ItemCallback<RecommendScene>() {
    override fun areItemsTheSame(oldItem: RecommendScene, newItem: RecommendScene): Boolean =
        oldItem.recommendId == newItem.recommendId && oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: RecommendScene, newItem: RecommendScene): Boolean =
        oldItem.name == newItem.name && oldItem.coverIcon == newItem.coverIcon
}
