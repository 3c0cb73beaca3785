/*
 * Binds one AIGC recommendation item into a list cell, showing its icon, title, heat, caption and
 * a views/enables summary line. Taps on the add button and on the whole row go to the supplied
 * listener with the bind-time position and item. The caller passes the item count so the last row
 * can hide its divider.
 */
package com.calverex.smart.scene.recommend.aigc

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.recommend.R
import com.calverex.smart.scene.recommend.databinding.AigcRecommendListCellBinding

class AIGCRecommendViewHolder(private val binding: AigcRecommendListCellBinding,
                              private val onAIGCClickListener: OnAIGCClickListener
) : RecyclerView.ViewHolder(binding.root){

    fun bind(position: Int, count: Int, data: AIGCComprehensiveUIItemData) {
        // Items without normal data return early, so the cell keeps whatever an earlier bind set.
        val dataNormal = data.aigcNormalData?:return
        // A cloud icon takes precedence; the local resource is used only when cloudIcon is null.
        dataNormal.cloudIcon?.let {
            binding.iconView.setImageURI(it)
        }?:dataNormal.localIcon?.let {
            binding.iconView.setActualImageResource(it)
        }
        binding.titleView.setText(dataNormal.title)
        binding.heatView.setText(dataNormal.hot.toString())
        binding.captionView.text = dataNormal.subTitle
        // For example, 120 views and 5 enables give the views label, then 120, three spaces, the
        // enables label, then 5.
        binding.dashboardView.text = StringBuilder()
            .append(binding.root.context.getString(R.string.dev_scene_recommend_views))
            .append(dataNormal.views.toString())
            .append("   ")
            .append(binding.root.context.getString(R.string.dev_scene_recommend_enables))
            .append(dataNormal.enabledAmount.toString())

        binding.dividerView.visibility = if (position != count - 1) View.VISIBLE else View.GONE //最后一个item，不显示分割线
        // Both listeners are replaced on every bind, so a recycled cell reports its current
        // position and item.
        binding.addView.setOnClickListener {
            onAIGCClickListener.onAdd(position, data)
        }
        binding.root.setOnClickListener {
            onAIGCClickListener.onClick(position, data)
        }
    }

}
