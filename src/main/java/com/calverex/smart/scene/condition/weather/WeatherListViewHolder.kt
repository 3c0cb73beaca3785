/*
 * Fills one weather row and forwards its clicks. The title comes from weatherTypeName, and
 * conflicting rows are dimmed and show an attention icon. Every click reports entitySubId and
 * isConflict, whether or not the row conflicts, so the caller decides how to react.
 */
package com.calverex.smart.scene.condition.weather

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.condition.databinding.WeatherListItemBinding

/**
 * 天气列表条目。
 *
 * @constructor 创建 [WeatherListViewHolder].
 * @param binding  The view binding.
 * @param onWeatherListener The weather type and the weather ConflictState pair bind listener to the view holder.
 */
class WeatherListViewHolder(
    private val binding: WeatherListItemBinding,
    private val onWeatherListener: (weatherType: String, isConflict: Boolean) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun binding(weatherListData: WeatherListData, itemCount: Int) {
        // The listener is replaced on every bind, so a recycled holder reports the item it now
        // shows rather than an earlier one.
        binding.root.setOnClickListener {
            onWeatherListener(weatherListData.entitySubId, weatherListData.isConflict)
        }
        with(binding.cellWeatherList) {
            title = weatherListData.weatherTypeName
            if (weatherListData.isConflict) {
                titleView?.alpha = 0.4f
                setArrowImage(R.drawable.scene_ic_attention)
            } else {
                setArrowImage(
                    com.calverex.smart.uicommoncomponents.R.drawable.thing_common_cell_ic_arrow_24dp,
                    ContextCompat.getColor(
                        context,
                        com.calverex.smart.theme.R.color.thing_theme_color_b6_n6
                    )
                )
                // Alpha is reset explicitly because holders are recycled; a view that last showed
                // a conflicting row would otherwise stay at 0.4.
                titleView?.alpha = 1.0f
            }
        }
    }
}
