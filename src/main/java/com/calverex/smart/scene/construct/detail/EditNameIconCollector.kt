/*
 * Shows the scene name as editable when the flow emits true. It adds a themed edit icon to the
 * right of the name text and makes a tap on the name ask the view model to enter name-editing
 * mode. A false value changes nothing here, so anything set by an earlier true stays in place.
 */
package com.calverex.smart.scene.construct.detail

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.construct.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.TextViewDrawableShader
import kotlinx.coroutines.flow.FlowCollector

/**
 * 编辑名称图标的数据收集器
 */
internal class EditNameIconCollector(private val activity: SceneDetailActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            // 场景名称可编辑
            val rightDrawable = ContextCompat.getDrawable(
                activity.binding.tvSceneName.context,
                R.drawable.icon_edit_scene_name
            )
            // getDrawable can return null, and then the icon is skipped; the click handler below
            // is still installed.
            if (rightDrawable != null) {
                // The array follows the left, top, right, bottom order, so only the right slot
                // gets the icon, tinted with the theme's n3 color.
                TextViewDrawableShader.setDrawable(
                    activity.binding.tvSceneName, arrayOf(null, null, rightDrawable, null),
                    ColorStateList.valueOf(ThingTheme.B1().n3)
                )
            }
            activity.binding.tvSceneName.let { nameView ->
                // 编辑场景名称
                UIUtil.preventRepeatedClick(nameView) {
                    activity.viewModel.enableNameEditing(true)
                }
            }
        }
    }
}
