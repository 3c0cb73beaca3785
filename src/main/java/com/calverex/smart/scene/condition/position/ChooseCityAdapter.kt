/*
 * Shows city (id, name) pairs in a list diffed by ChooseCityDiff; each row gets a
 * ChooseCityViewHolder sharing checkCity, so a row tap reports its city id.
 */
package com.calverex.smart.scene.condition.position

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.condition.databinding.ChooseCityItemBinding

class ChooseCityAdapter(private val checkCity: (String) -> Unit) :
    ListAdapter<Pair<String, String>, RecyclerView.ViewHolder>(
        ChooseCityDiff
    ) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            ChooseCityItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChooseCityViewHolder(view, checkCity)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem reads from the list most recently submitted to this adapter.
        val cityData = getItem(position)
        (holder as ChooseCityViewHolder).binding(cityData)
    }

}
