/*
 * Supplies RecyclerView cards for invalid manual scenes. ListAdapter diffs submitted NormalScene
 * lists with InvalidManualDiff. Each new InvalidManualViewHolder gets the inflated binding and the
 * click listener. Binding a position passes that scene to the holder. When the holder reports v6,
 * its component view's height is set once at creation to the one-click card height.
 */
package com.calverex.smart.scene.home.invalid

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.PadSceneUtil
import com.calverex.smart.scene.home.databinding.InvalidManualItemBinding
import com.calverex.smart.scene.model.NormalScene

class InvalidManualAdapter(
    private val onManualClickListener: OnInvalidManualClickListener
) : ListAdapter<NormalScene, RecyclerView.ViewHolder>(InvalidManualDiff) {

    companion object {
        const val TAG = "InvalidManualAdapter"
        /**
         * Read once when the companion is initialised, then shared by every holder this adapter
         * creates.
         */
        private val itemHeight = PadSceneUtil.getOneClickCardV6Height()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        L.d(TAG, "onCreateViewHolder, parentId: ${parent.id}, viewType: $viewType, itemHeight: $itemHeight")
        val binding = InvalidManualItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return InvalidManualViewHolder(binding, onManualClickListener).apply {
            if (v6) {
                componentView?.let { it.layoutParams.height = itemHeight }
            }
            L.d(TAG, "onCreateViewHolder, v6: $v6, cell height: ${binding.root.layoutParams.height}")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val manualScene = getItem(position)
        (holder as InvalidManualViewHolder).binding(manualScene)
    }
}
