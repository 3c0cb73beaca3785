/*
 * Saves edited scene actions. Public-biz-type saves go through the edit-action use case first;
 * after that, callers flagged isFromRn get the list back through router callbacks.
 */
package com.calverex.smart.scene.device.datapoint

import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.model.action.SceneAction

internal suspend fun ActionDatapointListViewModel.saveActions(
    isPublicBizType: Boolean,
    sceneActionList: List<SceneAction>,
    actionIndex: Int?,
    isFromRn: Boolean
) {
    if (isPublicBizType) {
        updateEditActionUseCase(Pair(sceneActionList, actionIndex))
    }

    // The same converted string is sent under both the edit key and the create key on both router
    // services; any service that is null is skipped.
    if (isFromRn) {
        val newActionList = supplementIconUrlToJsonString(sceneActionList)
        MicroServiceUtil.getRnRouterService()?.callbackSuccess("key_edit_action_router", newActionList)
        MicroServiceUtil.getSceneRnRouterService()?.callbackSuccess("key_edit_action_router", newActionList)
        MicroServiceUtil.getRnRouterService()?.callbackSuccess("key_create_action_router", newActionList)
        MicroServiceUtil.getSceneRnRouterService()?.callbackSuccess("key_create_action_router", newActionList)
    }
}
