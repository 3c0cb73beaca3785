/*
 * Lists CharSequence tips, one plain TextView per row. setMDataList keeps the given list itself,
 * not a copy, and redraws every row, so later changes to that list show only after another notify.
 */
package com.calverex.smart.activator.ui.kit.adapter

import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The numbered tips of a pairing page (a tip may hold a link, e.g. "enter manually"). */
class InfoDisplayAdapter : RecyclerView.Adapter<InfoDisplayAdapter.InfoViewHolder>() {
    private var mDataList: List<CharSequence> = emptyList()

    fun setMDataList(list: List<CharSequence>) {
        mDataList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        val text = TextView(parent.context)
        // Without LinkMovementMethod, clickable spans in a tip would not respond to taps.
        text.movementMethod = LinkMovementMethod.getInstance()
        return InfoViewHolder(text)
    }

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        holder.text.text = mDataList[position]
    }

    override fun getItemCount(): Int = mDataList.size

    class InfoViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
