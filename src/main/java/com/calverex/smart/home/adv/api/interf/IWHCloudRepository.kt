/*
 * Declares the cloud-side operations for a family's whole-house devices: listing devices, fetching
 * and applying search conditions, adding device cards to the home page, syncing the DIY home page
 * and switching on pro mode. Every method returns Unit and delivers its outcome through an
 * IResponse callback.
 */
package com.calverex.smart.home.adv.api.interf

import com.calverex.smart.home.adv.api.bean.DeviceItemUIBean
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.home.adv.api.bean.SearchConditionBean

/**
 * Identifiers differ in type: device and condition queries take familyId as a Long, while
 * syncDiyHomeCard takes homeId, ownId and memberId as Strings.
 */
interface IWHCloudRepository {

    /**
     * 获取该家庭下的所有设备列表
     *
     * @param familyId 家庭id
     */
    fun getAllDeviceList(familyId: Long, callback: IResponse<ArrayList<DeviceItemUIBean>?>)

    /**
     * 获取该家庭下所有的搜索条件
     *
     * @param familyId 家庭id
     */
    fun getAllSearchConditions(
        familyId: Long,
        callback: IResponse<SearchConditionBean?>
    )

    /**
     * 根据条件搜索设备列表
     *
     * @param familyId 家庭id
     * @param conditions 搜索条件
     */
    fun getAllDeviceListByConditions(
        familyId: Long,
        conditions: DeviceSearchConditionsBean,
        callback: IResponse<ArrayList<DeviceItemUIBean>?>
    )

    /**
     * 将设备卡片添加到全屋界面
     *
     * @param deviceIds 被添加的设备卡片
     */
    fun addDeviceCardToHome(
        deviceIds: List<DeviceItemUIBean?>,
        callback: IResponse<Boolean>
    )

    /**
     * 同步diy全屋首页
     */
    fun syncDiyHomeCard(
        homeId: String,
        ownId: String,
        memberId:String,
        callback: IResponse<Boolean?>
    )

    /**
     * 同意diy_home专业版
     *
     * @param callback 执行结果
     */
    fun updateDiyHomeProModeStatus(
        callback: IResponse<Boolean?>
    )
}
