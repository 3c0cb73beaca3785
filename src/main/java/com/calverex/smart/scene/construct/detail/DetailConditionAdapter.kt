/*
 * Shows ConditionItems in a RecyclerView, with ConditionItemDiff comparing old and new lists to
 * decide which rows update. Every row is a DetailConditionViewHolder that carries the adapter's
 * click callback, and the work of filling a row is left to that holder.
 */
package com.calverex.smart.scene.construct.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.construct.ConditionItemDiff
import com.calverex.smart.scene.construct.databinding.DetailConditionItemBinding
import com.calverex.smart.scene.model.condition.ConditionItem

class DetailConditionAdapter(
    private val onConditionClickListener: (ConditionItem) -> Unit
) : ListAdapter<ConditionItem, RecyclerView.ViewHolder>(ConditionItemDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DetailConditionViewHolder(
            DetailConditionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onConditionClickListener
        )
    }

    /**
     * The cast is sound because onCreateViewHolder returns a DetailConditionViewHolder for every
     * view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as DetailConditionViewHolder).binding(item)
    }
}
