/*
 * Draws a flat list of rooms, marking as selected the one whose roomId matches checkedRoom. Taps
 * are not handled here; they go to the one registered listener, which decides the new selection
 * and pushes it back through updateData. Each change of data or selection redraws the whole list.
 */
package com.calverex.smart.activator.search.result.room

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.databinding.ConfigItemSubSelectRoomItemBinding
import com.calverex.smart.family.bean.RoomBean

class RoomItemSelectAdapter(val context: Context) : RecyclerView.Adapter<RoomItemSelectAdapter.RoomItemViewHolder>() {

    private var rooms: List<RoomBean> = mutableListOf()
    /**
     * Compared only by roomId, never by object identity.
     */
    private var checkedRoom: RoomBean? = null

    private var listener: OnRoomItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomItemViewHolder {
        val binding = ConfigItemSubSelectRoomItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RoomItemViewHolder(binding)
    }

    override fun getItemCount(): Int = rooms.size

    override fun onBindViewHolder(holder: RoomItemViewHolder, position: Int) {
        val room = rooms[position]
        holder.tvRoomName.text = rooms[position].roomName
        // The selected style uses a layered drawable tinted with the theme colour via SRC_ATOP, so
        // its shape stays and only its colour changes; the text takes the same colour.
        if (checkedRoom != null && checkedRoom!!.roomId == room.roomId) {
            val drawable = context.resources.getDrawable(R.drawable.config_room_text_selected_layer) as LayerDrawable
                drawable.setColorFilter(PorterDuffColorFilter(context.resources.getColor(R.color.thing_theme_color_m1), PorterDuff.Mode.SRC_ATOP))
            holder.tvRoomName.setBackgroundDrawable(drawable)
            holder.tvRoomName.setTextColor(context.resources.getColor(R.color.thing_theme_color_m1))
        } else {
            // Both background and text colour are set in this branch too, so a recycled view that
            // was selected loses its highlight.
            holder.tvRoomName.setBackgroundResource(R.drawable.config_room_text_unselected_shape)
            holder.tvRoomName.setTextColor(context.resources.getColor(R.color.thing_theme_color_b1_n1))
        }

        // The click uses the position from bind time; this is still right because every data
        // change rebinds all items.
        holder.tvRoomName.setOnClickListener {
            listener?.onItemClick(rooms[position])
        }
    }



    /**
     * Rooms and selection are set together so a single rebind shows both; pass null for no
     * selection.
     */
    fun updateData(rooms: List<RoomBean>, room: RoomBean?) {
        this.rooms = rooms
        this.checkedRoom = room
        notifyDataSetChanged()
    }

    /**
     * Rebinds only if something was selected, so clearing an empty selection costs nothing.
     */
    fun clearSelectRoom() {
        if (checkedRoom != null) {
            this.checkedRoom = null
            notifyDataSetChanged()
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setRoomItemClickListener(listener: OnRoomItemClickListener) {
        this.listener = listener
    }

    class RoomItemViewHolder(itemView: ConfigItemSubSelectRoomItemBinding) : RecyclerView.ViewHolder(itemView.root) {
        val tvRoomName: TextView = itemView.tvRoomName
    }

    interface OnRoomItemClickListener {
        fun onItemClick(room:RoomBean)
    }
}
