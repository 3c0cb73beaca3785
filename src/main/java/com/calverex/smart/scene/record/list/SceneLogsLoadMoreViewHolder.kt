/*
 * Shows the load-more footer text that matches the item's loadMoreStatus.
 */
package com.calverex.smart.scene.record.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.record.R
import com.calverex.smart.scene.record.databinding.SceneLogsItemLoadmoreBinding

/**
 * Display different copywriting according to different states.
 *
 */
internal class SceneLogsLoadMoreViewHolder(
    private val binding: SceneLogsItemLoadmoreBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun binding(item: LogStatus) {
        // IDLE, REFRESHING and NO_MORE each set VISIBLE again because a recycled holder may last
        // have been bound to a hidden status; any other status removes the tip from layout with
        // GONE.
        when (item.loadMoreStatus) {
            LoadMoreStatus.IDLE -> {
                binding.tvTip.visibility = View.VISIBLE
                binding.tvTip.text = binding.root.context.getString(
                    R.string.thing_refresh_footer_idle
                )
            }
            LoadMoreStatus.REFRESHING -> {
                binding.tvTip.visibility = View.VISIBLE
                binding.tvTip.text = binding.root.context.getString(
                    R.string.thing_refresh_footer_refreshing
                )
            }
            LoadMoreStatus.NO_MORE -> {
                binding.tvTip.visibility = View.VISIBLE
                binding.tvTip.text = binding.root.context.getString(
                    R.string.thing_refresh_footer_nomoredata
                )
            }
            else -> binding.tvTip.visibility = View.GONE
        }
    }
}
