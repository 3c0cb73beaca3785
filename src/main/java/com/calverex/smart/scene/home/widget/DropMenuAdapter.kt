/*
 * Lists dropdown menu types in a RecyclerView, inflating one item binding per row and giving each
 * DropMenuViewHolder the same callback, which receives the tapped type.
 */
package com.calverex.smart.scene.home.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.home.databinding.DropdownMenuItemBinding
import com.calverex.smart.scene.model.home.DropdownMenuType

class DropMenuAdapter(private val onItemClick: (DropdownMenuType) -> Unit) :
    ListAdapter<DropdownMenuType, RecyclerView.ViewHolder>(DropMenuDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            DropdownMenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DropMenuViewHolder(binding, onItemClick)
    }


    /**
     * The cast holds because onCreateViewHolder only returns DropMenuViewHolder; the holder fills
     * itself from the item at this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dropMenuData = getItem(position)
        (holder as DropMenuViewHolder).binding(dropMenuData)
    }
}
