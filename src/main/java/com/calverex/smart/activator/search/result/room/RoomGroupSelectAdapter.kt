/*
 * Shows a vertical list of room groups, each with a title and a three-column grid of rooms drawn
 * by RoomItemSelectAdapter. The chosen room is held once, in roomBean, and all groups share it. A
 * tap in any inner grid replaces roomBean and rebinds every group. Each group then passes roomBean
 * to its grid only if the room is one of its own, so one grid at most shows a highlight.
 */
package com.calverex.smart.activator.search.result.room

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.databinding.ConfigItemSubSelectRoomGroupBinding
import com.calverex.smart.family.bean.RoomBean
import com.calverex.smart.family.bean.RoomGroupBean

class RoomGroupSelectAdapter(val context: Context) : RecyclerView.Adapter<RoomGroupSelectAdapter.RoomGroupViewHolder>() {

    /**
     * The list is replaced whole by updateData, not copied.
     */
    private var roomGroups: List<RoomGroupBean> = mutableListOf()
    var roomBean: RoomBean? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomGroupViewHolder {
        val binding = ConfigItemSubSelectRoomGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RoomGroupViewHolder(binding)
    }

    override fun getItemCount(): Int = roomGroups.size

    override fun onBindViewHolder(holder: RoomGroupViewHolder, position: Int) {
        val roomGroupBean = roomGroups[position]
        // Visibility is reset on every bind because a recycled holder may still be GONE from an
        // earlier single-group bind.
        holder.tvTagTitle.visibility = View.VISIBLE
        if (roomGroupBean.roomGroupName.isEmpty()) {
            // An unnamed group gets a placeholder title only when other groups exist; a lone
            // unnamed group shows no title at all.
            if (roomGroups.size > 1) {
                holder.tvTagTitle.text = context.getString(R.string.room_no_tag_room_name)
            } else {
                holder.tvTagTitle.visibility = View.GONE
            }
        } else {
            holder.tvTagTitle.text = roomGroupBean.roomGroupName
        }

        // With nothing chosen yet, binding the first group picks its first room as the default, so
        // Done always has a room once the list is shown.
        if (roomBean == null && position == 0) {
            roomBean = roomGroupBean.rooms[0]
        }

        var isRoomChecked = false

        // Matching is by roomId, so a different RoomBean object for the same room still counts as
        // chosen.
        roomGroupBean.rooms.forEach {
            if (roomBean != null && it.roomId == roomBean?.roomId) {
                isRoomChecked = true
            }
        }

        // Groups that do not hold the chosen room get null, which clears any highlight their
        // recycled grid had.
        holder.adapter.updateData(roomGroupBean.rooms, if (isRoomChecked) roomBean else null)
        // The listener is set again on each bind so it always writes to this adapter's shared
        // roomBean; the full rebind moves the highlight between groups.
        holder.adapter.setRoomItemClickListener(object : RoomItemSelectAdapter.OnRoomItemClickListener {
            override fun onItemClick(room: RoomBean) {
                roomBean = room
                notifyDataSetChanged()
            }
        })
    }

    fun updateData(it: List<RoomGroupBean>) {
        this.roomGroups = it
        notifyDataSetChanged()
    }

    /**
     * Each holder builds its inner adapter, grid and spacing once, and reuses them for whatever
     * group it is bound to.
     */
    class RoomGroupViewHolder(itemView: ConfigItemSubSelectRoomGroupBinding) : RecyclerView.ViewHolder(itemView.root) {
        val tvTagTitle: TextView
        val recyclerView: RecyclerView
        val adapter: RoomItemSelectAdapter

        init {
            tvTagTitle = itemView.tvTagTitle
            recyclerView = itemView.rcvRooms

            adapter = RoomItemSelectAdapter(itemView.root.context)
            recyclerView.layoutManager = GridLayoutManager(itemView.root.context, 3)
            recyclerView.adapter = adapter
            val itemDecoration = itemView.root.context.resources.getDimension(R.dimen.thing_dp_10).toInt()
            recyclerView.addItemDecoration(RoomItemDecoration(itemDecoration))
        }

    }

    /**
     * Each side gets half the space, so two neighbours together make the full gap: with space 20,
     * each side gets 10 and neighbours sit 20 apart.
     */
    class RoomItemDecoration(val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = space / 2
            outRect.top = space / 2
            outRect.bottom = space / 2
            outRect.right = space / 2
        }
    }
}
