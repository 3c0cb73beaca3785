/*
 * Turns an action item choice into one of three outcomes: a toast from a string resource, opening
 * an extension's jump URL through the router, or launching the create-action screen for the item's
 * action type. A subtype is built first, then navigate is called with the host activity.
 */
package com.calverex.smart.scene.construct.detail

import android.app.Activity
import androidx.annotation.StringRes
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.RouterManager
import com.calverex.smart.scene.business.util.SceneUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum

sealed class ActionItemNavigation {

    companion object {
        private const val SCENE_DETAIL_TAG ="EditScene_CreateAction"
    }

    /**
     * Only the NavigationToCreateAction branch uses operateSceneScheme; the other branches ignore
     * it.
     */
    fun navigate(activity: Activity, operateSceneScheme: OperateSceneSchemeEnum) {
        when (this) {
            is NavigationToToast -> {
                val errorMsg = activity.getString(resId)
                UIUtil.showToast(activity, errorMsg)
            }
            is NavigationToCreateExtendAction -> {
                // The log line runs even when extendItem or its jumpUrl is null, so the miss is
                // recorded, but only a non-null URL is launched.
                actionItem.extendItem?.jumpUrl.let {
                    L.i(SCENE_DETAIL_TAG, "ExtendActionType: ${actionItem.actionType} jumpUrl is null? ${it == null}")
                    it?.let { url ->
                        RouterManager.launchUrlInUnified(activity, url)
                    }
                }
            }
            is NavigationToCreateAction -> SceneUtil.launchCreateAction(actionItem.actionType, activity, zigbeeDevId = zigbeeDevId, operateSchema = operateSceneScheme)
        }
    }

    class NavigationToCreateExtendAction(val actionItem: ActionItem) : ActionItemNavigation()
    /**
     * zigbeeDevId defaults to null and is passed as is to launchCreateAction.
     */
    class NavigationToCreateAction(val actionItem: ActionItem, val zigbeeDevId: String? = null
    ) : ActionItemNavigation()
    class NavigationToToast(@StringRes val resId: Int) : ActionItemNavigation()
}
