/*
 * Supplies RecyclerView cards for invalid automation scenes. ListAdapter diffs submitted
 * NormalScene lists with InvalidAutomationDiff. Each new holder wraps an inflated item binding and
 * the click listener, and binding a position hands that scene to the holder. When the holder's
 * card is the V6 variant, its height is fixed once at creation, so rebinding never resizes it.
 */
package com.calverex.smart.scene.home.invalid

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.PadSceneUtil
import com.calverex.smart.scene.home.databinding.InvalidAutomationItemBinding
import com.calverex.smart.scene.model.NormalScene

class InvalidAutomationAdapter(
    private val onAutomationClickListener: OnInvalidAutomationClickListener
) : ListAdapter<NormalScene, RecyclerView.ViewHolder>(InvalidAutomationDiff) {

    companion object {
        const val TAG = "InvalidAutomationAdapter"
        /**
         * Read once when the companion is initialised, then reused for every holder this adapter
         * creates.
         */
        private val itemHeight = PadSceneUtil.getSceneAutoCardV6Height()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        L.d(TAG, "onCreateViewHolder, parentId: ${parent.id}, viewType: $viewType, itemHeight: $itemHeight")
        val binding = InvalidAutomationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return InvalidAutomationViewHolder(binding, onAutomationClickListener).apply {
            if (v6) {
                componentView?.let { it.layoutParams.height = itemHeight }
            }
            L.d(TAG, "onCreateViewHolder, v6: $v6, cell height: ${binding.root.layoutParams.height}")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val automationScene = getItem(position)
        (holder as InvalidAutomationViewHolder).binding(automationScene)
    }
}
