package com.calverex.smart.scene.condition.weather.detail

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.scene.model.condition.WeatherEnumData

/** The enum weather rows: one row a sub-type; a row changes with its name, check or sun time. */
object WeatherEnumDataDiff : DiffUtil.ItemCallback<WeatherEnumData>() {
    override fun areItemsTheSame(oldItem: WeatherEnumData, newItem: WeatherEnumData): Boolean =
        oldItem.weatherSubType == newItem.weatherSubType

    override fun areContentsTheSame(oldItem: WeatherEnumData, newItem: WeatherEnumData): Boolean =
        oldItem == newItem
}

/** The comparison rows, (operator, checked) pairs: one row an operator. */
object WeatherValueDataDiff : DiffUtil.ItemCallback<Pair<String, Boolean>>() {
    override fun areItemsTheSame(oldItem: Pair<String, Boolean>, newItem: Pair<String, Boolean>): Boolean =
        oldItem.first == newItem.first

    override fun areContentsTheSame(oldItem: Pair<String, Boolean>, newItem: Pair<String, Boolean>): Boolean =
        oldItem == newItem
}
