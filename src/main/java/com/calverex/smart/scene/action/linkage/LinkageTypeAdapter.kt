/*
 * Shows ActionLinkeageBean items in a RecyclerView and uses LinkageTypeDiff to work out updates
 * between submitted lists. Each row gets a LinkageTypeViewHolder, which also receives the click
 * callback that takes a position and a bean.
 */
package com.calverex.smart.scene.action.linkage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.action.databinding.LinkageTypeItemBinding
import com.calverex.smart.scene.edit.plug.api.action.bean.ActionLinkeageBean

class LinkageTypeAdapter(private val onTypeClickListener: (Int, chooseLinkageData: ActionLinkeageBean) -> Unit)
    :ListAdapter<ActionLinkeageBean, RecyclerView.ViewHolder>(LinkageTypeDiff) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return LinkageTypeViewHolder(
                LinkageTypeItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                ),
                onTypeClickListener
        )
    }

    /**
     * The cast holds because onCreateViewHolder only creates LinkageTypeViewHolder. The adapter
     * position is passed along with the item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as LinkageTypeViewHolder).binding(position, item)
    }
}
