/*
 * Shows ActionItems in a RecyclerView, with ActionItemDiff deciding which rows change when a new
 * list is submitted. Every row is a DetailActionViewHolder that receives the adapter's click
 * callback, and binding is delegated to that holder.
 */
package com.calverex.smart.scene.construct.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.construct.ActionItemDiff
import com.calverex.smart.scene.construct.databinding.DetailActionItemBinding
import com.calverex.smart.scene.model.action.ActionItem

class DetailActionAdapter(
    private val onActionClickListener: (ActionItem) -> Unit
) : ListAdapter<ActionItem, RecyclerView.ViewHolder>(ActionItemDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DetailActionViewHolder(
            DetailActionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onActionClickListener
        )
    }

    /**
     * The cast holds because onCreateViewHolder builds a DetailActionViewHolder for every view
     * type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as DetailActionViewHolder).binding(item)
    }
}
