/*
 * Shows WarnDeviceConfig entries as rows with a name and a checkbox icon that follows each item's
 * selected flag. setData swaps in a new list and redraws every row. A tap flips the flag on that
 * item object and redraws only that row. Callers can therefore read the selection from the same
 * objects they passed in.
 */
package com.calverex.smart.message.base.activity.remind.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.message.R
import com.calverex.smart.personal.message.core.bean.WarnDeviceConfig

class AlarmListAdapter : RecyclerView.Adapter<AlarmListAdapter.AlarmDeviceListViewHolder>() {

    var onItemClickListener: ((Int) -> Unit)? = null
    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    private var list: List<WarnDeviceConfig> = ArrayList()

    /**
     * Keeps the caller's list reference rather than a copy, so taps change the caller's own items.
     */
    fun setData(list: List<WarnDeviceConfig>) {
        this.list = list
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmDeviceListViewHolder {
        return AlarmDeviceListViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.personal_item_alarm, parent, false))
    }

    override fun onBindViewHolder(holder: AlarmDeviceListViewHolder, position: Int) {
        val data = list[position]
        holder.tvTitle.text = data.name
        // Checkbox icon reflects the selection state
        val resIcon = if (data.selected) {
            R.drawable.personal_ic_checkbox_checked
        } else {
            R.drawable.personal_ic_checkbox_uncheck
        }
        holder.iconView.setImageResource(resIcon)

        holder.itemView.setOnClickListener {
            // Flips the flag on the shared item, then rebinds only this row so its checkbox icon
            // swaps.
            data.selected = !data.selected
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * ItemHolder
     */
    class AlarmDeviceListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.iconView)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    }
}
