package com.calverex.smart.scene.condition.weather.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.condition.databinding.WeatherEnumItemBinding
import com.calverex.smart.scene.model.condition.WeatherEnumData

class WeatherEnumAdapter (
    private val checkType:(String) -> Unit
):ListAdapter<WeatherEnumData,RecyclerView.ViewHolder>(WeatherEnumDataDiff) {
    /**
     * Every holder created here is a WeatherEnumViewHolder carrying checkType, so the cast in
     * onBindViewHolder always succeeds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WeatherEnumViewHolder(WeatherEnumItemBinding.inflate(LayoutInflater.from(parent.context),parent,false),checkType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val weatherData = getItem(position)
        (holder as WeatherEnumViewHolder).binding(weatherData,itemCount)
    }

}
