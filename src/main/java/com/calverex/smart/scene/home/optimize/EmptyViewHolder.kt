/*
 * Binds one empty-state row. It picks the automation tip or the scene tip from the scene type,
 * shows the given image resource, and makes the add button call launchAddScene.
 */
package com.calverex.smart.scene.home.optimize

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.home.R
import com.calverex.smart.scene.home.databinding.EmptyItemBinding
import com.calverex.smart.scene.model.constant.SceneType

/**
 * @description 空状态 ViewHolder
 */
class EmptyViewHolder(private val binding: EmptyItemBinding, private val onSceneAddClickListener: OnSceneAddClickListener) : RecyclerView.ViewHolder(binding.root) {

    fun binding(sceneType:Int, resId: Int) {
        binding.tvNoScene.setText(
            if (sceneType == SceneType.SCENE_TYPE_AUTOMATION.type) R.string.thing_auto_empty_tip else R.string.thing_scene_empty_tip
        )
        binding.ivEmpty.setImageResource(resId)
        // Set on every bind, which replaces any earlier click listener on the button.
        binding.tvAddScene.setOnClickListener {
            onSceneAddClickListener.launchAddScene()
        }
    }

}
