/*
 * Shows a list of DiffNormalScene entries, with updates diffed by ManualDiff. It creates a
 * NormalManualViewHolder for each row and passes each row's entry to the holder's binding method.
 * Every holder receives the click listener given to the adapter.
 */
package com.calverex.smart.scene.home.manual

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.PadSceneUtil
import com.calverex.smart.scene.home.databinding.NormalManualItemBinding

class NormalManualAdapter(
    private val onManualClickListener: OnManualClickListener
) : ListAdapter<DiffNormalScene, RecyclerView.ViewHolder>(ManualDiff) {

    companion object {
        const val TAG = "NormalManualAdapter"
        /**
         * Computed once when the companion is initialized and shared by every adapter instance.
         */
        private val itemHeight = PadSceneUtil.getOneClickCardV6Height()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val id = parent.id
        L.d(TAG,"onCreateViewHolder, parentId: ${id}, viewType: $viewType, itemHeight: $itemHeight")
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = NormalManualItemBinding.inflate(layoutInflater, parent, false)
        val holder = NormalManualViewHolder(binding, onManualClickListener)
        // V6 卡片使用固定高度
        if(holder.v6){
            // If the card view or its layout params are null, the height stays as inflated.
            holder.componentView?.layoutParams?.height = itemHeight
        }
        L.d(TAG,"onCreateViewHolder, v6: ${holder.v6}, cell height: ${binding.root.layoutParams.height}")
        return holder
    }

    /**
     * The cast holds because onCreateViewHolder returns only NormalManualViewHolder, whatever the
     * viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val manualScene = getItem(position)
        L.i(
            TAG,
            "onBindViewHolder, holder.itemView: " + holder.itemView + ", position: " + position
                    + ", bindData name: " + manualScene.normalScene.name
        )
        (holder as NormalManualViewHolder).binding(manualScene)
    }

    override fun onCurrentListChanged(
        previousList: MutableList<DiffNormalScene>,
        currentList: MutableList<DiffNormalScene>
    ) {
        // Only logs the sizes; ListAdapter performs the list swap itself.
        L.i(TAG,"onCurrentListChanged, pre.size: " + previousList.size+ ", cur.size: " + currentList.size)
    }
}
