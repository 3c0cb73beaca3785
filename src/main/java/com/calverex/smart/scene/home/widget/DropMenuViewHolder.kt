/*
 * Fills one dropdown row with the icon and label for its menu type and forwards taps on the whole
 * row to the click callback.
 */
package com.calverex.smart.scene.home.widget

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.home.R
import com.calverex.smart.scene.home.databinding.DropdownMenuItemBinding
import com.calverex.smart.scene.model.home.DropdownMenuType

class DropMenuViewHolder(
    private val binding: DropdownMenuItemBinding,
    private val onItemClick: (DropdownMenuType) -> Unit,
) :
    RecyclerView.ViewHolder(binding.root) {

    fun binding(dropMenuData: DropdownMenuType) {
        // Only SCENE_MANAGER and SCENE_LOG set an icon and label; any other type leaves the views
        // as they are.
        when (dropMenuData) {
            DropdownMenuType.SCENE_MANAGER -> {
                binding.ivDropdownIcon.setImageResource(R.drawable.scene_ic_manager)
                binding.tvDropdownMenu.setText(com.calverex.smart.scene.business.R.string.thing_scene_menu_manage)
            }

            DropdownMenuType.SCENE_LOG -> {
                binding.ivDropdownIcon.setImageResource(R.drawable.ic_smart_topbar_scene_log)
                binding.tvDropdownMenu.setText(com.calverex.smart.scene.business.R.string.thing_scene_menu_log)
            }

            else -> {}
        }

        // The listener is replaced on every bind, so it always reports the type most recently
        // bound to this holder.
        binding.root.setOnClickListener {
            onItemClick(dropMenuData)
        }
    }
}
