/*
 * Fills a day header row from a LogStatus, blanking all three texts when day or month is missing
 * so a recycled view never shows a stale date; the month text is formatted through TimeUtil.
 */
package com.calverex.smart.scene.record.list

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.business.util.TimeUtil
import com.calverex.smart.scene.record.databinding.SceneLogsItemDayBinding

internal class SceneLogsDayViewHolder(
    private val binding: SceneLogsItemDayBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun binding(data: LogStatus) {
        if (data.day.isNullOrEmpty() || data.month.isNullOrEmpty()) {
            binding.tvDay.text = ""
            binding.tvMonth.text = ""
            binding.tvWeekend.text = ""
        } else {
            binding.tvDay.text = data.day
            binding.tvMonth.text = TimeUtil.formatMonthString(data.month!!)
            binding.tvWeekend.text = data.weekend
        }
    }
}
