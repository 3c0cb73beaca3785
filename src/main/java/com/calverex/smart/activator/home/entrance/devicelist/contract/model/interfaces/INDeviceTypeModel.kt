package com.calverex.smart.activator.home.entrance.devicelist.contract.model.interfaces

import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelTwoBean

/**
 * The pairing home page's category data. Requests answer through the presenter's handler:
 * 1021111 first level (the first category's second level is then cached), 1041111 a second level,
 * 1061111 a product's details, 1081111 the pairing guide, 1011111 an error.
 */
interface INDeviceTypeModel {
    fun requestCategoryLevel1Data()
    fun requestCategoryLevel2Data(level1Code: String?, type: Int)
    fun getCacheCategoryLevel2Data(level1Code: String?, type: Int): List<CategoryLevelTwoBean>?
    fun requestCategoryLevel3DataDetail(bean: CategoryLevelThirdBean, capabilityType: Int, capabilityValue: String?)
    fun getMemoryCacheThirdDetailData(capabilityType: Int, capabilityValue: String?): CategoryLevelThirdBean?
    fun getCacheCableGatewayBean(): CategoryLevelThirdBean?
    fun getCacheWifiGatewayBean(): CategoryLevelThirdBean?
    fun getMemoryCacheCableGatewayBean(): CategoryLevelThirdBean?
    fun getMemoryCacheWifiGatewayBean(): CategoryLevelThirdBean?
    fun cleanMemoryCache()
    fun judgeConfigGuideSecond()
}
