/*
 * Handles the add button on a recommended scene. It runs three checks against the activity's view
 * model in a fixed order: every referenced device exists, geofence conditions are allowed for the
 * account, and every service is active. The first failing check shows a toast and returns, so
 * later checks, the analytics event and the save never run. Only when all three pass does it
 * record the add event and call saveRecommend with the activity's source.
 */
package com.calverex.smart.scene.recommend.detail

import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.isContainGeofence
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.model.constant.deviceTypeActionArray
import com.calverex.smart.scene.model.constant.deviceTypeConditionArray
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.recommend.service.RecommendAnalysisUtil

/**
 * Implementing () -> Unit lets the instance itself be passed wherever a plain no-argument callback
 * is expected.
 */
class AddRecommendAction(private val activity: RecommendDetailActivity) : () -> Unit {
    override fun invoke() {
        val sceneModel = activity.viewModel.editScene.value?.data

        // Every device used by a condition or action must already exist in the home
        if (sceneModel?.conditions?.any {
                    // Only entities whose type is in the device array are looked up, and a null
                    // entityId is looked up as an empty string; a null scene or list makes the
                    // elvis yield false, so that side does not block.
                    deviceTypeConditionArray.contains(it.entityType)
                            && DeviceUtil.getDevice(it.entityId ?: "") == null }
                        ?: false
                || sceneModel?.actions?.any {
                    deviceTypeActionArray.contains(it.actionExecutor)
                            && DeviceUtil.getDevice(it.entityId ?: "") == null }
                        ?: false
                ) {
            UIUtil.showToast(activity, activity.getString(R.string.scene_need_add_all_devices))
            return
        }

        // Geofence conditions block the add unless ConfigUtil reports a foreign account.
        if (isContainGeofence(sceneModel?.conditions) && !ConfigUtil.isForeignAccount()) {
            val string: String = activity.getString(R.string.scene_android_not_support)
            UIUtil.showToast(activity, string)
            return
        }

        // all on an empty map returns true, so a scene with no recorded service statuses passes
        // this check.
        if (!activity.viewModel.serviceStatusMap.values.all {
                it
            }) {
            val string: String = activity.getString(R.string.thing_scene_service_buy_tip)
            UIUtil.showToast(activity, string)
            return
        }

        // The analytics event is skipped when recommendScene is null, but the save below still
        // runs.
        activity.viewModel.recommendScene.value?.also {
            RecommendAnalysisUtil.recommendAdd(it, activity.source, activity.viewModel.serviceStatus)
        }

        activity.viewModel.saveRecommend(activity.source)
    }
}
