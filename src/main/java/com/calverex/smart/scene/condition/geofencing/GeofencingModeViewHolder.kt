/*
 * Shows one geofencing mode as a tappable list cell. Its title and caption come from the mode's
 * string resources, and a tap passes the mode's type back through checkMode. Corner rounding
 * depends on the holder's position and the item count the caller supplies.
 */
package com.calverex.smart.scene.condition.geofencing

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.scene.condition.databinding.GeofencingModeItemBinding
import com.calverex.smart.scene.model.constant.GeofencingType

class GeofencingModeViewHolder(private val binding: GeofencingModeItemBinding,
                               private val checkMode: (GeofencingType) -> Unit) : RecyclerView.ViewHolder(binding.root) {

    fun binding(mode: GeofencingMode, itemCount: Int) {
        val context = binding.cellGeofencingMode.context
        binding.cellGeofencingMode.title = context.getString(mode.geofencingName)
        binding.cellGeofencingMode.caption = context.getString(mode.geofencingExplain)

        binding.cellGeofencingMode.showArrow = true
        binding.cellGeofencingMode.setOnClickListener {
            checkMode(mode.type)
        }

        // Round the top corners of the first cell and the bottom corners of the last one
        when (layoutPosition) {
            0 -> {
                binding.cellGeofencingMode.setCornerRadii(
                    floatArrayOf(
                        12f, 12f,
                        0f, 0f
                    ))
            }
            // With an itemCount of 1, position 0 matches the first branch before this one, so a
            // lone cell gets only the first-cell radii.
            itemCount - 1 -> {
                binding.cellGeofencingMode.setCornerRadii(floatArrayOf(
                    0f, 0f,
                    12f, 12f
                ))
            }
            else -> {
                // Resets the radius because a recycled holder may still carry radii set while it
                // sat at the first or last position.
                binding.cellGeofencingMode.setCornerRadius(0f)
            }
        }
    }
}
