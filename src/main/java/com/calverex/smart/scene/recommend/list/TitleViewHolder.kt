package com.calverex.smart.scene.recommend.list

import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.recommend.databinding.RecommendListTitleItemBinding

/** A recommendation list's section title, in the given text size (sp) when there is one. */
class TitleViewHolder(private val binding: RecommendListTitleItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun binding(title: String, titleSize: Int?) {
        binding.tvTitle.text = title
        titleSize?.let { binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat()) }
    }
}
