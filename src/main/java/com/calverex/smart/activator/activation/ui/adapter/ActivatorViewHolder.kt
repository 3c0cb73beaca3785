/*
 * Holds the five child views of one batch-activation row, looked up by id once when the holder is
 * built, so the adapter can set the image, name, check mark, success mark and spinner without
 * searching again.
 */
package com.calverex.smart.activator.activation.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.activation.ui.R

class ActivatorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imgDevice: ImageView = itemView.findViewById(R.id.imgDevice)
    val tvDeviceName: TextView = itemView.findViewById(R.id.tvDeviceName)
    val imgCheckState: ImageView = itemView.findViewById(R.id.imgCheckState)
    val imgSuccess: ImageView = itemView.findViewById(R.id.imgSuccess)
    val pbLoading: ProgressBar = itemView.findViewById(R.id.pbLoading)
}
