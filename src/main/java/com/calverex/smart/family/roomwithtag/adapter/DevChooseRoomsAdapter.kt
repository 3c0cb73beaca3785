/*
 * Flattens a list of room groups into header rows and room rows for a RecyclerView with
 * checkboxes. Selection lives only in mSelectRoomIdList as room ids, and every bind derives
 * checkbox state from it. setData builds the rows and adds default ids, and callers read the
 * chosen rooms from the public list. Single-select mode keeps at most one id, and mustChoose stops
 * the only selected room from being unticked.
 */
package com.calverex.smart.family.roomwithtag.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.family.bean.RoomGroupBean
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.databinding.DevRoomChooseItemBinding
import com.calverex.smart.family.main.view.databinding.DevRoomChooseTitleItemBinding

class DevChooseRoomsAdapter(val context: Context, val isSingleSelect: Boolean, val mustChoose: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Selected room ids, kept apart from the views so the choice survives view recycling.
     */
    var mSelectRoomIdList: ArrayList<Long> = arrayListOf()
    /**
     * Flat row list; an index here equals the adapter position.
     */
    private var mRoomChooseUIItemList: ArrayList<RoomChooseUIItem> = arrayListOf()

    /**
     * A header row uses only the group fields and a room row only the room fields.
     */
    class RoomChooseUIItem(var cItemType: RoomChooseUIItemType) {
        var roomGroupId: Long = 0
        var roomGroupTitle: String = ""
        var roomId: Long = 0
        var roomTitle: String = ""
    }

    /**
     * itemType is the value getItemViewType returns and onCreateViewHolder compares against.
     */
    enum class RoomChooseUIItemType(val itemType: Int) {
        ROOM_GROUP_ITEM_TYPE(0),
        ROOM_ITEM_TYPE(1)
    }

    fun setData(mRoomGroupBeanList: List<RoomGroupBean>, defaultRoomIds: List<Long>?) {
        // Counts groups that have at least one room. Groups 3 and 0 both with rooms give 2, so
        // group 0 gets the no-tag title; if only group 0 has rooms the count is 1 and its title is
        // empty.
        val taggedRoomGroupNum = mRoomGroupBeanList.filter {
            it?.rooms?.isNotEmpty() == true
        }.size
        mRoomGroupBeanList.forEach { roomGroupBean ->
            if (roomGroupBean.rooms?.isNotEmpty() == true) {
                val titleItemData = RoomChooseUIItem(RoomChooseUIItemType.ROOM_GROUP_ITEM_TYPE).also {
                    it.roomGroupId = roomGroupBean.roomGroupId
                    // 没有任何房间组时，不显示“未分组房间”
                    it.roomGroupTitle =
                        if (roomGroupBean.roomGroupId > 0) roomGroupBean.roomGroupName else if (taggedRoomGroupNum > 1) {
                            context.getString(R.string.room_no_tag_room_name)
                        } else {
                            ""
                        }
                }
                // A header with an empty title is not added, so its rooms are listed with no
                // header.
                if ("" != titleItemData.roomGroupTitle) {
                    mRoomChooseUIItemList.add(titleItemData)
                }
                roomGroupBean.rooms?.forEach { roomBean ->
                    val itemData = RoomChooseUIItem(RoomChooseUIItemType.ROOM_ITEM_TYPE).apply {
                        roomTitle = roomBean.roomName
                        roomId = roomBean.roomId
                    }
                    mRoomChooseUIItemList.add(itemData)
                }
            }
        }

        // Defaults are added to any existing selection, not replacing it.
        if (!defaultRoomIds.isNullOrEmpty()) {
            mSelectRoomIdList.addAll(defaultRoomIds)
        }
        notifyDataSetChanged()
    }

    class RoomChooseViewHolder(itemView: DevRoomChooseItemBinding) : RecyclerView.ViewHolder(itemView.root) {
        val tvRoomName = itemView.tvRoomName
        val checkBox = itemView.checkBox
    }

    class RoomChooseTitleViewHolder(itemView: DevRoomChooseTitleItemBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        val tvTitle = itemView.tvTitle
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Headers inflate with the parent's context, room rows with the adapter's context.
        val holder = if (viewType == RoomChooseUIItemType.ROOM_GROUP_ITEM_TYPE.itemType) {
            val headView =
                DevRoomChooseTitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            RoomChooseTitleViewHolder(headView)
        } else {
            val bottomView = DevRoomChooseItemBinding.inflate(LayoutInflater.from(context), parent, false)
            RoomChooseViewHolder(bottomView)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = mRoomChooseUIItemList[position]
        if (getItemViewType(position) == RoomChooseUIItemType.ROOM_GROUP_ITEM_TYPE.itemType) {
            onTitleViewHolder(holder as RoomChooseTitleViewHolder, itemData)
        } else {
            onRoomViewHolder(holder as RoomChooseViewHolder, itemData, position)
        }
    }

    private fun onRoomViewHolder(
        roomChooseViewHolder: RoomChooseViewHolder,
        itemData: RoomChooseUIItem,
        position: Int
    ) {
        roomChooseViewHolder.tvRoomName.text = itemData.roomTitle
        // Recomputed on every bind because a recycled checkbox may still show another room's
        // state.
        val isSelect = this@DevChooseRoomsAdapter.mSelectRoomIdList.contains(itemData.roomId)
        L.d(
            "DevChooseRoomsAdapter",
            "onRoomViewHolder" + itemData.roomTitle + ":isSelect:" + isSelect + ",roomChooseViewHolder.checkBox.isChecked:" + roomChooseViewHolder.checkBox.isChecked
        )
        if (isSelect != roomChooseViewHolder.checkBox.isChecked) {
            roomChooseViewHolder.checkBox.isChecked = isSelect
        }
        // A tap on the row goes through the checkbox click, so both run the same selection logic.
        roomChooseViewHolder.itemView.setOnClickListener {
            roomChooseViewHolder.checkBox.performClick()
        }
        roomChooseViewHolder.checkBox.setOnClickListener {
            // Single select: with 7 selected, tapping 7 keeps [7] if mustChoose, else empties the
            // list; tapping 8 gives [8].
            if (isSingleSelect) {
                val isSelectRoomIds =
                    this@DevChooseRoomsAdapter.mSelectRoomIdList.contains(itemData.roomId)
                this@DevChooseRoomsAdapter.mSelectRoomIdList.clear()

                // 只能操作为选中,此时进行mSelectRoomIdList的清空旧数据即可
                // 如果是可以操作为非选,此时非选中的项,需要清空后再进行添加
                if (mustChoose || !isSelectRoomIds) {
                    this@DevChooseRoomsAdapter.mSelectRoomIdList.add(itemData.roomId)
                }
                // A full refresh is needed because the row that was ticked before may be anywhere
                // in the list.
                this@DevChooseRoomsAdapter.notifyDataSetChanged()
            } else {
                // Multi select toggles this id; the position was captured at bind time.
                if (this@DevChooseRoomsAdapter.mSelectRoomIdList.contains(itemData.roomId)) {
                    this@DevChooseRoomsAdapter.mSelectRoomIdList.remove(itemData.roomId)
                } else {
                    this@DevChooseRoomsAdapter.mSelectRoomIdList.add(itemData.roomId)
                }
                this@DevChooseRoomsAdapter.notifyItemChanged(position)
            }
        }
    }

    private fun onTitleViewHolder(
        roomChooseTitleViewHolder: RoomChooseTitleViewHolder,
        itemData: RoomChooseUIItem
    ) {
        // An empty title hides the header text instead of leaving a blank line.
        if ("" != itemData.roomGroupTitle) {
            roomChooseTitleViewHolder.tvTitle.text = itemData.roomGroupTitle
            roomChooseTitleViewHolder.tvTitle.visibility = View.VISIBLE
        } else {
            roomChooseTitleViewHolder.tvTitle.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return mRoomChooseUIItemList.size
    }

    override fun getItemViewType(position: Int): Int {
        return mRoomChooseUIItemList[position].cItemType.itemType
    }
}
