package com.calverex.smart.scene.home.dashboard

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.model.NormalScene

/** The dashboard provider's one row: the scene card, shown while there is any scene. */
class PlaceHolderBean

/** Holds the scene card the controller inflated. */
class SceneDashboardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

/** Manual scene cards are the same scene by id and rebind when what the card shows changes. */
internal object DashboardManualDiff : DiffUtil.ItemCallback<NormalScene>() {
    override fun areItemsTheSame(oldItem: NormalScene, newItem: NormalScene): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: NormalScene, newItem: NormalScene): Boolean =
        oldItem.name == newItem.name && oldItem.displayColor == newItem.displayColor &&
            oldItem.coverIcon == newItem.coverIcon
}
