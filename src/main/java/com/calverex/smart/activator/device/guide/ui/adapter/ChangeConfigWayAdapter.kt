/*
 * Shows configuration-mode choices in a RecyclerView, one row per wrapped mode, with a check icon
 * on selected rows and an optional description line. The caller supplies the list and a click
 * callback. Tapping a row reports that row's position to the callback. The adapter itself never
 * changes which entries are selected.
 */
package com.calverex.smart.activator.device.guide.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.ui.view.SwitchConfigWayWindow

class ChangeConfigWayAdapter(private val mData: List<SwitchConfigWayWindow.ConfigModeWrap>) :
    RecyclerView.Adapter<ChangeConfigWayAdapter.ViewHolder>() {

    /**
     * Set through setOnClickListener; while it is null, row taps do nothing.
     */
    private var mListener: ((Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(container: ViewGroup, type: Int): ViewHolder {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.activator_wifi_change_config_way_item_popup_window, container, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val configWrap = mData[position]
        val configWay = configWrap.model
        holder.tvTitle?.text = configWay.title
        holder.ivHook?.visibility = if (configWrap.isSelected) {
            View.VISIBLE
        } else {
            // INVISIBLE keeps the icon's layout space reserved, unlike GONE.
            View.INVISIBLE
        }

        // An empty description hides the text view instead of leaving a blank line; the text is
        // still assigned below in both cases.
        if (configWay.desc == "") {
            holder.tvDesc?.visibility = View.GONE
        } else {
            holder.tvDesc?.visibility = View.VISIBLE
        }

        holder.tvDesc?.text = configWay.desc

        // The lambda captures the position passed to this bind call, not a position looked up at
        // click time.
        holder.itemView.setOnClickListener {
            mListener?.invoke(position)
        }
    }

    fun setOnClickListener(listener: (Int) -> Unit) {
        mListener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView? = null
        var tvDesc: TextView? = null
        var ivHook: ImageView? = null

        init {
            tvTitle = itemView.findViewById(R.id.tvTitle)
            tvDesc = itemView.findViewById(R.id.tvDesc)
            ivHook = itemView.findViewById(R.id.ivHook)
        }
    }
}
