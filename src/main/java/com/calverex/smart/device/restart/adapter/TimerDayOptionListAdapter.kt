/*
 * Binds the list of weekday string resource IDs to TimerDayOptionViewHolder rows, passing each row
 * the shared repeat string mOption and its position. Row taps are not handled here; they are
 * forwarded with the adapter, view and position to mOnItemClickListener.
 */
package com.calverex.smart.device.restart.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.uispecs.component.recyclerView.BaseArrayAdapter

class TimerDayOptionListAdapter(context: Context?, resource: Int, list: List<Int>) : BaseArrayAdapter<Int, TimerDayOptionViewHolder>(context, resource, list) {


    var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Stays empty until the activity's observer sets it, and while it is empty the rows leave
     * their icons unchanged.
     */
    var mOption: String = "";

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimerDayOptionViewHolder {
        val view = mInflater.inflate(mResource, parent, false);
        return TimerDayOptionViewHolder(view);
    }

    override fun onBindViewHolder(holder: TimerDayOptionViewHolder, position: Int) {
        val data = mData[position];
        holder.parseData(data, mOption, position);
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(this, it, position);
        }
    }

    interface OnItemClickListener {
        fun onItemClick(adapter: TimerDayOptionListAdapter, itemView: View, position: Int)
    }
}
