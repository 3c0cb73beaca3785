/*
 * Lists the conditions of a recommended scene. It uses the same RecommendDetailViewHolder and item
 * layout as the action list, but binds through bindingCondition and diffs with
 * RecommendConditionDiff. The single click listener passed in is handed to every holder it
 * creates.
 */
package com.calverex.smart.scene.recommend.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.recommend.databinding.RecommendDetailItemBinding

class RecommendConditionAdapter(
    private val onRecommendClickListener: OnRecommendClickListener
) : ListAdapter<SceneCondition, RecyclerView.ViewHolder>(RecommendConditionDiff) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return RecommendDetailViewHolder(
            RecommendDetailItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onRecommendClickListener
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
       // The cast is safe because this adapter creates only RecommendDetailViewHolder.
       holder as RecommendDetailViewHolder
        holder.bindingCondition(getItem(position))
    }
}
