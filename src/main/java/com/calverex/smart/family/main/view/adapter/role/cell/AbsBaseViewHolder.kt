package com.calverex.smart.family.main.view.adapter.role.cell

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uispec.list.operate.OnItemClickListener

/**
 * A permission page's row: it keeps its bean in the item view's tag, and a tap on the row tells
 * the listener that bean.
 */
abstract class AbsBaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun update(dataBean: T) {
        itemView.tag = dataBean
    }

    fun setItemClickListener(listener: OnItemClickListener<T>) {
        itemView.setOnClickListener {
            @Suppress("UNCHECKED_CAST")
            (itemView.tag as? T)?.let { listener.onItemClick(it) }
        }
    }
}
