/*
 * Shows scanned devices as a single row of icons whose length is fixed by the screen width. The
 * caller pushes a complete device list through notifyDeviceChanged or empties it with clearData,
 * and both redraw everything. getItemCount caps the row at singleLineLimit slots. Once the list is
 * longer than the row, measureOutViewType turns the last slot into a count cell. onBindViewHolder
 * then fills icon cells from the list and the count cell from the list's total size.
 */
package com.calverex.smart.activator.home.entrance.autoscan.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.ui.kit.utils.getScreenWidth

class AutoScanDevResultListAdapter(val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dataList: List<ThingActivatorScanDeviceBean> = emptyList()


    /**
     * Computed once when the adapter is built, so a later change in screen width does not resize
     * the row. A result of 0 makes getItemCount return 0 for any non-empty list.
     */
    private val singleLineLimit: Int = measureDisplayLimitSize(context)

    // Number of icons that fit on a single line of the screen
    private fun measureDisplayLimitSize(context: Context): Int {
        // Width left for icons after subtracting the thing_dp_148 dimension. Each slot takes one
        // thing_dp_32 plus one thing_dp_8, and the quotient is truncated, so 410 px left with 40
        // px per slot gives 10 slots.
        val getScreenWidth = context.getScreenWidth() - context.resources.getDimension(
            R.dimen.thing_dp_148
        )
        val addWidth =
            context.resources.getDimension(R.dimen.thing_dp_32) + context.resources.getDimension(R.dimen.thing_dp_8)
        val lfl = (getScreenWidth / addWidth).toInt()
        logi("measureDisplayLimitSize = $lfl")
        return lfl
    }




    @SuppressLint("NotifyDataSetChanged")
    fun notifyDeviceChanged(list: List<ThingActivatorScanDeviceBean>) {
        // Only written to the log; it does not change how the update is applied.
        val beforeDataOverLimit = dataList.size > singleLineLimit-1
        logi("notifyDeviceChanged : singleLineLimit = $singleLineLimit" +
                ",beforeDataOverLimit = $beforeDataOverLimit" +
                " ,listSize = ${list.size}"
        )
        // The new list replaces the old one as a whole, with no diffing against the previous
        // contents.
        dataList = list
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearData() {
        dataList = emptyList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_TEXT)
            AutoScanDevNumTextViewHolder(LayoutInflater.from(context).inflate(
                R.layout.activator_auto_scan_recycle_text_item,
                parent, false
            ))
        else
            AutoScanDevViewHolder(LayoutInflater.from(context).inflate(
                com.calverex.smart.activator.home.entrance.R.layout.item_circle_imageview,
                parent, false
            ))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_TYPE_TEXT && holder is AutoScanDevNumTextViewHolder) {
            // The count cell shows the total number of devices, not just the hidden ones: with 25
            // devices and a limit of 6 it reads 25, and above 99 it reads 99+.
            val numText = if (dataList.size>99)  "99+" else dataList.size.toString()
            holder.tvNum?.text = numText
        } else if (holder is AutoScanDevViewHolder) {
            val deviceBean = dataList[position]
            if (TextUtils.isEmpty(deviceBean.icon)) {
                // Cancels any Glide load still attached to a recycled view, so an old image cannot
                // arrive after the fallback drawable is set.
                holder.ivDev?.let { Glide.with(context).clear(it) }
                if (deviceBean.scanDeviceTypeList.contains(ThingActivatorScanType.BLUETOOTH)) {
                    holder.ivDev?.setImageResource(com.calverex.smart.activator.home.entrance.R.drawable.bluetooth_device_icon)
                } else {
                    holder.ivDev?.setImageDrawable(null)
                }
            } else {
                Glide.with(context).load(deviceBean.icon)
                    .placeholder(com.calverex.smart.activator.home.entrance.R.drawable.config_device_all_placeholder)
                    .error(com.calverex.smart.activator.home.entrance.R.drawable.config_device_all_placeholder)
                    .into(holder.ivDev!!)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return measureOutViewType(position)
    }


    // When the list overflows one line, the last visible slot shows the device count
    private fun measureOutViewType(position: Int): Int {
        // With exactly singleLineLimit devices every slot is an icon. Only with more does the last
        // slot (position limit - 1) become the count cell: 7 devices and a limit of 6 give icons
        // at 0 to 4 and the count at 5.
        return if (dataList.size > singleLineLimit && position + 1 == singleLineLimit)
            ITEM_TYPE_TEXT
        else
            ITEM_TYPE_ICON
    }


    override fun getItemCount(): Int {

        // Never more slots than the row holds; surplus devices are represented only by the count
        // cell.
        return if (dataList.size<=singleLineLimit){
            dataList.size
        }else{
            singleLineLimit
        }
    }


    class AutoScanDevViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var ivDev:ImageView? = itemView.findViewById(com.calverex.smart.activator.home.entrance.R.id.iv_item_circle)
    }

    class AutoScanDevNumTextViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var tvNum:TextView? = itemView.findViewById(R.id.tvDevNum)
    }

    companion object {
        private const val ITEM_TYPE_ICON = 12

        private const val ITEM_TYPE_TEXT = 13
    }
}
