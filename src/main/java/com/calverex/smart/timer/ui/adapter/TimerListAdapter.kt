/*
 * Lists a device's timers in a RecyclerView. Each row shows the timer's time, its repeat days, the
 * dps it sets and an on/off switch. The dp text comes from dpText, which matches the timer's JSON
 * value against the page's AlarmDpBeans. With enableFilter on, setData keeps only timers with a
 * non-empty dp text, so setDpBean must be called before setData. Switch changes, clicks and long
 * clicks are passed to the listeners set on the adapter. Rows are removed and refreshed by finding
 * the timer with indexOf.
 */
package com.calverex.smart.timer.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.timer.ui.R
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.bean.AlarmDpBean

/**
 * The timers of a device: time (12 or 24 hours), the days it repeats on, the dps it sets (by the
 * dps' names and value names) and its switch. With [enableFilter] only timers that set one of the
 * page's dps are listed.
 */
class TimerListAdapter(
    private val context: Context,
    private val layoutRes: Int,
    data: List<AlarmTimerBean>,
    private val is12Hour: Boolean,
    private val enableFilter: Boolean
) : RecyclerView.Adapter<TimerListAdapter.Holder>() {

    /** Told when the user switches a timer on or off. */
    interface OnModifyTimerListener {
        fun onModifyTimer(timer: AlarmTimerBean, open: Boolean)
    }

    /**
     * Read-only from outside; changed only by setData and deleteData.
     */
    var data: MutableList<AlarmTimerBean> = data.toMutableList()
        private set
    var devId: String = ""
    var groupId: Long = 0L
    private var dpBeans: List<AlarmDpBean> = emptyList()
    private var modifyListener: OnModifyTimerListener? = null
    private var itemClick: ((View, Int) -> Unit)? = null
    private var itemLongClick: ((View, Int) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.tv_timer_time)
        val repeat: TextView = view.findViewById(R.id.tv_timer_repeat)
        val dps: TextView = view.findViewById(R.id.tv_timer_dps)
        val switch: SwitchButton = view.findViewById(R.id.sb_timer_switch)
    }

    fun setDpBean(list: List<AlarmDpBean>?) {
        dpBeans = list ?: emptyList()
    }

    fun setOnModifyTimerListener(listener: OnModifyTimerListener?) {
        modifyListener = listener
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        itemClick = listener
    }

    fun setOnItemLongClickListener(listener: (View, Int) -> Unit) {
        itemLongClick = listener
    }

    fun setData(list: List<AlarmTimerBean>) {
        // No filtering happens while enableFilter is off. With it on, a timer is dropped when none
        // of the current dpBeans appears in its value or its value is not JSON. The list is not
        // redrawn here, so the caller must notify the adapter.
        data = list.filter { !enableFilter || dpText(it).isNotEmpty() }.toMutableList()
    }

    fun deleteData(timer: AlarmTimerBean) {
        // indexOf finds the first timer equal to the given one; a timer not in the list changes
        // nothing.
        val index = data.indexOf(timer)
        if (index >= 0) {
            data.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Only re-binds the row, which reads timer.status again, so the caller must set the bean's
     * status first.
     */
    fun setSwitchButtonChecked(timer: AlarmTimerBean) {
        val index = data.indexOf(timer)
        if (index >= 0) notifyItemChanged(index)
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(layoutRes, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val timer = data[position]
        holder.time.text = timeText(timer.time)
        holder.repeat.text = when (val loops = timer.loops) {
            // Null, empty or all-zero loops show as a one-time timer, and all seven days show as
            // every day.
            null, "", "0000000" -> context.getString(R.string.clock_timer_once)
            "1111111" -> context.getString(R.string.everyday)
            else -> CommonUtil.getRepeatString(context, loops)
        }
        holder.dps.text = dpText(timer)
        // The state is set before this row's listener is attached, so this timer's listener does
        // not report it.
        holder.switch.setCheckedImmediatelyNoEvent(timer.status == 1)
        holder.switch.setOnCheckedChangeListener { _, checked -> modifyListener?.onModifyTimer(timer, checked) }
        holder.itemView.setOnClickListener { itemClick?.invoke(it, holder.bindingAdapterPosition) }
        holder.itemView.setOnLongClickListener {
            itemLongClick?.invoke(it, holder.bindingAdapterPosition)
            // Returning true consumes the long press, so a click is not also reported for it.
            true
        }
    }

    /**
     * Only an exact "HH:MM" value is converted, and only in 12-hour mode; anything else is shown
     * as given, or as "" when null. For example, "13:05" gives hour 13, the pm string and "01:05",
     * and "00:30" gives "12:30" with the am string.
     */
    private fun timeText(time: String?): String {
        if (!is12Hour || time == null || !time.matches(Regex("\\d{2}:\\d{2}"))) return time ?: ""
        val hour = time.substring(0, 2).toInt()
        val meridiem = context.getString(if (hour < 12) R.string.timer_am else R.string.timer_pm)
        val hour12 = if (hour % 12 == 0) 12 else hour % 12
        return String.format("%02d:%s %s", hour12, time.substring(3), meridiem)
    }

    /** "Name: value" of each dp the timer sets that the page knows, joined by commas. */
    private fun dpText(timer: AlarmTimerBean): String {
        // A null value, or one that fastjson cannot parse, gives "", which is what setData's
        // filter drops.
        val values = timer.value?.let { runCatching { JSONObject.parseObject(it) }.getOrNull() } ?: return ""
        return dpBeans.mapNotNull { dp ->
            if (!values.containsKey(dp.dpId)) return@mapNotNull null
            // The value and the range keys are compared as strings, so a boolean true matches the
            // key "true". -1 means no key matched, or there are no range keys.
            val index = dp.rangeKeys?.indexOfFirst { it.toString() == values[dp.dpId].toString() } ?: -1
            // A matched key with a value name at the same index shows that name, and any other
            // case shows the raw value. For example, value {"1":true} with rangeKeys [true,false]
            // and rangeValues ["On","Off"] gives "On" after the dp's name.
            val name = if (index >= 0 && dp.rangeValues != null && index < dp.rangeValues.size) dp.rangeValues[index] else values[dp.dpId].toString()
            "${dp.dpName}: $name"
        }.joinToString(", ")
    }
}
