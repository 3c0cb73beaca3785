/*
 * Models what tapping a scene condition should lead to as a sealed set of targets, each holding
 * the data it needs. navigate turns one target into a UI effect on the given Activity.
 * Create-condition targets launch a screen chosen by the item's condition type. Toast and warning
 * targets resolve a string resource and show it as a toast or a tint dialog. Extend-condition
 * targets open the item's jump URL, passing entity type and name packed as JSON.
 */
package com.calverex.smart.scene.construct.detail

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.RouterManager
import com.calverex.smart.scene.business.util.SceneUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.model.condition.ConditionItem

sealed class ConditionItemNavigation {
    class NavigationToCreateCondition(val conditionItem: ConditionItem) : ConditionItemNavigation()
    class NavigationToToast(val resId: Int) : ConditionItemNavigation()
    class NavigationToSaveManual(val conditionItem: ConditionItem) : ConditionItemNavigation()
    class NavigationToWarning(val resId: Int) : ConditionItemNavigation()

    class NavigationToCreateExtendCondition(val conditionItem: ConditionItem) :
        ConditionItemNavigation()

    fun navigate(activity: Activity) {
        when (this) {
            is NavigationToCreateCondition -> {
                SceneUtil.launchCreateCondition(this.conditionItem.type, activity)
            }

            is NavigationToToast -> {
                UIUtil.showToast(activity, activity.getString(this.resId))
            }

            is NavigationToSaveManual -> {

            }

            is NavigationToWarning -> {
                UIUtil.showTintDialog(activity, activity.getString(this.resId))
            }

            is NavigationToCreateExtendCondition -> {
                val jumpUrl =
                    this.conditionItem.extendItem?.jumpUrl
                L.i(SCENE_DETAIL_TAG, "ExtendConditionType: 32768 jumpUrl is null? ${jumpUrl == null}")
                // With no extendItem or no jumpUrl this branch opens nothing, so the tap has no
                // visible effect.
                if (jumpUrl != null) {
                    // entityType or title can still be null; fastjson's default serialization
                    // leaves null map entries out of the JSON string.
                    val conditionInfo = mapOf(
                        "entityType" to this.conditionItem.extendItem?.entityType,
                        "entityName" to this.conditionItem.extendItem?.title
                    )
                    L.i(SCENE_DETAIL_TAG, "conditionInfo: ${JSON.toJSONString(conditionInfo)}")
                    RouterManager.launchUrlInUnified(
                        activity,
                        jumpUrl,
                        SceneUtil.buildCreateConditionParams(JSON.toJSONString(conditionInfo))
                    )
                }
            }
        }
    }

    companion object {
        private const val SCENE_DETAIL_TAG = "EditScene_CreateCondition"
    }
}
