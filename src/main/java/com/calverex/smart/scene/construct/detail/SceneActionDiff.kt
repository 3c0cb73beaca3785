/*
 * A diff callback that reports every pair of actions as different, so each submitted list rebinds
 * every row instead of keeping any.
 */
package com.calverex.smart.scene.construct.detail

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.scene.model.action.SceneAction

internal object SceneActionDiff : DiffUtil.ItemCallback<SceneAction>() {
    override fun areItemsTheSame(oldItem: SceneAction, newItem: SceneAction): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: SceneAction, newItem: SceneAction): Boolean {
        return false
    }
}
