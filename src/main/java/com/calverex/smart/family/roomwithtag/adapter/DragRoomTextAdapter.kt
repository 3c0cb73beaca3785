/*
 * Shows a tag's rooms as a list whose rows can be reordered by dragging. The constructor copies
 * each RoomBean, in list order, into a DragRoomItem held by the base adapter. Binding reads each
 * item back by position and fills in the room name and device-count text. It also forwards delete
 * taps to the sort listener and starts a drag on long press through the optional drag helper.
 */
package com.calverex.smart.family.roomwithtag.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.device.list.api.ext.getService
import com.calverex.smart.family.bean.RoomBean
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.databinding.RoomtagManagmentRoomItemBinding
import com.calverex.smart.family.roomwithtag.iview.drag.BaseItemAdapter
import com.calverex.smart.family.roomwithtag.iview.drag.BaseViewHolder
import com.calverex.smart.family.roomwithtag.iview.drag.ItemDragHelper
import com.calverex.smart.home.adv.api.service.AbsCustomRoomManagementService

@SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
class DragRoomTextAdapter(
    context: Context,
    var dragHelper: ItemDragHelper?,
    val roomTagId: Long,
    val data: List<RoomBean>,
    val listener: RoomWithTagSortListener,
) : BaseItemAdapter() {

    val context: Context

    init {
        this.context = context
        data.forEach { addDataItem(DragRoomItem(it.roomName, it.roomId, it.devSize)) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewBinding =
            RoomtagManagmentRoomItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return RoomDragItemViewHolder(viewBinding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is RoomDragItemViewHolder) {
            val itemData = getItem(position) as DragRoomItem
            holder.itemData = itemData
            L.d("RoomDragItemViewHolder", "RoomDragItemViewHolder onBindViewHolder" + itemData.roomName + " ,"+(itemData.visibe== View.INVISIBLE))

            // Only INVISIBLE hides the row, and the row keeps its space. Any other value,
            // including GONE, shows it.
            if (itemData.visibe == View.INVISIBLE) {
                holder.itemView.visibility = View.INVISIBLE
            } else {
                holder.itemView.visibility = View.VISIBLE
            }

            holder.tvRoom.text = itemData.roomName
            val roomService = getService(AbsCustomRoomManagementService::class)
            // Device count is shown unless the custom service disables it
            val showDeviceNumDes = roomService?.showDeviceInRoomManager()?:true
            // The text is empty when the service turns counts off or the room has zero devices.
            // For example, roomDevNum 3 with no service gives the formatted string with 3.
            holder.tvDevNum.text =
                 if(showDeviceNumDes&&itemData.roomDevNum!=0) context.getString(
                    R.string.homeadv_room_list_item_device_num_des,
                    itemData.roomDevNum
                )else ""

            // The reported position is the one this bind received.
            holder.imvDelete.setOnClickListener {
                listener.onDeleteRoom(
                    roomTagId,
                    position,
                    itemData.roomId,
                    itemData.roomName,
                    itemData.roomDevNum
                )
            }

            // Returning true consumes the long press. With no drag helper, nothing starts, but the
            // press is still consumed.
            holder.rlTouvh.setOnLongClickListener {
                dragHelper?.startDrag(holder)
                true
            }
        }
    }
}
