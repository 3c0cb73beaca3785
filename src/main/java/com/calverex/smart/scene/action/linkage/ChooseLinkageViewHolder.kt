/*
 * Binds one ChooseLinkageData item to a list row, styling it by scene type. Automation scenes get
 * theme background and text colors with an unstroked checkbox, while other scenes get the item's
 * own hex color with white text and a white stroked checkbox. The checkbox only mirrors the
 * checked flag. Taps on the whole row report the id, checked state and containGeo to the callback.
 * A start or stop hint appears only for checked automation items.
 */
package com.calverex.smart.scene.action.linkage

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.action.databinding.ChooseLinkageItemBinding
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.theme.R

class ChooseLinkageViewHolder(
    private val binding: ChooseLinkageItemBinding,
    private val onLinkageClickListener: (String, Boolean, Boolean) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun binding(chooseLinkageData: ChooseLinkageData) {

        (binding.root.background as GradientDrawable).apply {
            if (chooseLinkageData.sceneType == SceneType.SCENE_TYPE_AUTOMATION) {
                setColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.thing_theme_color_b3
                    )
                )
                binding.tvLinkageName.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.thing_theme_color_b3_n1
                    )
                )
                binding.tvLinkageHint.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.thing_theme_color_b3_n3
                    )
                )
                binding.cbLinkage.apply {
                    setHasStroke(false)
                    setStrokeColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.thing_theme_color_b3_n7
                        )
                    )
                }
            } else {
                // A "#" is prefixed, so linkageColor must be bare hex such as "FF8800". An empty
                // or malformed value makes parseColor throw IllegalArgumentException.
                setColor(Color.parseColor("#" + chooseLinkageData.linkageColor))
                binding.tvLinkageName.setTextColor(Color.WHITE)
                binding.tvLinkageHint.setTextColor(Color.WHITE)
                binding.cbLinkage.apply {
                    setHasStroke(true)
                    setStrokeColor(Color.WHITE)
                }
            }
        }
        binding.cbLinkage.isChecked = chooseLinkageData.checked
        // With the checkbox not clickable, taps reach the row listener, so the checked state
        // changes only through the callback and a later rebind.
        binding.cbLinkage.isClickable = false
        binding.tvLinkageName.text = chooseLinkageData.linkageName
        // The listener is replaced on each bind and captures this item's values, so an unchecked
        // item reports checked=false even if tapped twice before a rebind.
        binding.root.setOnClickListener {
            onLinkageClickListener(
                chooseLinkageData.linkageId,
                chooseLinkageData.checked,
                chooseLinkageData.containGeo
            )
        }
        // For example, a checked automation with switch=true shows the start text.
        if (chooseLinkageData.sceneType == SceneType.SCENE_TYPE_AUTOMATION && chooseLinkageData.checked) {
            binding.tvLinkageHint.visibility = View.VISIBLE
            binding.tvLinkageHint.text =
                binding.root.context.getString(
                    if (chooseLinkageData.switch) com.calverex.smart.scene.business.R.string.scene_excute_start
                    else com.calverex.smart.scene.business.R.string.scene_excute_stop
                )
        } else {
            binding.tvLinkageHint.visibility = View.GONE
        }
    }
}
