package com.calverex.smart.personal.archer.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the view that a cell made; the cell binds it.
 */
class ArcherCellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
