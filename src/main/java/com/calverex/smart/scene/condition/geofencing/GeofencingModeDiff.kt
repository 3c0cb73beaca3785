package com.calverex.smart.scene.condition.geofencing

import androidx.recyclerview.widget.DiffUtil

/** The mode rows: one row a mode type; a row changes when its check does. */
object GeofencingModeDiff : DiffUtil.ItemCallback<GeofencingMode>() {
    override fun areItemsTheSame(oldItem: GeofencingMode, newItem: GeofencingMode): Boolean =
        oldItem.type == newItem.type

    override fun areContentsTheSame(oldItem: GeofencingMode, newItem: GeofencingMode): Boolean =
        oldItem == newItem
}
