/*
 * Binds a fixed list of DeviceBean gateways to RecyclerView rows, with an optional foot row after
 * them. Each gateway row shows the bean's name, and a tap passes that bean to onClick. The foot
 * exists only after addFootView: that call sets footView, which getItemCount counts as one extra
 * row and getItemViewType maps to the position right after the last gateway.
 */
package com.calverex.smart.device_detail.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.device_detail.databinding.PanelItemElectionGatewayBinding
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * The gateways that can take part in gateway election, one row each (its name); a tap hands the
 * gateway to onClick. A foot view, once added, ends the list.
 */
class ElectionGatewayAdapter(
    private val context: Context,
    private val list: List<DeviceBean>,
    private val onClick: (DeviceBean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var footView: View? = null

    fun addFootView(view: View) {
        footView = view
        // The foot goes at position list.size, just past the last gateway.
        notifyItemInserted(list.size)
    }

    /**
     * Without a foot, getItemCount never reaches list.size, so every position is a gateway.
     */
    override fun getItemViewType(position: Int): Int = if (position == list.size) TYPE_FOOT else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_FOOT) {
            // TYPE_FOOT only comes up once addFootView has set footView, so it is non-null here.
            return object : RecyclerView.ViewHolder(footView!!) {}
        }
        return ItemHolder(PanelItemElectionGatewayBinding.inflate(android.view.LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemHolder) {
            val bean = list[position]
            holder.binding.tvName.text = bean.name
            // The click captures the bean rather than the position, so a tap reports the gateway
            // this row was bound to.
            holder.itemView.setOnClickListener { onClick(bean) }
        }
    }

    /**
     * For example, three gateways plus a foot give four rows, with the foot at position 3.
     */
    override fun getItemCount(): Int = list.size + if (footView == null) 0 else 1

    class ItemHolder(val binding: PanelItemElectionGatewayBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        const val TYPE_ITEM = 0
        const val TYPE_FOOT = 1
    }
}
