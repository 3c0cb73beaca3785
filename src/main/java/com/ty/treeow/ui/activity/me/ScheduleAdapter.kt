/*
 * Binds each do-not-disturb schedule item to a list row showing its start-end time, its repeat
 * days as rendered by WeekUtils.parseWeek from loops, and one of two fixed texts for whether
 * warnings from all devices or only some are blocked. Taps on tvDelete and content are reported as
 * child clicks.
 */
package com.ty.treeow.ui.activity.me

import android.util.Log
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO
import com.ty.treeow.R
import com.ty.treeow.utlis.WeekUtils

class ScheduleAdapter : BaseQuickAdapter<DeviceAlarmNotDisturbVO, BaseViewHolder>(R.layout.activity_message_dnd_schedule_list) {
    init {
        this.addChildClickViewIds(R.id.tvDelete,R.id.content)
    }
    override fun convert(holder: BaseViewHolder, item: DeviceAlarmNotDisturbVO) {
        // Logs every bound item as JSON each time a row is bound.
        Log.e("wx",JSON.toJSONString(item))
        holder.setText(R.id.tv_time,"${item.startTime}-${item.endTime}")
        holder.setText(R.id.tv_repeat,WeekUtils.parseWeek(item.loops))
        if (item.isAllDevIds) {
            holder.setText(R.id.tv_equipment,"不接收所有设备的警告消息推送")
        }else{
            holder.setText(R.id.tv_equipment,"不接收部分设备的警告消息推送")
        }
    }
}
