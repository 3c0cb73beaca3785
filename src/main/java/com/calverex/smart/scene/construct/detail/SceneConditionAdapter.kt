/*
 * Shows a scene's conditions as RecyclerView rows, using the same SceneDetailViewHolder layout and
 * click listener as actions. Each item is bound through bindingCondition, and diffing goes through
 * SceneConditionDiff.
 */
package com.calverex.smart.scene.construct.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.construct.databinding.SceneDetailItemBinding
import com.calverex.smart.scene.model.condition.SceneCondition

class SceneConditionAdapter(
    private val onSceneDetailClickListener: OnSceneDetailClickListener
) : ListAdapter<SceneCondition, RecyclerView.ViewHolder>(SceneConditionDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToParent is false because RecyclerView adds the inflated row to the parent itself.
        return SceneDetailViewHolder(
            SceneDetailItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onSceneDetailClickListener
        )
    }

    /**
     * The cast holds because onCreateViewHolder creates no other holder type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val condition = getItem(position)
        (holder as SceneDetailViewHolder).bindingCondition(condition)
    }

    /**
     * Runs after a submitted list has been applied and only logs the old and new sizes.
     */
    override fun onCurrentListChanged(
        previousList: MutableList<SceneCondition>,
        currentList: MutableList<SceneCondition>
    ) {
        L.i(TAG, "onCurrentListChanged, pre.size: ${previousList.size}, cur.size: ${currentList.size}")
    }

    companion object {
        const val TAG = "EditScene_SceneConditionAdapter"
    }
}
