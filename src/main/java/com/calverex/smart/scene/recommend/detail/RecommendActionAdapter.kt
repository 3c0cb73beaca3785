/*
 * Lists the actions of a recommended scene as RecommendDetailViewHolder rows, and shares one click
 * listener across all rows. Diffing uses RecommendActionDiff, which treats no two items as the
 * same, so each submitted list replaces and rebinds every row.
 */
package com.calverex.smart.scene.recommend.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.recommend.databinding.RecommendDetailItemBinding

class RecommendActionAdapter(
    private val onRecommendClickListener: OnRecommendClickListener
) : ListAdapter<SceneAction, RecyclerView.ViewHolder>(RecommendActionDiff) {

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
        // The cast holds because onCreateViewHolder creates only this holder type.
        holder as RecommendDetailViewHolder
        holder.bindingAction(getItem(position))
    }

}
