/*
 * Lists Wi-Fi networks in a RecyclerView, with a "manual add" footer as the last row. Each row
 * uses the same item layout: network rows show a signal icon and SSID, and the footer hides the
 * icon. Taps are reported through OnClickListener, either with the tapped bean or as a footer
 * click.
 */
package com.calverex.smart.camera.wifiswitch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.camera.wifiswitch.bean.WifiValueBean
import com.calverex.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.calverex.smart.ipc.camera.ui.R

class WifiListAdapter(private val context: Context,
                      private val beans: MutableList<WifiValueBean>,
                      private val listener: OnClickListener)
    : RecyclerView.Adapter<WifiListAdapter.ViewHolder>(){
    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val ivSignal: ImageView = itemView.findViewById(R.id.iv_item_signal)
        val ivName: TextView = itemView.findViewById(R.id.tv_item_wifi_name)
        val rlItem: RelativeLayout = itemView.findViewById(R.id.rl_wifi_item)
    }

    /**
     * onItemClick gets the bean for a network row; onFooterClick fires for the extra last row.
     */
    interface OnClickListener {
        fun onItemClick(bean: WifiValueBean)
        fun onFooterClick()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.camera_layout_wifi_list_item, parent, false)
        return ViewHolder(view)
    }

    // One extra row at the end for adding a network manually
    override fun getItemCount() = beans.size + 1

    /**
     * With two beans, positions 0 and 1 are networks and position 2 is the footer. An empty list
     * shows only the footer.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position < beans.size) {
            // Levels outside 1 to 3 set no image, so a recycled holder keeps whatever icon it
            // showed before.
            when(WifiSwitchUtils.getSignalLevel(beans[position].signal)) {
                1 -> {
                    holder.ivSignal.setImageResource(R.drawable.camera_wifi_signal_1)
                }
                2 -> {
                    holder.ivSignal.setImageResource(R.drawable.camera_wifi_signal_2)
                }
                3 -> {
                    holder.ivSignal.setImageResource(R.drawable.camera_wifi_signal_3)
                }
                else -> {
                }
            }
            // Reset on every bind because a recycled holder may come from the footer, which hid
            // the icon.
            holder.ivSignal.visibility = View.VISIBLE
            holder.ivName.text = beans[position].ssid
            holder.rlItem.setOnClickListener {
                // The bean is read from the list by position when the row is tapped, not when it
                // is bound.
                listener.onItemClick(beans[position])
            }
        } else {
            holder.ivSignal.visibility = View.GONE
            holder.ivName.text = context.getString(R.string.ipc_settings_switch_wf_manual_add)
            holder.rlItem.setOnClickListener {
                listener.onFooterClick()
            }
        }
    }

}
