/*
 * Shows the geofencing modes as a list, using GeofencingModeDiff so that submitList updates only
 * changed rows. Each row holder gets the checkMode callback, which passes a tapped mode's type
 * back to the activity.
 */
package com.calverex.smart.scene.condition.geofencing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.condition.databinding.GeofencingModeItemBinding
import com.calverex.smart.scene.model.constant.GeofencingType

class GeofencingModeAdapter(
    private val checkMode: (GeofencingType) -> Unit
) : ListAdapter<GeofencingMode, RecyclerView.ViewHolder>(GeofencingModeDiff) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = GeofencingModeItemBinding.inflate(inflater, parent, false)
        return GeofencingModeViewHolder(binding, checkMode)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates GeofencingModeViewHolder.
        // The total item count is passed along with the item.
        val item = getItem(position)
        (holder as GeofencingModeViewHolder).binding(item, itemCount)
    }
}
