/*
 * Personal-center entry for the device list, shown outside pad landscape when PersonalCore reports
 * device-list support; a click is tracked and then opens the custom link or the sub_device_list
 * page.
 */
package com.calverex.smart.personal.center.plug.cell

import android.view.View
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.cell.base.PersonalTabCell
import com.calverex.smart.personal.center.plug.plug.TabCellBean
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder
import com.calverex.smart.personal.core.PersonalCore

@ArcherCell(name = "personal_center_device_list", type = CellType.DEFAULT)
class DeviceListCell : PersonalTabCell("personal_center_device_list"), View.OnClickListener {

    companion object {
        /**
         * 设备列表
         */
        const val ACTIVITY_SUB_DEVICE_LIST = "sub_device_list"
    }

    override suspend fun show(): Boolean {
        // The pad landscape check runs first, so the support query is skipped in pad landscape.
        return !LargeScreen.showAsPadLandScape(MicroContext.getApplication()) &&
                PersonalCore.isSupportDeviceList()
    }

    override fun onBindViewHolder(viewHolder: TabCellViewHolder) {
        viewHolder.update(
            TabCellBean().also {
                it.text =
                    viewHolder.itemView.context.getString(R.string.thing_device_list_entry)
                it.iconResId = R.drawable.personal_icon_device_list
                it.colorIconResId = R.drawable.personal_icon_device_list6
            }
        )

        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The event is tracked before navigation on every click, with null as its second argument.
        trackMenuEvent("deviceList", null)
        // also yields the link itself, so the default route runs only when customLink is null.
        customLink?.also {
            UrlRouter.execute(v.context, it)
        } ?: UrlRouter.execute(UrlRouter.makeBuilder(v.context, ACTIVITY_SUB_DEVICE_LIST))
    }
}
