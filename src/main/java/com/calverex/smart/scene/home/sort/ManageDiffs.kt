package com.calverex.smart.scene.home.sort

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem

/** The manage page's cards: one card a scene id; a card changes with its scene or its check. */
private open class SceneChooseItemDiff : DiffUtil.ItemCallback<NormalSceneChooseItem>() {
    override fun areItemsTheSame(oldItem: NormalSceneChooseItem, newItem: NormalSceneChooseItem): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: NormalSceneChooseItem, newItem: NormalSceneChooseItem): Boolean =
        oldItem == newItem
}

internal val AutomationManageDiff: DiffUtil.ItemCallback<NormalSceneChooseItem> = SceneChooseItemDiff()

internal val ManualManageDiff: DiffUtil.ItemCallback<NormalSceneChooseItem> = SceneChooseItemDiff()

internal val LegacySortSceneDiffCompatV6: DiffUtil.ItemCallback<NormalSceneChooseItem> = SceneChooseItemDiff()
