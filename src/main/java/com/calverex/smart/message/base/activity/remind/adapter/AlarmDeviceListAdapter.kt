/*
 * Shows warn devices in a RecyclerView, one row each with an icon loaded from a URL, the device
 * name and a notice count. Rows come from lists handed to ListAdapter's submitList, which are
 * diffed against the current list through the Diff callback. A tapped row passes its bound
 * position and item to onItemClickListener.
 */
package com.calverex.smart.message.base.activity.remind.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.message.R
import com.calverex.smart.personal.message.core.bean.WarnDeviceBean

class AlarmDeviceListAdapter: ListAdapter<WarnDeviceBean.WarnDevice, AlarmDeviceListAdapter.AlarmListViewHolder>(Diff) {

    /**
     * Optional; while it is null, tapping a row does nothing.
     */
    var onItemClickListener: ((position: Int, data: WarnDeviceBean.WarnDevice) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmListViewHolder {
        return AlarmListViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.personal_item_alarm_device, parent, false))
    }

    override fun onBindViewHolder(holder: AlarmListViewHolder, position: Int) {
        val data = getItem(position)
        holder.tvTitle.text = data.name
        // The subtitle shows the item's notice count over its total, so noticeNum 2 and
        // allNoticeNum 5 read as "2/5".
        holder.tvSubTitle.text="${data.noticeNum}/${data.allNoticeNum}"
        // SimpleDraweeView fetches and shows the image at iconUrl itself, so no separate image
        // loading is done here.
        holder.iconView.setImageURI(data.iconUrl)
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(position,data)
        }
    }

    class AlarmListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView = itemView.findViewById<SimpleDraweeView>(R.id.iconView)
        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        val tvSubTitle = itemView.findViewById<TextView>(R.id.tvSubTitle)
    }

    private object Diff : DiffUtil.ItemCallback<WarnDeviceBean.WarnDevice>() {
        override fun areItemsTheSame(
            oldItem: WarnDeviceBean.WarnDevice,
            newItem: WarnDeviceBean.WarnDevice
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: WarnDeviceBean.WarnDevice,
            newItem: WarnDeviceBean.WarnDevice
        ): Boolean {
            return oldItem.deviceId == newItem.deviceId
        }
    }
}
