/*
 * Flattens a list of room groups into one RecyclerView list: each group becomes a header row
 * followed by one row per room, with an optional footer row after them for the add-room and
 * add-tag actions. setData rebuilds the flat list and redraws everything. getItemCount,
 * getItemViewType and onBindViewHolder all treat the position equal to the flat list's size as the
 * footer. Room rows pick their corner background from their neighbours' view types, and every
 * click is passed to the RoomManagementItemClickListener.
 */
package com.calverex.smart.family.roomwithtag.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.device.list.api.ext.getService
import com.calverex.smart.family.bean.RoomGroupBean
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.databinding.RoomlistFooterViewItemBinding
import com.calverex.smart.family.main.view.databinding.RoomlistRoomViewItemBinding
import com.calverex.smart.family.main.view.databinding.RoomlistRoomtagViewItemBinding
import com.calverex.smart.family.utils.RoomUtils
import com.calverex.smart.home.adv.api.service.AbsCustomRoomManagementService
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService

class RoomListManagementAdapter(val context: Context, val itemClick: RoomManagementItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Flat list of rows in display order. Header and room entries both carry the group id, title
     * and room count, so a row can be bound without looking back at its group.
     */
    private val mRoomManagerUIItemList = ArrayList<RoomManagerUIItemBean>()
    /**
     * Raw input from the last setData. onRoomTagViewHolder counts it, including any groups that
     * setData skipped.
     */
    private var mRoomGroupBeanList = listOf<RoomGroupBean>()
    /**
     * Assigned only in init and false when no AbsWholeHouseService is found. It decides whether
     * the footer shows the add-tag button.
     */
    private var isWholeHouseProMode = false

    init {
        isWholeHouseProMode =
            (MicroContext.getServiceManager().findServiceByInterface<AbsWholeHouseService>(AbsWholeHouseService::class.java.name))?.isWholeHouseProMode()
                ?: false
    }

    /**
     * Example: groups ("", 0 rooms) and ("Floor 1", 2 rooms) produce three rows: the Floor 1
     * header, then two room rows. The first group is dropped. If rooms are supported, the footer
     * then sits at position 3.
     */
    fun setData(data: List<RoomGroupBean>) {
        mRoomGroupBeanList = data
        mRoomManagerUIItemList.clear()
        L.d("RoomListManagementAdapter", "   size: ${data.size} ")
        for (roomGroupBean in mRoomGroupBeanList) {
            val roomSize: Int = roomGroupBean.rooms?.size ?: 0
            L.d("RoomListManagementAdapter", "   size: $roomSize tag :${roomGroupBean.roomGroupName}")
            // Only a group with both no name and no rooms is skipped. A named group with no rooms
            // still gets a header, which then shows the no-rooms hint.
            if (roomSize == 0 && roomGroupBean.roomGroupName.isEmpty()) {
                L.d("RoomListManagementAdapter", " no tag room size")
                continue
            }
            mRoomManagerUIItemList.add(RoomManagerUIItemBean(RoomManagerUIItemType.ROOM_GROUP_ITEM_TYPE).apply {
                roomGroupId = roomGroupBean.roomGroupId
                roomGroupTitle = roomGroupBean.roomGroupName
                roomsNums = roomSize
            })
            // The size check keeps the loop from running when rooms is null or empty.
            if (roomSize > 0) {
                for (roombean in roomGroupBean.rooms) {
                    mRoomManagerUIItemList.add(RoomManagerUIItemBean(RoomManagerUIItemType.ROOM_ITEM_TYPE).apply {
                        roomGroupId = roomGroupBean.roomGroupId
                        roomGroupTitle = roomGroupBean.roomGroupName
                        roomsNums = roomSize
                        roomTitle = roombean.roomName
                        roomId = roombean.roomId
                        this.devNum = roombean.devSize
                    })
                }
            }
        }
        // Full refresh with no diffing, so every visible row is rebound.
        notifyDataSetChanged()
    }

    /**
     * Any view type other than the header or room values inflates the footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == RoomManagerUIItemType.ROOM_GROUP_ITEM_TYPE.itemType) {
            val roomTagViewHolder = RoomlistRoomtagViewItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return RoomTagViewHolder(roomTagViewHolder)
        } else if (viewType == RoomManagerUIItemType.ROOM_ITEM_TYPE.itemType) {
            val roomViewHolder = RoomlistRoomViewItemBinding.inflate(LayoutInflater.from(context), parent, false)
            return RoomViewHolder(roomViewHolder)
        } else {
            val roomManagmentFooterViewHolder =
                RoomlistFooterViewItemBinding.inflate(LayoutInflater.from(context), parent, false)
            return RoomManagmentFooterViewHolder(roomManagmentFooterViewHolder)
        }

    }

    // Rounds the room card corners depending on whether the neighbouring items are rooms too
    private fun setItemBackageBackground(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Rounding follows the neighbours. With a room above and below, the row gets a square
        // middle colour. With a room above only, bottom rounded. With a room below only, top
        // rounded. With neither, all rounded. Example: header(0), room(1), room(2), header(3)
        // gives top rounded for 1 and bottom rounded for 2. Position 0 has no previous row, so
        // only the next row is checked there. Any exception is printed and the background is left
        // unchanged.
        try {
            if (position == 0) {
                if (getItemViewType(position + 1) == RoomManagerUIItemType.ROOM_FOOTER_ITEM_TYPE.itemType) {
                    viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_all_rounded)
                } else {
                    viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_top_rounded)
                }

            } else if (getItemViewType(position - 1) == RoomManagerUIItemType.ROOM_ITEM_TYPE.itemType) {
                if (getItemViewType(position + 1) == RoomManagerUIItemType.ROOM_ITEM_TYPE.itemType) {
                    viewHolder.itemView.setBackgroundResource(R.color.thing_theme_color_b3)
                } else {
                    viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_bottom_rounded)
                }
            } else {
                if (getItemViewType(position + 1) == RoomManagerUIItemType.ROOM_ITEM_TYPE.itemType) {
                    viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_top_rounded)
                } else {
                    viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_all_rounded)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer has no entry in the flat list, so it must be tested before get(position).
        if (position == mRoomManagerUIItemList.size) {
            onRoomManagmentFooterViewHolder(holder as RoomManagmentFooterViewHolder)
        } else {
            val itemBean = mRoomManagerUIItemList.get(position)
            if (getItemViewType(position) == RoomManagerUIItemType.ROOM_GROUP_ITEM_TYPE.itemType) {
                onRoomTagViewHolder(holder as RoomTagViewHolder, itemBean)
            } else if (getItemViewType(position) == RoomManagerUIItemType.ROOM_ITEM_TYPE.itemType) {
                // The background is set on every bind because recycled room views would otherwise
                // keep a neighbour-based background from their previous position.
                setItemBackageBackground(holder, position)
                onRoomViewHolder(holder as RoomViewHolder, itemBean)
            }
        }

    }


    /**
     * Listeners are reattached on every bind and simply replace the earlier ones.
     */
    private fun onRoomManagmentFooterViewHolder(footerViewHolder: RoomManagmentFooterViewHolder) {
        footerViewHolder.tvAddRoom.setOnClickListener {
            itemClick.onAddRoom()
        }
        footerViewHolder.tvAddRoomTag.setOnClickListener {
            itemClick.onAddRoomTag()
        }
        // GONE rather than INVISIBLE, so the add-tag button takes no space outside whole-house pro
        // mode.
        if (isWholeHouseProMode) {
            footerViewHolder.tvAddRoomTag.visibility = View.VISIBLE
        } else {
            footerViewHolder.tvAddRoomTag.visibility = View.GONE
        }
    }


    private fun onRoomViewHolder(roomViewHolder: RoomViewHolder, itemBean: RoomManagerUIItemBean) {
        roomViewHolder.tvRoomName.setText(itemBean.roomTitle)
        // Defaults to true when AbsCustomRoomManagementService is unavailable, so device counts
        // are shown unless the service turns them off.
        val isShowDeviceInCustomManager =
            getService(AbsCustomRoomManagementService::class)?.showDeviceInRoomManager() ?: true
        if (isShowDeviceInCustomManager && itemBean.devNum != 0) {
            roomViewHolder.tvDevNum.setText(
                context.getString(
                    R.string.homeadv_room_list_item_device_num_des,
                    itemBean.devNum
                )
            )
        } else {
            // The text is cleared explicitly so a recycled view does not keep another room's
            // count.
            roomViewHolder.tvDevNum.setText("")
        }
        // The click reports the room by id, captured from this bean at bind time.
        roomViewHolder.itemView.setOnClickListener {
            itemClick.onRoomClick(itemBean.roomId)
        }
    }

    private fun onRoomTagViewHolder(roomTagViewHolder: RoomTagViewHolder, itemBean: RoomManagerUIItemBean) {
        // An untitled group is labelled with the "no tag" string only when the input had more than
        // one group. A lone untitled group shows no title. The check uses the raw input size, so
        // skipped groups count too.
        if (itemBean.roomGroupTitle.isEmpty()) {
            if (mRoomGroupBeanList.size > 1) {
                roomTagViewHolder.tvTagTitle.setVisibility(View.VISIBLE)
                roomTagViewHolder.tvTagTitle.setText(context.getString(R.string.room_no_tag_room_name))
            } else {
                roomTagViewHolder.tvTagTitle.setVisibility(View.GONE)
            }
        } else {
            roomTagViewHolder.tvTagTitle.setText(itemBean.roomGroupTitle)
            roomTagViewHolder.tvTagTitle.setVisibility(View.VISIBLE)
        }
        // roomsNums is copied from the group, so the no-rooms hint appears only on headers of
        // empty groups.
        if (itemBean.roomsNums > 0) {
            roomTagViewHolder.tvNoRooms.setVisibility(View.GONE)
        } else {
            roomTagViewHolder.tvNoRooms.setVisibility(View.VISIBLE)
        }
        // Only named groups can be edited. The callback gets the id, the title and the clicked
        // view.
        if (itemBean.roomGroupTitle.isEmpty()) {
            roomTagViewHolder.imvEdit.setVisibility(View.GONE)
        } else {
            roomTagViewHolder.imvEdit.setVisibility(View.VISIBLE)
            roomTagViewHolder.imvEdit.setOnClickListener {
                itemClick.onRoomTagEdit(itemBean.roomGroupId, itemBean.roomGroupTitle, it)
            }
        }

    }

    /**
     * The extra position for the footer is counted only when RoomUtils.isSupportRoom reports
     * support. Otherwise the footer is never created.
     */
    override fun getItemCount(): Int {
        return if (RoomUtils.isSupportRoom(context)) mRoomManagerUIItemList.size + 1 else mRoomManagerUIItemList.size
    }

    /**
     * A position equal to the flat list's size always maps to the footer type, even when
     * getItemCount excludes the footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == mRoomManagerUIItemList.size) {
            return RoomManagerUIItemType.ROOM_FOOTER_ITEM_TYPE.itemType
        }
        val itemBean = mRoomManagerUIItemList.get(position)
        return itemBean.cItemType.itemType
    }

    /**
     * One bean serves every row kind. Header beans leave roomTitle, roomId and devNum at their
     * defaults.
     */
    class RoomManagerUIItemBean(itemType: RoomManagerUIItemType) {
        var cItemType: RoomManagerUIItemType = itemType
        var roomGroupId: Long = 0
        var roomGroupTitle: String = ""
        var roomTitle: String = ""
        var roomsNums: Int = 0
        var roomId: Long = 0
        var devNum: Int = 0
    }

    /**
     * itemType values are the view-type ints that RecyclerView passes to onCreateViewHolder.
     */
    enum class RoomManagerUIItemType constructor(val itemType: Int) {
        ROOM_GROUP_ITEM_TYPE(0), ROOM_ITEM_TYPE(1), ROOM_FOOTER_ITEM_TYPE(2)
    }

    /**
     * Holds the header's title, edit icon and no-rooms hint views, taken from the binding.
     */
    class RoomTagViewHolder(itemView: RoomlistRoomtagViewItemBinding) : RecyclerView.ViewHolder(itemView.root) {
        val tvTagTitle: TextView = itemView.tvTagTitle
        val imvEdit: ImageView = itemView.imvEdit
        val tvNoRooms: TextView = itemView.tvNoRooms

    }

    class RoomViewHolder(itemView: RoomlistRoomViewItemBinding) : RecyclerView.ViewHolder(itemView.root) {
        val tvRoomName: TextView = itemView.tvRoomName
        val tvDevNum: TextView = itemView.tvDevNum
    }

    /**
     * tvAddRoomTag is bound to the binding's tvAddRoomtag view.
     */
    class RoomManagmentFooterViewHolder(itemView: RoomlistFooterViewItemBinding) : RecyclerView.ViewHolder(itemView.root) {
        val tvAddRoom: TextView = itemView.tvAddRoom
        val tvAddRoomTag: TextView = itemView.tvAddRoomtag
    }


}
