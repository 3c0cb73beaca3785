/*
 * Lists operators as (operator, checked) pairs and compares list updates with
 * WeatherValueDataDiff. Each row is a WeatherValueViewHolder that passes taps to checkOperator.
 */
package com.calverex.smart.scene.condition.weather.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.condition.databinding.WeatherValueItemBinding

class WeatherValueAdapter(private val checkOperator: (operator: String) -> Unit) :
    ListAdapter<Pair<String, Boolean>, RecyclerView.ViewHolder>(WeatherValueDataDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = WeatherValueItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return WeatherValueViewHolder(binding, checkOperator)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always succeeds because onCreateViewHolder creates only WeatherValueViewHolder.
        val valueData = getItem(position)
        (holder as WeatherValueViewHolder).binding(valueData)
    }

}
