package com.calverex.smart.home.adv.api.bean

/**
 * The conditions a family's devices can be searched by.
 */
class SearchConditionBean {
    /** The device categories of the family (the first level of the conditions). */
    var deviceCategoryConditions: List<DeviceCategoryConditionBean>? = null

    class DeviceCategoryConditionBean {
        var categoryName: String = ""
        var categoryId: String = ""
        /** Its second-level categories (the product categories of the devices under it). */
        var categorys: List<String> = emptyList()
    }
}
