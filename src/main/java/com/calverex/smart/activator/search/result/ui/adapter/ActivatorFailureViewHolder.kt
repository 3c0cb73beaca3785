/*
 * Shows the failure page's reason texts as numbered rows that can be tapped. DiffUtil matches two
 * rows by their text alone. The holder binds one text with its position and passes taps to a
 * listener, which may be null.
 */
package com.calverex.smart.activator.search.result.ui.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.search.result.databinding.ActivatorItemSearchFailureBinding

/** A tapped reason row of the failure page. */
internal fun interface OnItemClickListener {
    fun onItemClick(item: SpannableStringBuilder, position: Int)
}

/** Reason rows are the same when their texts are. */
internal object ActivatorFailureDiff : DiffUtil.ItemCallback<SpannableStringBuilder>() {
    /**
     * TextUtils.equals compares the characters, so two different builders with the same text count
     * as one item and their spans are ignored.
     */
    override fun areItemsTheSame(oldItem: SpannableStringBuilder, newItem: SpannableStringBuilder): Boolean =
        TextUtils.equals(oldItem, newItem)

    override fun areContentsTheSame(oldItem: SpannableStringBuilder, newItem: SpannableStringBuilder): Boolean =
        TextUtils.equals(oldItem, newItem)
}

/** One numbered reason row of the failure page. */
internal class ActivatorFailureViewHolder(val context: Context, item: View) : RecyclerView.ViewHolder(item) {
    private val viewBinding = ActivatorItemSearchFailureBinding.bind(item)

    fun binding(item: SpannableStringBuilder, position: Int, l: OnItemClickListener?) {
        // Numbers start at 1, so position 0 shows "1.".
        viewBinding.tvSymbol.text = "${position + 1}."
        viewBinding.tvName.text = item
        // The click keeps the listener and position of this bind; when the listener is null, a tap
        // does nothing.
        itemView.setOnClickListener { l?.onItemClick(item, position) }
    }
}
