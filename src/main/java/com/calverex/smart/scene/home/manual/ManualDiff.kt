/*
 * Tells the list diff that two entries are the same scene when their ids match. A row needs no
 * rebind only when name, displayColor, coverIcon, action count and status type all match. For
 * example, a scene whose actions go from 2 to 3 keeps its row but is rebound, while an action
 * edited without changing the count causes no rebind.
 */
package com.calverex.smart.scene.home.manual

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.android.common.utils.L

internal object ManualDiff : DiffUtil.ItemCallback<DiffNormalScene>() {
    override fun areItemsTheSame(
        oldItem: DiffNormalScene,
        newItem: DiffNormalScene
    ): Boolean {
        return oldItem.normalScene.id == newItem.normalScene.id
    }

    override fun areContentsTheSame(
        oldItem: DiffNormalScene, newItem: DiffNormalScene
    ): Boolean {
        L.d("ManualDiff","areContentsTheSame, " +
                "oldItem{${oldItem.normalScene.name}}.actionSize:${oldItem.normalScene.actions?.size}," +
                " newItem{${newItem.normalScene.name}}.actionSize: ${newItem.normalScene.actions?.size}")
        val bool =(oldItem.normalScene.name == newItem.normalScene.name) && (
                oldItem.normalScene.displayColor == newItem.normalScene.displayColor) && (
                oldItem.normalScene.coverIcon == newItem.normalScene.coverIcon) &&
                (oldItem.normalScene.actions?.size == newItem.normalScene.actions?.size)
                && (oldItem.sceneStatusType == newItem.sceneStatusType)
        L.i("ManualDiff","areContentsTheSame{${newItem.normalScene.name}}: $bool")
        return bool
    }
}
