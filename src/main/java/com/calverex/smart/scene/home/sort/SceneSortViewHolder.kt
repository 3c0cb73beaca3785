/*
 * Binds one NormalScene into a sort-list cell that shows a delete button, a single-line title and
 * a sort-handle icon, and sends delete taps back to the adapter's callback.
 */
package com.calverex.smart.scene.home.sort

import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.home.databinding.SceneSortItemBinding
import com.calverex.smart.scene.model.NormalScene

/**
 * Scene sort view holder.
 */
internal class SceneSortViewHolder(
    private val binding: SceneSortItemBinding,
    private val onSceneDelete: (NormalScene) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    @Suppress("DEPRECATION")
    fun binding(scene: NormalScene) {
        with(binding.cellSortScene) {
            showMainFunctionButton = true
            setMainFunctionButtonImage(
                ContextCompat.getDrawable(context, R.drawable.scene_ic_delete)
            )

            titleView?.maxLines = 1
            titleView?.ellipsize = TextUtils.TruncateAt.END
            // A null name shows as an empty title; longer names are cut to one line with an
            // ellipsis at the end.
            title = scene.name.orEmpty()

            // info area shows a function button (the sort handle)
            infoType = 3
            setInfoFunctionButtonImage(com.calverex.smart.scene.home.R.drawable.scene_ic_sort)

            // The listener captures the scene bound here, so rebinding a recycled holder replaces
            // it with the new row's scene.
            onMainFunctionButtonClickListener = android.view.View.OnClickListener {
                onSceneDelete(scene)
            }
        }
    }
}
