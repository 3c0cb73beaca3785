package com.calverex.smart.dpc.provider.extension

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * An item of a simple list; its delegate fills the view.
 */
class SimpleViewHolder<T>(itemView: View, private val delegate: UpdateDelegate<T>) : RecyclerView.ViewHolder(itemView) {

    init {
        delegate.viewInflated(itemView)
    }

    fun update(position: Int, data: T) {
        delegate.bindView(position, itemView, data)
    }
}
