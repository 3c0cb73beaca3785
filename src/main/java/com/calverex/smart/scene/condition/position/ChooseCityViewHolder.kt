/*
 * Binds one (cityId, cityName) pair, showing the name as the cell title and passing the id to
 * checkCity when the row is clicked.
 */
package com.calverex.smart.scene.condition.position

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.condition.databinding.ChooseCityItemBinding

class ChooseCityViewHolder(
    private val binding: ChooseCityItemBinding,
    private val checkCity: (String) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun binding(cityData: Pair<String, String>) {
        val (cityId, cityName) = cityData
            binding.cellChooseCity.title = cityName
            binding.root.setOnClickListener {
                checkCity(cityId)
            }
        }
}
