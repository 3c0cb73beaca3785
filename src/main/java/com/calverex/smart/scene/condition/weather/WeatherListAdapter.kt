/*
 * Binds WeatherListData rows into WeatherListViewHolder views, and WeatherListDiff decides which
 * rows changed when a new list is submitted. Every holder receives the constructor's click
 * callback.
 */
package com.calverex.smart.scene.condition.weather

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.condition.databinding.WeatherListItemBinding

class WeatherListAdapter(private val onWeatherListener: (weatherType: String, isConflict: Boolean) -> Unit) :
    ListAdapter<WeatherListData, RecyclerView.ViewHolder>(WeatherListDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WeatherListViewHolder(
            WeatherListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onWeatherListener
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates WeatherListViewHolder, so the cast on the next line
        // holds for every position.
        val item = getItem(position)
        (holder as WeatherListViewHolder).binding(item, itemCount)
    }
}
