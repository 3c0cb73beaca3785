package com.calverex.smart.scene.condition.position

import androidx.recyclerview.widget.DiffUtil

/** The city rows, (cityId, cityName) pairs: one row a city id. */
object ChooseCityDiff : DiffUtil.ItemCallback<Pair<String, String>>() {
    override fun areItemsTheSame(oldItem: Pair<String, String>, newItem: Pair<String, String>): Boolean =
        oldItem.first == newItem.first

    override fun areContentsTheSame(oldItem: Pair<String, String>, newItem: Pair<String, String>): Boolean =
        oldItem == newItem
}
