/*
 * Decides what happens when leaving the scene editor. True, when admin permission is not
 * restricted, opens the cancel-edit confirmation. False, or a restricted admin, reports no
 * operation to the RN callback and finishes. A null value does nothing.
 */
package com.calverex.smart.scene.construct.detail

import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.model.rn.RNCallbackActionEnum
import kotlinx.coroutines.flow.FlowCollector

internal class SceneDetailFlowCollector9(
    private val activity: SceneDetailActivity,
) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        value?.let {
            if (it && !RelationUtil.isAdminPermissionRestricted()) {
                activity.showCancelEdit()
            } else {
                activity.viewModel.rnSaveCallback(activity.sceneId, RNCallbackActionEnum.TYPE_NO_OPERATE)
                activity.finish()
            }
        }
    }
}
