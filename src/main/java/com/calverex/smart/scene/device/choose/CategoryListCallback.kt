/*
 * Turns the search-conditions response into the result of a suspended call. On success, the
 * response supplies the category list. On error, the cached search conditions supply it instead.
 * If no cache exists, the caller gets an exception. Each path resumes the continuation once, and
 * any path that produces items stores the raw category conditions on the view model first.
 */
package com.calverex.smart.scene.device.choose

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.adv.api.bean.SearchConditionBean
import com.calverex.smart.home.adv.api.interf.IResponse
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.model.device.CategoryChooseItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Loads the device category list; on error falls back to the cached search conditions.
 */
class CategoryListCallback(private val wholeHouseService: AbsWholeHouseService, private val continuation: Continuation<List<CategoryChooseItem>>, private val viewModel: DeviceChooseViewModel) :
    IResponse<SearchConditionBean> {

    override fun onError(errorCode: String?, errorMessage: String?) {
        L.e(
            "EditScene",
            "getAllSearchConditions onError, code: $errorCode, msg: $errorMessage"
        )

        // A null cache repo and a null cached result both fall through to the exception branch.
        val list =  wholeHouseService.getCacheRepo()?.getAllSearchConditions(RelationUtil.getRelationId_2())
        if (list == null) {
            continuation.resumeWithException(Exception("$errorMessage, and no cache!"))
        } else {
            L.i("EditScene", "use cached device category list, size: ${list.deviceCategoryConditions?.size}")

            // This is set before resuming, so the view model already holds the conditions when the
            // awaiting code continues.
            viewModel.firstLevelCategoryList = list.deviceCategoryConditions

            // Every item starts unselected. Null conditions resume with an empty list rather than
            // failing.
            val resData = list.deviceCategoryConditions?.map {
                CategoryChooseItem(it.categoryName, it.categoryId, false)
            } ?: emptyList<CategoryChooseItem>()
            continuation.resume(resData)
        }
    }

    override fun onSuccess(result: SearchConditionBean) {
        L.d(
            "EditScene",
            "getAllSearchConditions onSuccess, device category list size: ${result.deviceCategoryConditions?.size}"
        )

        // The fields are updated the same way as the cache fallback, so either path leaves
        // identical view model state.
        viewModel.firstLevelCategoryList = result.deviceCategoryConditions

        val resData = result.deviceCategoryConditions?.map {
            CategoryChooseItem(it.categoryName, it.categoryId, false)
        } ?: emptyList<CategoryChooseItem>()
        continuation.resume(resData)
    }

}
