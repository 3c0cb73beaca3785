package com.calverex.smart.home.adv.api.service

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.home.adv.api.interf.DevRoomCheckCallback
import com.calverex.smart.home.adv.api.interf.DevRoomSelectCallback
import com.calverex.smart.home.adv.api.interf.IWHCacheRepository
import com.calverex.smart.home.adv.api.interf.IWHCloudRepository
import com.calverex.smart.home.adv.api.interf.SearchConditionCallback

/**
 * 全屋控制业务接口服务
 */
abstract class AbsWholeHouseService : MicroService() {

    /**
     * 创建HomeFragment
     */
    abstract fun createHomeFragment(): Fragment?

    /**
     * 是否支持全屋控制
     */
    abstract fun isSupportWholeHouse(): Boolean

    /**
     * 全屋控制专业版是否已开通
     *
     * @return true 专业版，false 标准版/低级版
     */
    abstract fun isWholeHouseProMode(): Boolean

    /**
     * 是否支持全屋添加设备
     */
    abstract fun isSupportAddDeviceToHome(): Boolean

    /**
     * 选择房间对话框显示
     *
     * @param mustChoose 是否必须选择房间
     * @param defaultRoomId 默认选中的房间id
     * @param callback 返回房间id， 设备to全屋界面回调
     */
    abstract fun showChooseRoomDialog(
        activity: FragmentActivity,
        mustChoose: Boolean? = false,
        defaultRoomId: Long? = null,
        callback: DevRoomSelectCallback
    )

    /**
     * 选择房间对话框（支持多选房间）
     *
     * @param activity 上下文
     * @param defaultRoomIds 需要默认选择的房间id
     * @param callback 回调
     */
    abstract fun showChooseRoomDialog(
        activity: FragmentActivity,
        defaultRoomIds: List<Long>? = null,
        callback: DevRoomCheckCallback
    )

    /**
     * 全屋控制缓存数据存储仓库
     */
    abstract fun getCacheRepo(): IWHCacheRepository?

    /**
     * 全屋控制数据云交互仓库
     */
    abstract fun getCloudRepo(): IWHCloudRepository?

    /**
     * 是否支持房间tab页面
     */
    abstract fun isSupportRoomTabPage(): Boolean

    /**
     * 是否支持房间灯控捷径
     *
     * @return true 支持房间灯控捷径
     */
    abstract fun isSupportRoomLightShortcut(): Boolean

    /**
     * 全屋控制设备过滤搜索条件对话框
     *
     * @param activity 上下文
     * @param homeId 家庭id
     * @param selectConditionsBean 已经选择的搜索条件
     */
    @Deprecated("use [AbsSearchConditionUIService] instead")
    abstract fun showSearchConditionDialog(
        activity: FragmentActivity,
        homeId: Long,
        searchConfig: Int,
        selectConditionsBean: DeviceSearchConditionsBean?,
        callback: SearchConditionCallback
    )

    /**
     * 获取DIY全屋模式
     */
    abstract fun getDiyWholeHouseMode(): DiyWholeHouseMode?

    /**
     * 全屋首次进入的互动弹窗
     *
     * @param activity 上下文
     */
    abstract fun showDiyHomeGuideDialog(activity: Context)

    /**
     * 智能全屋专业版支付入口
     *
     * @param activity 上下文
     */
    abstract fun goToPayProMode(activity: Context)

    /**
     * 是否已经付费（ToC）
     */
    abstract fun hasPaidToC():Boolean

    /**
     * 全屋控制是否支持添加全屋首页
     */
    abstract fun isSupportWholeHouseAddCardHome(): Boolean

    /**
     * 释放资源
     */
    abstract fun release()
}
