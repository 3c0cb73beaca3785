/*
 * Reacts to the result of a scene deletion. Every result is first reported to the scene panel with
 * a success flag, if the current detail is a NormalScene. A successful delete then notifies the
 * delete service, shows a success toast, sends the delete callback and closes the screen. An error
 * shows its message instead.
 */
package com.calverex.smart.scene.construct.detail

import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.service.SceneEventAction
import com.calverex.smart.scene.business.service.sceneDelete
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.rn.RNCallbackActionEnum
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import kotlinx.coroutines.flow.FlowCollector

/**
 * 场景删除结果的数据收集器
 */
internal class SceneDeleteResultCollector(private val activity: SceneDetailActivity) :
    FlowCollector<Result<Boolean>> {
    /**
     * The panel flag is true only when data is exactly true, so Loading, Error and Success(false)
     * all report false.
     */
    override suspend fun emit(value: Result<Boolean>) {
        (activity.viewModel.sceneDetail.value as? NormalScene)?.let { scene ->
            activity.sendScenePanelAction(
                scene,
                SceneEventAction.SCENE_EVENT_TYPE_DELETE.action,
                value.data == true
            )
        }
        // Comparing with == true also handles null data. For example, Success(false) fails this
        // check and is not an Error, so only the panel report above happens.
        if (value.data == true) {
            // All three notifications use activity.sceneId and run before finish, while the
            // activity is still usable.
            sceneDelete(activity, activity.sceneId)
            UIUtil.showToast(
                activity,
                activity.getString(R.string.thing_del_scene_succ),
                ThingCommonToastStyleEnum.SUCCESS
            )
            activity.viewModel.rnSaveCallback(
                activity.sceneId,
                RNCallbackActionEnum.TYPE_DELETE_SCENE
            )
            activity.finish()
        } else if (value is Result.Error) {
            // If the exception has no message, no toast is shown and the failure passes silently.
            value.exception.message?.let { error ->
                UIUtil.showToast(
                    activity,
                    error, ThingCommonToastStyleEnum.ERROR
                )
            }
        }
    }
}
