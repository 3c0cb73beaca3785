/*
 * Receives the result of a domain query and opens the shop page for a recommended device.
 * onSuccess cuts the domain at its last "/" and joins the remaining host with the relative url.
 * For example, domain "h/p" and url "/x" become "h/x". shopUrl is an ObjectRef shared with whoever
 * created the callback, so that caller sees every write to it. onError only logs.
 */
package com.calverex.smart.scene.recommend.detail

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.user.api.IQurryDomainCallback
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.RouterManager
import com.calverex.smart.scene.recommend.service.RecommendAnalysisUtil
import kotlin.jvm.internal.Ref

class LaunchShoppingCallback(private val shopUrl: Ref.ObjectRef<String>, private val url: String
            , private val activity: RecommendDetailActivity) : IQurryDomainCallback {
    override fun onSuccess(domain: String) {
        val fi = domain.lastIndexOf("/")
        // With no "/" in the domain, shopUrl keeps whatever value the caller stored in it, and
        // that value is the one used below.
        if (fi >= 0) {
            val host = domain.substring(0, fi)
            shopUrl.element = host + url
        }

        // Navigation and the shopping analytics event happen only when a non-empty URL results.
        if (shopUrl.element.isNotEmpty()) {
            // When utmRtId is set, the URL is replaced by the tracked version from AnalysisUtil;
            // otherwise it is left as is.
            shopUrl.element = activity.utmRtId?.let {
                AnalysisUtil.generatorTrackURL(shopUrl.element, it)
            } ?: shopUrl.element
            L.i(
                    "RecommendSceneDetail",
                    "launchOemShoppingDevice, final shopUrl: ${shopUrl.element}"
            )
            RouterManager.launchShoppingDevice(activity, shopUrl.element)

            activity.viewModel.recommendScene.value?.also {
                RecommendAnalysisUtil.shoppingRecommendDevice(
                        it,
                        activity.source,
                        activity.viewModel.serviceStatus
                )
            }
        }
    }

    override fun onError(code: String, error: String) {
        L.e(
                "RecommendSceneDetail",
                "Query Domain error. code: $code, errMsg: $error"
        )
    }

}
