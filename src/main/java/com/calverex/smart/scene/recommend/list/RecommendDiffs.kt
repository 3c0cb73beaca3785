package com.calverex.smart.scene.recommend.list

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.scene.model.RecommendScene

/** Recommendations are the same when their recommendation ids are; shown alike when name and pictures are. */
internal object RecommendDiff : DiffUtil.ItemCallback<RecommendScene>() {
    override fun areItemsTheSame(oldItem: RecommendScene, newItem: RecommendScene): Boolean =
        oldItem.recommendId == newItem.recommendId && oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: RecommendScene, newItem: RecommendScene): Boolean =
        oldItem.name == newItem.name && oldItem.background == newItem.background && oldItem.coverIcon == newItem.coverIcon &&
            oldItem.hotCount == newItem.hotCount
}

/** Section titles are compared by their text. */
internal object TitleDiff : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
}
