/*
 * Shows the weather enum choices in a RecyclerView and turns an encoded sun offset into localized
 * text.
 */
package com.calverex.smart.scene.condition.weather.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.condition.databinding.WeatherEnumItemBinding
import com.calverex.smart.scene.model.condition.WeatherEnumData
import kotlin.math.absoluteValue

/**
 * ListAdapter diffed by WeatherEnumDataDiff; the checkType callback goes to every view holder, and
 * each bind also passes the current item count.
 */
class WeatherEnumAdapter (
    private val checkType:(String) -> Unit
):ListAdapter<WeatherEnumData,RecyclerView.ViewHolder>(WeatherEnumDataDiff) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WeatherEnumViewHolder(WeatherEnumItemBinding.inflate(LayoutInflater.from(parent.context),parent,false),checkType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val weatherData = getItem(position)
        (holder as WeatherEnumViewHolder).binding(weatherData,itemCount)
    }

}

/**
 * Uses the same 16-based encoding as the ViewModel: 14 gives time −2 and the before-minutes text
 * with 10, 30 gives the after-hours text with 3. A "sunrise" type picks sunrise strings and any
 * other type picks sunset strings.
 */
internal fun timerFormat(context: Context, value: Int?, type: String): String {
    value ?: return ""
    val time = value - 16
    return when {
        time == 0 -> {
            context.getString(
                if (type == "sunrise") R.string.scene_sunrise_time else R.string.scene_sunset_time
            )
        }
        time in 1..11 -> String.format(
            context.getString(
                if (type == "sunrise") R.string.scene_sunrise_after_minutes
                else R.string.scene_sunset_after_minutes
            ),
            time * 5
        )
        time > 11 -> String.format(
            context.getString(
                if (type == "sunrise") R.string.scene_sunrise_after_hours
                else R.string.scene_sunset_after_hours
            ),
            time - 11
        )
        // Reached only for −11 to −1, because the earlier branches take every value of zero or
        // more.
        time >= -11 -> String.format(
            context.getString(
                if (type == "sunrise") R.string.scene_sunrise_before_minutes
                else R.string.scene_sunset_before_minutes
            ),
            time.absoluteValue * 5
        )
        else -> String.format(
            context.getString(
                if (type == "sunrise") R.string.scene_sunrise_before_hours
                else R.string.scene_sunset_before_hours
            ),
            time.absoluteValue - 11
        )
    }
}
