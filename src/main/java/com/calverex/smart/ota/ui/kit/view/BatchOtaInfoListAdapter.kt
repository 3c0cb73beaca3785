/*
 * Shows a batch firmware upgrade list in a RecyclerView: one header row at position 0, then one
 * row per BatchOtaListUIBean. The header holder receives the total device-name count across all
 * beans when it is created and puts it into a formatted tip string. Each item holder shows the
 * bean's homeName and builds one chip-like TextView per device name inside a FlexboxLayout.
 * Adapter positions are offset by one from the list, so getItemCount, getItemViewType and
 * onBindViewHolder must stay in step.
 */
package com.calverex.smart.ota.ui.kit.view

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean

/**
 * The header count is summed when the header holder is created, not when it is bound, so a rebind
 * alone does not recount the beans.
 */
class BatchOtaInfoListAdapter(private val items: List<BatchOtaListUIBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the header; every other position is a device row.
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        return if (viewType == VIEW_TYPE_HEADER) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.ota_bottom_dialog_recycle_header, parent, false)
            // Sums device names over all beans; for example, beans with 3 and 2 names give a
            // header count of 5.
            var count = 0
            for (i in items) {
                count += i.devNameList.size
            }
            HeaderViewHolder(view, count)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.ota_bottom_dialog_recycle_item_dev, parent, false)
            ItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bind()
        } else if (holder is ItemViewHolder) {
            // Subtract one for the header: position 1 binds items[0], and position 2 binds
            // items[1].
            val item = items[position - 1]
            holder.bind(item)
        }
    }

    override fun getItemCount(): Int {
        return items.size + 1  // 加1是为了为Header预留空间
    }

    class HeaderViewHolder(itemView: View, private val count: Int) : RecyclerView.ViewHolder(itemView) {
        private val mBatchOtaTipTextView: TextView? = itemView.findViewById(R.id.dialog_tip_tv)
        fun bind() {
            mBatchOtaTipTextView?.text = itemView.context.getString(R.string.ota_batch_upgrade_alert_tips, count)
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val roomNameTextView: TextView = itemView.findViewById(R.id.room_name)
        private val deviceNamesLayout: FlexboxLayout = itemView.findViewById(R.id.fl_dev_list)

        fun bind(item: BatchOtaListUIBean) {
            roomNameTextView.text = item.homeName

            // 清除之前的 View，防止数据重用时出错
            deviceNamesLayout.removeAllViews()

            // 为每个设备名称动态创建 TextView
            for (devName in item.devNameList) {
                val devNameTextView = TextView(itemView.context)
                val params = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                )
                // End and bottom margins space the chips apart as the FlexboxLayout wraps them
                // onto new lines.
                params.marginEnd = devNameTextView.resources.getDimensionPixelSize(R.dimen.thing_mg_8)
                params.bottomMargin = devNameTextView.resources.getDimensionPixelSize(R.dimen.thing_mg_8)
                devNameTextView.layoutParams = params
                devNameTextView.text = devName
                devNameTextView.setTextColor(devNameTextView.context.getColor(R.color.thing_theme_color_b3_n3))
                devNameTextView.setBackgroundResource(R.drawable.ota_dev_name_text_background)
                devNameTextView.maxLines = 1
                devNameTextView.ellipsize = TextUtils.TruncateAt.END
                deviceNamesLayout.addView(devNameTextView)
            }
        }

        private fun dpToPx(dp: Int): Int {
            val density = itemView.context.resources.displayMetrics.density
            return (dp * density).toInt()
        }
    }
}
