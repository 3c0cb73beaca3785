/*
 * Binds one weather option to a list cell: its name as title, and a custom info view with a check
 * icon. Checked options also get a formatted sun timer message. Tapping the cell passes the
 * option's sub type to the callback supplied by the adapter, and that callback decides what the
 * selection does.
 */
package com.calverex.smart.scene.condition.weather.detail

import android.annotation.SuppressLint
import android.view.LayoutInflater

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.condition.databinding.WeatherCustomViewLayoutBinding
import com.calverex.smart.scene.condition.databinding.WeatherEnumItemBinding
import com.calverex.smart.scene.model.condition.WeatherEnumData

/**
 * checkType receives the weatherSubType of the tapped row.
 */
class WeatherEnumViewHolder(
    private val binding: WeatherEnumItemBinding,
    private val checkType: (type: String) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    fun binding(
        weatherData: WeatherEnumData,
        itemCount: Int
    ) {
        binding.cellWeatherEnum.apply {
            title = weatherData.weatherName
            // custom info view type
            infoType = 4
            // A new custom view is inflated on every bind and set on the cell, so the icon and
            // message are built for this row rather than taken from a recycled holder.
            val customBinding =
                WeatherCustomViewLayoutBinding.inflate(LayoutInflater.from(context), null, false)
            setInfoCustomView(customBinding.root)
            customBinding.ivCheckStatus.setImageResource(
                if (weatherData.checked) {
                    R.drawable.scene_ic_checkbox_checked
                } else {
                    R.drawable.scene_ic_checkbox_uncheck
                }
            )
            // Only checked rows show timer text, formatted from sunTimer and the sub type.
            // Unchecked rows show an empty message.
            customBinding.tvMessage.text =
                if (weatherData.checked) {
                    timerFormat(context, weatherData.sunTimer, weatherData.weatherSubType)
                } else {
                    ""
                }
            // The listener is set again on each bind, so it always reports the sub type of the
            // data currently bound.
            setOnClickListener {
                checkType.invoke(weatherData.weatherSubType)
            }
        }
    }
}
