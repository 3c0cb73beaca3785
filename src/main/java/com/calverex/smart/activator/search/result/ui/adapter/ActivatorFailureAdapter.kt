/*
 * Shows a list of styled text lines as RecyclerView rows. As a ListAdapter it takes new lists
 * through submitList and compares them with the current one using ActivatorFailureDiff. Filling
 * each row is left to ActivatorFailureViewHolder.
 */
package com.calverex.smart.activator.search.result.ui.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.calverex.smart.activator.search.result.R

internal class ActivatorFailureAdapter(
    val context: Context,
    val l: OnItemClickListener? = null
) : ListAdapter<SpannableStringBuilder, ActivatorFailureViewHolder>(
    ActivatorFailureDiff
) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ActivatorFailureViewHolder {
        val inflater = LayoutInflater.from(context)
        val item = inflater.inflate(R.layout.activator_item_search_failure, parent, false)
        return ActivatorFailureViewHolder(context, item)
    }

    override fun onBindViewHolder(holder: ActivatorFailureViewHolder, position: Int) {

        // getItem reads from the list last submitted, and the position and the value l given at
        // construction go to the holder unchanged.
        val deviceBean = getItem(position)
        holder.binding(deviceBean,position,l)
    }
}
