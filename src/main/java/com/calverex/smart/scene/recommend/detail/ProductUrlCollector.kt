/*
 * Turns a product URL lookup into either a shopping launch or a toast. An error shows the
 * mall-disabled message, and a success is checked further below; other results are ignored.
 */
package com.calverex.smart.scene.recommend.detail

import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.model.ext.ProductUrl
import com.calverex.smart.scene.model.result.Result
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handle the product URL result flow.
 */
internal class ProductUrlCollector(
    private val activity: RecommendDetailActivity
) : FlowCollector<Result<ProductUrl?>> {

    override suspend fun emit(value: Result<ProductUrl?>) {
        when (value) {
            is Result.Error -> {
                UIUtil.showToast(activity, activity.getString(R.string.thing_mall_disabled))
            }
            is Result.Success -> {
                val path = value.data?.path
                val productStatus = value.data?.commodityStatus
                // A commodity status of 0 takes priority over the path, so status 0 with a valid
                // path still shows the no-product toast. Null data gives a null status and falls
                // through to the path check, where a null or blank path shows the mall-disabled
                // toast.
                if (productStatus == 0) {
                    UIUtil.showToast(activity, activity.getString(R.string.scene_no_product))
                } else if (path.isNullOrBlank()) {
                    UIUtil.showToast(activity, activity.getString(R.string.thing_mall_disabled))
                } else {
                    activity.launchShopping(path)
                }
            }
            else -> { /* Loading: no-op */ }
        }
    }
}
