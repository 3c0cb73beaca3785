/*
 * Collects the outcome of saving a recommended scene. An error result shows its message as an
 * error toast. A result whose data is exactly true does the following in order: reports an
 * analytics map, sets the activity result, shows a success toast, finishes the activity, and
 * notifies each available React Native router service. A successful result whose data is false or
 * null does nothing.
 */
package com.calverex.smart.scene.recommend.detail

import android.app.Activity
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.core.getSceneType
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.rn.RecommendCallbackBean
import com.calverex.smart.scene.recommend.service.RecommendAnalysisUtil
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import kotlinx.coroutines.flow.FlowCollector

class RecommendSaveResultCollector<T>(private val activity: RecommendDetailActivity) : FlowCollector<Result<Boolean>>{

    override suspend fun emit(value: Result<Boolean>) {
        if (value is Result.Error) {
            // An exception with a null message produces no toast.
            value.exception.message?.also {
                UIUtil.showToast(activity, it, ThingCommonToastStyleEnum.ERROR)
            }
        } else if (value.data == true) {

            // The map is built from the scene currently being edited; a null scene gives empty
            // sceneType and sceneId strings.
            val map = mutableMapOf<String, String>().also {
                val sceneModel = activity.viewModel.editScene.value?.data

                it["sceneType"] = sceneModel?.getSceneType() ?: ""
                it["sceneId"] = sceneModel?.id ?: ""
                it["homeId"] = RelationUtil.getRelationId_2().toString()
                // Source "home_device" is reported as "patch"; every other source, including null,
                // is reported as "recommend".
                it["sceneSource"] = if (activity.source == "home_device") {
                    "patch"
                } else {
                    "recommend"
                }
            }

            RecommendAnalysisUtil.recommendSaveSucSince5X0(map)

            // Both home sources get the extra_recommend_string_id extra copied unchanged from the
            // launching intent; if the launching intent lacks it, null is put.
            if (activity.source == "home_device" || activity.source == "home_dialog") {
                val intent = Intent()
                intent.putExtra("extra_recommend_string_id", activity.intent.getStringExtra("extra_recommend_string_id"))
                activity.setResult(Activity.RESULT_OK, intent)
            } else {
                activity.setResult(Activity.RESULT_OK)
            }

            UIUtil.showToast(
                    activity,
                    activity.getString(R.string.save_success),
                    ThingCommonToastStyleEnum.SUCCESS
            )
            // finish only requests that the activity close, so the router callbacks below still
            // run in this call.
            activity.finish()
            // Each router service may be null and is then skipped. Both services receive the same
            // payload, built separately: status true, type 1, and the edited scene, which may be
            // null.
            MicroServiceUtil.getRnRouterService()?.also {
                val bean = RecommendCallbackBean<NormalScene>()
                bean.setStatus(true)
                bean.setType(1)
                bean.setData(activity.viewModel.editScene.value?.data)
                it.callbackSuccess("key_recommend_detail_router", JSON.toJSONString(bean))
            }

            MicroServiceUtil.getSceneRnRouterService()?.also { it ->
                val bean = RecommendCallbackBean<NormalScene>()
                bean.setStatus(true)
                bean.setType(1)
                bean.setData(activity.viewModel.editScene.value?.data)
                it.callbackSuccess("key_recommend_detail_router", JSON.toJSONString(bean))
            }
        }
    }
}
