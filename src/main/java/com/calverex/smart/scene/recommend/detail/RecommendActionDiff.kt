package com.calverex.smart.scene.recommend.detail

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.scene.model.action.SceneAction

// Items are never treated as equal, so every submitted list is rebound in full.
internal object RecommendActionDiff : DiffUtil.ItemCallback<SceneAction>() {

    /**
     * Because this returns false, DiffUtil reports every old row removed and every new row
     * inserted.
     */
    override fun areItemsTheSame(
        oldItem: SceneAction,
        newItem: SceneAction
    ): Boolean = false

    override fun areContentsTheSame(
        oldItem: SceneAction,
        newItem: SceneAction
    ): Boolean = false
}
