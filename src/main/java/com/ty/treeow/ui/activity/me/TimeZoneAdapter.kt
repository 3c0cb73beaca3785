/*
 * Binds ICU TimeZone items into adapter_time_zone_item rows, putting each zone's display name and
 * ID in their text views and logging the ID every time a row is bound.
 */
package com.ty.treeow.ui.activity.me

import android.icu.util.TimeZone
import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ty.treeow.R

class TimeZoneAdapter : BaseQuickAdapter<TimeZone, BaseViewHolder>(R.layout.adapter_time_zone_item) {
    override fun convert(holder: BaseViewHolder, item: TimeZone) {
        holder.setText(R.id.tv_display, item.displayName)
        holder.setText(R.id.tv_id, item.id)
        Log.d("hhhh",item.id)
    }
}
