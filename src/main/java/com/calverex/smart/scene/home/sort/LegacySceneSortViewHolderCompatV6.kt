/*
 * Renders one row of the scene sort list on the cellSortScene cell. The row shows a delete button
 * and a sort icon, and tapping delete passes the bound item back through onSceneDelete.
 */
package com.calverex.smart.scene.home.sort

import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.home.databinding.SceneSortItemBinding
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem

internal class LegacySceneSortViewHolderCompatV6(
    private val binding: SceneSortItemBinding,
    private val onSceneDelete: (NormalSceneChooseItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun binding(item: NormalSceneChooseItem) {
        binding.cellSortScene.apply {
            showMainFunctionButton = true
            setMainFunctionButtonImage(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.scene_ic_delete
                )
            )
            // The title stays on one line and is cut with an ellipsis at the end; a null name
            // shows as empty text.
            titleView?.maxLines = 1
            titleView?.ellipsize = TextUtils.TruncateAt.END
            title = item.name ?: ""
            // 拖拽排序样式
            infoType = 3
            setInfoFunctionButtonImage(com.calverex.smart.scene.home.R.drawable.scene_ic_sort)
            // The listener is replaced on every bind, so after a holder is recycled the callback
            // receives the item most recently bound to it.
            onMainFunctionButtonClickListener = android.view.View.OnClickListener {
                //删除场景
                onSceneDelete(item)
            }
        }
    }
}
