/*
 * Shows the validation result dialog's rows: ListAdapter diffs each submitted list of result items
 * off the main thread, inflates a row for each new holder and passes each position's item to its
 * holder.
 */
package com.calverex.smart.scene.construct.zigbee

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.calverex.smart.scene.construct.databinding.SceneDialogZigbeeValidateResultItemBinding
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultItemBean

/** The validation result dialog's rows: one device action each, passed or failed. */
internal class SceneZigbeeValidateDialogAdapter :
    ListAdapter<ValidateSceneResultItemBean, SceneZigbeeValidateDialogViewHolder>(
        object : DiffUtil.ItemCallback<ValidateSceneResultItemBean>() {
            /**
             * Rows match only when they are the same object, so a new list of equal but fresh
             * items redraws as removals and inserts.
             */
            override fun areItemsTheSame(oldItem: ValidateSceneResultItemBean, newItem: ValidateSceneResultItemBean) =
                oldItem === newItem

            /**
             * Runs only for items matched above, so here an object is compared with itself.
             */
            override fun areContentsTheSame(oldItem: ValidateSceneResultItemBean, newItem: ValidateSceneResultItemBean) =
                oldItem == newItem
        }
    ) {
    // attachToRoot is false because RecyclerView attaches the row itself; parent still supplies
    // its layout params.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SceneZigbeeValidateDialogViewHolder(
        SceneDialogZigbeeValidateResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: SceneZigbeeValidateDialogViewHolder, position: Int) {
        holder.binding(getItem(position))
    }
}
