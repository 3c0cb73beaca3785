/*
 * Holds the filter conditions, which may be null, and a filter count. toString renders both as a
 * JSON object string.
 */
package com.calverex.smart.scene.home.optimize

import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import org.json.JSONObject

/**
 * @description 筛选数据
 */
data class FilterBean(
    val searchConditionBean: DeviceSearchConditionsBean?,
    val filterCount: Int
) {
    override fun toString(): String {
        return JSONObject().apply {
            put("filterCount", filterCount)
            put("searchConditionBean", searchConditionBean.toString())
        }.toString()
    }
}
