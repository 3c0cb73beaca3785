package com.calverex.smart.scene.recommend.detail

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.scene.model.condition.SceneCondition

// As RecommendActionDiff: items are never treated as equal, so every submitted list is rebound in full.
internal object RecommendConditionDiff : DiffUtil.ItemCallback<SceneCondition>() {

    override fun areItemsTheSame(oldItem: SceneCondition, newItem: SceneCondition): Boolean = false

    override fun areContentsTheSame(oldItem: SceneCondition, newItem: SceneCondition): Boolean = false
}
