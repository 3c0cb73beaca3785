/*
 * Shows the seven repeat days for a timer, one row per entry of days. A row is marked when the
 * option string has '1' at the row's position. For example, "0111110" marks rows 1 to 5 and leaves
 * rows 0 and 6 unmarked. A click only reports the row's position to the listener; the option is
 * changed elsewhere and handed back through setMOption.
 */
package com.calverex.smart.timer.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.timer.ui.R

/** The seven days to repeat on, each marked when its flag in the option ("0111110") is set. */
class TimerDayOptionListAdapter(
    private val context: Context,
    private val layoutRes: Int,
    private val days: List<String>
) : RecyclerView.Adapter<TimerDayOptionListAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * One character per day in the order of days, with '1' for a marked day.
     */
    private var mOption: String = "0000000"

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_weekday)
        val check: View = view.findViewById(R.id.iv_choose)
    }

    fun setMOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    fun setMOption(option: String?) {
        // A null option marks no day. The rows are not redrawn here, so the caller must notify the
        // adapter.
        mOption = option ?: "0000000"
    }

    override fun getItemCount(): Int = days.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(layoutRes, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = days[position]
        // A missing character or any character other than '1' leaves the row unmarked, so a short
        // option still binds.
        holder.check.visibility = if (mOption.getOrNull(position) == '1') View.VISIBLE else View.INVISIBLE
        // The position is read at click time, not bind time, so the reported row stays right after
        // rows move.
        holder.itemView.setOnClickListener { mOnItemClickListener?.onItemClick(holder.bindingAdapterPosition) }
    }
}
