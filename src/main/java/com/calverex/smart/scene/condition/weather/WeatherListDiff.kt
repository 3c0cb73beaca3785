package com.calverex.smart.scene.condition.weather

import androidx.recyclerview.widget.DiffUtil

/** The weather rows: one row a kind; a row changes with its name or clash. */
object WeatherListDiff : DiffUtil.ItemCallback<WeatherListData>() {
    override fun areItemsTheSame(oldItem: WeatherListData, newItem: WeatherListData): Boolean =
        oldItem.entitySubId == newItem.entitySubId

    override fun areContentsTheSame(oldItem: WeatherListData, newItem: WeatherListData): Boolean =
        oldItem == newItem
}
