/*
 * Handles a scene validation result given as a flag and a message. True opens the validation
 * result dialog for the activity's current operateSchema. False shows the message as a toast, if
 * there is one.
 */
package com.calverex.smart.scene.construct.detail

import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.construct.zigbee.SceneValidateResultDialogFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * 场景校验结果的数据收集器
 */
internal class SceneValidateCollector(val activity: SceneDetailActivity) :
    FlowCollector<Pair<Boolean, String?>> {
    override suspend fun emit(value: Pair<Boolean, String?>) {
        if (value.first) {
            // The dialog is tagged with its class name in the activity's fragment manager.
            SceneValidateResultDialogFragment.newInstance(
                activity.operateSchema
            ).show(
                activity.supportFragmentManager,
                SceneValidateResultDialogFragment::class.java.name
            )
        } else {
            // A false result with a null message shows nothing.
            value.second?.let { UIUtil.showToast(activity, it) }
        }
    }
}
