/*
 * Shows rooms grouped by tag as a vertical list of sections, each holding its own nested
 * RecyclerView of rooms backed by a cached DragRoomTextAdapter, with the untagged section always
 * last. update() builds the section list and a per-group room map from RoomGroupBean data.
 * Sections can be moved to the top by a tap, and rooms are dragged through the shared
 * ItemDragHelper. After a move, drag, or deletion, notifySortChanged() rebuilds the full order and
 * sends it to the listener. From then on, update() is ignored.
 */
package com.calverex.smart.family.roomwithtag.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.family.bean.RoomBean
import com.calverex.smart.family.bean.RoomGroupBean
import com.calverex.smart.family.main.view.databinding.RoomSortWithNoTagItemBinding
import com.calverex.smart.family.main.view.databinding.RoomSortWithTagItemBinding
import com.calverex.smart.family.roomwithtag.iview.drag.ItemDragHelper
import com.calverex.smart.family.roomwithtag.iview.drag.OnItemDragListener

/**
 * 包含标签的拖动adapter
 */
class RoomsDragSortAdapter(
    val context: Context,
    val mMenuRecyclerView: RecyclerView,
    val listener: RoomWithTagSortListener,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set by moveDataItem() and notifySortChanged(), and never cleared here. Once true, every
     * later update() returns at once, so local order changes are not overwritten by fresh data.
     */
    private var isMoved: Boolean = false
    /**
     * True only when update() received more than one group. The footer then shows its untagged
     * label.
     */
    private var isShowNoTagItem: Boolean = false
    /**
     * Rebuilds all state from scratch, unless the user has already reordered anything.
     */
    public fun update(data: List<RoomGroupBean>) {
        if (isMoved) {
            return
        }

        // Clearing adapterData forces new child adapters on the next bind, so old room lists are
        // not reused for new data.
        dataItemList.clear()
        roomItemMap.clear()
        adapterData.clear()
        // Created before the loop and appended after it, so it is always the last row. If no group
        // has an id of 0 or below, it keeps its defaults: id 0, empty name, zero rooms.
        val mNotTagsItem = RoomTagUIItem(RoomSortUIItemType.TEXT_NO_TAGS_ITEM_TYPE)
        // Example: groups with ids 5, 0 and 7 give rows [5, 7, untagged(0)] and a visible label. A
        // single group gives a hidden label.
        isShowNoTagItem = data.size > 1
        for (i in 0 until data.size) {
            val roomGroupBean = data[i]
            // If several groups have ids of 0 or below, the last one's name, id and count win.
            if (roomGroupBean.roomGroupId <= 0) {
                //包含没有标签的
                with(mNotTagsItem) {
                    roomTagName = roomGroupBean.roomGroupName
                    roomTagId = roomGroupBean.roomGroupId
                    roomNum = roomGroupBean.rooms?.size ?: 0
                }
            } else {
                dataItemList.add(
                    RoomTagUIItem(RoomSortUIItemType.TYPE_ROOM_IN_TAGS_ITEM_TYPE).apply {
                        roomTagName = roomGroupBean.roomGroupName
                        roomTagId = roomGroupBean.roomGroupId
                        roomNum = roomGroupBean.rooms?.size ?: 0
                    }
                )
            }
            // Every group, tagged or not, stores its own mutable copy of the rooms under its id as
            // a string. Child adapters are built from this copy.
            roomItemMap["${roomGroupBean.roomGroupId}"] =
                roomGroupBean.rooms?.toMutableList() ?: mutableListOf()
        }
        dataItemList.add(mNotTagsItem)
        notifyDataSetChanged()
    }

    /**
     * Should be called before rows are bound. Child adapters take dragHelper when they are created
     * and are then cached, so adapters built earlier keep a null helper.
     */
    public fun setDragHelper(drag: ItemDragHelper) {
        dragHelper = drag
        drag.setOnItemDragListener(object : OnItemDragListener() {
            override fun onDragFinish(
                recyclerView: RecyclerView,
                itemRecyclerPos: Int,
                itemPos: Int
            ) {
                super.onDragFinish(recyclerView, itemRecyclerPos, itemPos)

                var msg = String.format(
                    "拖动起始第%s个列表的第%s项 结束第%s个列表的第%s项 \n\n拖动数据:%s",
                    originalRecyclerPosition,
                    originalItemPosition,
                    itemRecyclerPos,
                    itemPos,
                    dragItemData
                )
                Log.d("TAG", "onDragFinish  :$msg")

                // Every finished room drag reports the complete order, not just the moved item.
                notifySortChanged()
            }
        })
    }

    /**
     * Row order here is both the display order and the order reported in sortIds.
     */
    private var dataItemList: ArrayList<RoomTagUIItem> = arrayListOf()
    /**
     * Group id string to room list. This is the fallback source when a group's child adapter does
     * not exist yet.
     */
    private var roomItemMap: MutableMap<String, MutableList<RoomBean>> = mutableMapOf()
    /**
     * Group id string to its child adapter. Because adapters are reused across rebinds, drag
     * changes inside a group survive notifyDataSetChanged().
     */
    private var adapterData: MutableMap<String, DragRoomTextAdapter> = mutableMapOf()
    private var dragHelper: ItemDragHelper? = null

    /**
     * Example: rows [A, B, C] with moveDataItem(2, 0): removeAt(2) leaves [A, B], then add(0, C)
     * gives [C, A, B].
     */
    public fun moveDataItem(fromPosition: Int, toPosition: Int) {
        isMoved = true
        var mItem = dataItemList.removeAt(fromPosition)
        dataItemList.add(toPosition, mItem)
        notifyDataSetChanged()
    }

    /**
     * Example: rows [5, 7, untagged(0)] produce sortIds ["5", "7"] and a map with keys "5", "7"
     * and "0", each listing room ids in their current order.
     */
    private fun notifySortChanged() {
        isMoved = true
        //上报数据排序
        var mRoomSortList: MutableMap<String, List<String>> = mutableMapOf()
        var sortIds: MutableList<String> = mutableListOf()
        dataItemList.forEach {
            var key = it.roomTagId.toString()
            // The untagged row's id is 0 or below, so it is left out of sortIds but still gets a
            // room list in the map.
            if (it.roomTagId > 0) {
                sortIds.add(key)
            }
            Log.d("TAG", "onDragFinish all   :${key},${it.roomTagName}")
            val list = mutableListOf<String>()
            // The child adapter's list reflects drags made inside the group, so it takes priority.
            // Only DragRoomItem entries contribute ids.
            if (adapterData[key] != null) {
                adapterData[key]?.dataList?.forEach { dait ->
                    if (dait is DragRoomItem) {
                        list.add(dait.roomId.toString())
                        Log.d("TAG", "onDragFinish adapterData each   :${(dait as DragRoomItem).roomName}")
                    }
                }

            } else {
                //在防止自定义adapter未初始化前 roomId为空的情况
                roomItemMap[key]?.forEach { room ->
                    if (room is RoomBean) {
                        list.add(room.roomId.toString())
                        Log.d("TAG", "onDragFinish roomItemMap each   :${room.roomName}")
                    }
                }
            }
            mRoomSortList[key] = list
        }
        listener.onSortChanged(sortIds, mRoomSortList)
    }

    // 本adapter可能出现的item类型值
    enum class RoomSortUIItemType(val itemType: Int) {
        TYPE_ROOM_IN_TAGS_ITEM_TYPE(0),                             //有标签的item
        TEXT_NO_TAGS_ITEM_TYPE(1),                          //没有标签的item
        ;
    }

    /**
     * One section row. Its type decides which holder and layout is used, and its id is the key
     * into roomItemMap and adapterData.
     */
    class RoomTagUIItem(itemType: RoomSortUIItemType) {
        var cItemType: RoomSortUIItemType = RoomSortUIItemType.TYPE_ROOM_IN_TAGS_ITEM_TYPE

        init {
            cItemType = itemType
        }

        var roomTagName: String = ""

        //分组内房间数量
        var roomNum: Int = 0
        var roomTagId: Long = 0L

    }

    // 标记的房间列表
    class RoomWithTagItemViewHolder(itemView: RoomSortWithTagItemBinding) :
        RecyclerView.ViewHolder(itemView.root) {

        val rlTouvh: RelativeLayout = itemView.rlTouch
        val tvRoomTag: TextView = itemView.tvRoomTag
        val mRcvList: RecyclerView = itemView.mRcvList
    }

    // 标签分隔views
    class RoomNoTagFooterViewHolder(itemView: RoomSortWithNoTagItemBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        val tvNoTag: TextView = itemView.tvNoTag
        val mRcvList: RecyclerView = itemView.mRcvList
    }

    /**
     * create normal item  for each itemView
     * @param parent ViewGroup
     * @param viewType Int
     * @return RecyclerView.ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mHolder: RecyclerView.ViewHolder
        // Type 0 builds a tagged section. Any other value builds the untagged footer.
        if (viewType == RoomSortUIItemType.TYPE_ROOM_IN_TAGS_ITEM_TYPE.itemType) {
            val mViewHolder = RoomSortWithTagItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            mHolder = RoomWithTagItemViewHolder(mViewHolder)
        } else { // 没有标签的item
            val mViewHolder = RoomSortWithNoTagItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            mHolder = RoomNoTagFooterViewHolder(mViewHolder)
        }
        return mHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == RoomSortUIItemType.TYPE_ROOM_IN_TAGS_ITEM_TYPE.itemType) {

            val mHold = holder as RoomWithTagItemViewHolder
            val tagRoomUIItem = dataItemList[position]
            onRoomWithTagItemViewHolder(mHold, tagRoomUIItem, position)

        } else if (itemViewType == RoomSortUIItemType.TEXT_NO_TAGS_ITEM_TYPE.itemType) {

            val mHold = holder as RoomNoTagFooterViewHolder
            val tagRoomUIItem = dataItemList[position]
            onRoomNoTagFooterViewHolder(mHold, tagRoomUIItem)

        }
    }

    // 关于没有标签的房间列表布局
    private fun onRoomNoTagFooterViewHolder(
        roomNoTagFooterViewHolder: RoomNoTagFooterViewHolder,
        roomTagUIItem: RoomTagUIItem
    ) {
        // GONE removes the label's space entirely when there is only one group.
        roomNoTagFooterViewHolder.tvNoTag.visibility =
            if (isShowNoTagItem) View.VISIBLE else View.GONE
        // A new LinearLayoutManager is attached on every bind, while the adapter itself is reused
        // from the cache.
        roomNoTagFooterViewHolder.mRcvList.layoutManager = LinearLayoutManager(context)
        // The first bind for this id creates the adapter. If roomItemMap has no entry, it falls
        // back to an empty list.
        if (!adapterData.contains(roomTagUIItem.roomTagId.toString())) {
            adapterData.put(
                roomTagUIItem.roomTagId.toString(), DragRoomTextAdapter(
                    context,
                    dragHelper,
                    roomTagUIItem.roomTagId,
                    roomItemMap[roomTagUIItem.roomTagId.toString()] ?: mutableListOf(), listener
                )
            )
            roomNoTagFooterViewHolder.mRcvList.adapter =
                adapterData[roomTagUIItem.roomTagId.toString()]
        } else {
            roomNoTagFooterViewHolder.mRcvList.adapter =
                adapterData[roomTagUIItem.roomTagId.toString()]
        }
    }

    // 关于包含标签的房间列表布局
    private fun onRoomWithTagItemViewHolder(
        roomWithTagItemViewHolder: RoomWithTagItemViewHolder,
        roomTagUIItem: RoomTagUIItem,
        position: Int
    ) {
        with(roomWithTagItemViewHolder) {
            tvRoomTag.setText(roomTagUIItem.roomTagName)
            // The top row is already first, so its move control is hidden. INVISIBLE keeps its
            // space, so the row layout does not shift.
            if (position == 0) {
                rlTouvh.visibility = View.INVISIBLE
            } else {
                rlTouvh.visibility = View.VISIBLE
                // The position is captured at bind time. The rebind triggered by moveDataItem()
                // refreshes it for every row. Tapping moves the row to index 0 and reports the new
                // order.
                rlTouvh.setOnClickListener {
                    val fromPos = position
                    moveDataItem(fromPos, 0)
                    notifySortChanged()
                }
            }
            mRcvList.layoutManager = LinearLayoutManager(context)

            if (!adapterData.contains(roomTagUIItem.roomTagId.toString())) {
                // The let block returns the newly cached adapter. It yields null only if
                // roomItemMap has no entry for this id, in which case nothing is cached.
                mRcvList.adapter = roomItemMap[roomTagUIItem.roomTagId.toString()]?.let {
                    adapterData.put(
                        roomTagUIItem.roomTagId.toString(), DragRoomTextAdapter(
                            context,
                            dragHelper,
                            roomTagUIItem.roomTagId, it, listener
                        )
                    )
                    adapterData[roomTagUIItem.roomTagId.toString()]
                }
            } else {
                mRcvList.adapter = adapterData[roomTagUIItem.roomTagId.toString()]
            }
        }
    }

    /**
     * 返回数据 集合item数量
     * @return Int
     */
    override fun getItemCount(): Int {
        return dataItemList.size
    }

    /**
     * 返回对应位置，获取当前item布局
     * @param position Int
     * @return Int
     */
    override fun getItemViewType(position: Int): Int {
        // The enum's Int value is the view type, matching the checks in onCreateViewHolder and
        // onBindViewHolder.
        return dataItemList[position].cItemType.itemType
    }

    /**
     * Removes the room with this id from whichever group holds it, in both the cached child
     * adapter list and roomItemMap, so both sources used by notifySortChanged() stay in step.
     */
    fun deleteRoomUpdate(id: Long) {
        dataItemList.forEach { item ->
            var key = item.roomTagId.toString()
            Log.d("TAG", "deleteRoomUpdate all   :${key},${item.roomTagName}")
            adapterData[key]?.let { adapter ->
                adapter.dataList?.let { dataList ->
                    val od = dataList.firstOrNull { dataId -> (dataId as DragRoomItem).roomId == id }
                    if (od != null) {
                        Log.d("TAG", "deleteRoomUpdate find${(od as DragRoomItem).roomName}")
                        dataList.remove(od)
                        adapterData[key]?.notifyDataSetChanged()
                    }
                }
            }
           roomItemMap[key]?.let { roomList ->
               Log.d("TAG", "deleteRoomUpdate roomItemMap")
               val od = roomList.firstOrNull { it.roomId == id }
               if (od != null) {
                   roomList.remove(od)
               }
           }
            // This runs once per section row, not once per call.
            notifyDataSetChanged()
        }
        // Reports the order without the deleted room and sets isMoved, so later update() calls are
        // ignored.
        notifySortChanged()
    }
}
