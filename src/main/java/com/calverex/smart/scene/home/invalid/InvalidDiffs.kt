package com.calverex.smart.scene.home.invalid

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.scene.model.NormalScene

/** The invalid manual scene cards: one card a scene id. */
object InvalidManualDiff : DiffUtil.ItemCallback<NormalScene>() {
    override fun areItemsTheSame(oldItem: NormalScene, newItem: NormalScene): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: NormalScene, newItem: NormalScene): Boolean = oldItem == newItem
}

/** The invalid automation cards: one card a scene id. */
object InvalidAutomationDiff : DiffUtil.ItemCallback<NormalScene>() {
    override fun areItemsTheSame(oldItem: NormalScene, newItem: NormalScene): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: NormalScene, newItem: NormalScene): Boolean = oldItem == newItem
}
