/*
 * Binds the filter bar row. Tapping anywhere on the row calls launchFilter, and the result text
 * shows filterCount. With no conditions, the selections label gets a tinted filter icon and the
 * count badge is hidden. Otherwise the icon is removed and the badge shows the number of
 * conditions.
 */
package com.calverex.smart.scene.home.optimize

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.base.utils.ThingSizeUtils
import com.calverex.smart.scene.home.R
import com.calverex.smart.scene.home.databinding.OptimizeLayoutLinkageListFilterBinding
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.TextViewDrawableShader

/**
 * @description 筛选 ViewHolder
 */
class FilterViewHolder(
    private val binding: OptimizeLayoutLinkageListFilterBinding,
    private val listener: OnFilterClickListener
) : RecyclerView.ViewHolder(binding.root) {

    fun binding(sceneType: Int, bean: FilterBean) {
        binding.root.setOnClickListener {
            listener.launchFilter()
        }

        binding.tvSelectedNum.setText(
            itemView.context.getString(
                R.string.home_adv_card_filter_result,
                bean.filterCount
            )
        )
        val data = bean.searchConditionBean
        // A null bean and a bean with zero conditions are handled alike; for example, 3 conditions
        // takes the else branch and the badge shows "3".
        if (data == null || data.getConditionCount() == 0) {
            val drawable = ContextCompat.getDrawable(
                itemView.context,
                R.drawable.scene_ic_action_filter
            )
            // Bounds are pixels: 22 by 13 dp converted with the screen density.
            drawable?.setBounds(0, 0, ThingSizeUtils.dip2px(itemView.context, 22), ThingSizeUtils.dip2px(itemView.context, 13))
            drawable?.apply {
                // The drawable goes in the third slot of the four-item array and is tinted with
                // the theme's n6 colour.
                TextViewDrawableShader.setDrawable(
                    binding.tvSelections, arrayOf(null, null, this, null), ColorStateList.valueOf(
                        ThingTheme.B1().n6
                    )
                )
            }
            binding.tvSelectionsCount.visibility = View.GONE
        } else {
            val filter: String? = data.getConditionCount().toString()
            // Clears any icon left by an earlier bind, since a RecyclerView may reuse this holder.
            binding.tvSelections.setCompoundDrawables(null, null, null, null)
            binding.tvSelectionsCount.run {
                visibility = View.VISIBLE
                text = filter
            }
        }

    }

}
