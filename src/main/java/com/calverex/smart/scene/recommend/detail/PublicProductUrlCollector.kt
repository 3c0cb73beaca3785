/*
 * Turns a public product URL lookup into a shopping launch only when the jump URL is non-blank and
 * access is exactly true. Every error, and every other success, shows the mall-disabled toast;
 * remaining results are ignored.
 */
package com.calverex.smart.scene.recommend.detail

import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.model.ext.PublicProductUrl
import com.calverex.smart.scene.model.result.Result
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handle the public product URL result flow.
 */
internal class PublicProductUrlCollector(
    private val activity: RecommendDetailActivity
) : FlowCollector<Result<PublicProductUrl?>> {

    override suspend fun emit(value: Result<PublicProductUrl?>) {
        when (value) {
            is Result.Error -> {
                UIUtil.showToast(activity, activity.getString(R.string.thing_mall_disabled))
            }
            is Result.Success -> {
                val jumpUrl = value.data?.jumpUrl
                val isAccess = value.data?.isAccess
                if (jumpUrl.isNullOrBlank()) {
                    UIUtil.showToast(activity, activity.getString(R.string.thing_mall_disabled))
                } else if (isAccess == true) {
                    activity.launchShopping(jumpUrl)
                } else {
                    UIUtil.showToast(activity, activity.getString(R.string.thing_mall_disabled))
                }
            }
            else -> { /* Loading: no-op */ }
        }
    }
}
