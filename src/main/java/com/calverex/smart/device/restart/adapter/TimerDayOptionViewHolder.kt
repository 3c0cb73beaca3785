/*
 * Fills one weekday row, taking its label from a string resource ID and its icon from the
 * character at the row's position in the repeat string, where '1' shows the selected drawable.
 */
package com.calverex.smart.device.restart.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.device.restart.R

class TimerDayOptionViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {

    fun parseData(data: Int, options: String, position: Int) {
        val ivChoose = itemView.findViewById<ImageView>(R.id.iv_choose)
        // The icon is stored as the row's tag so the click listener can change it directly.
        itemView.tag = ivChoose;
        itemView.findViewById<TextView>(R.id.tv_weekday).setText(data);
        if (options.isNotEmpty()) {
            if (options.get(position) == '1') {
                ivChoose.setImageResource(R.drawable.alarm_selected);
            } else {
                ivChoose.setImageResource(R.drawable.alarm_un_selected);
            }
        }
    }
}
