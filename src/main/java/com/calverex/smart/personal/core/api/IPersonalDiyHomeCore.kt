/*
 * Declares the home page settings a user can read and change, such as DIY mode, the room tab, paid
 * status, the pro mode goods URL and device limits. Most values come as a query paired with an
 * update call. The DIY home red dot is read with isDiyHomeRedDotShow and cleared with
 * readDiyHomeRedDot.
 */
package com.calverex.smart.personal.core.api

interface IPersonalDiyHomeCore {

    /**
     * 是否支持DIY模式
     */
    fun isSupportDiyHome(): Boolean

    /**
     * 获取 DIY 模式开关状态
     */
    fun isDiyMode(): Boolean

    /**
     * 更新 DIY 模式开关
     */
    fun updateDiyHomeSwitch(isOpen: Boolean)

    /**
     * 获取首页红点
     */
    fun isDiyHomeRedDotShow(): Boolean

    /**
     * 首页红点已读
     */
    fun readDiyHomeRedDot()

    fun isHomeUser(): Boolean

    /**
     * Unlike the room light shortcut, add-device-to-home and new guide updates, this setter has a
     * matching getter in isHomeUser.
     */
    fun updateHomeUser(isHomeUser:Boolean)
    /**
     * 房间开关
     */
    fun hasRoomTab(): Boolean

    /**
     * 更新room tab开关
     */
    fun updateRoomTab(isopen:Boolean)

    /**
     * 是否开启房间灯卡捷径快捷入口
     */
    fun updateRoomLightShortcut(isLightShortcut:Boolean)

    /**
     * 是否付费
     */
    fun isPaid():Boolean

    /**
     * 更新是否购买付费
     */
    fun updatePaid(isPaid:Boolean)

    /**
     * 商品链接
     */
    fun getProModeGoodsUrl():String

    /**
     * 更新商品连接
     */
    fun updateProModeGoods(url:String)

    /**
     * 更新家庭设备数量限制
     */
    fun updateHomeDeviceLimit(limit:Map<String,String>?)
    /**
     * 获取家庭设备数量限制
     */
    fun getHomeDeviceLimit():Map<String,String>?

    /**
     * 更新 添加设备到home 开关，直接添加设备到home
     */
    fun updateAddDeviceToHome(isAddDeviceToHome :Boolean)

    /**
     * 更新首页新手指引
     */
    fun updateHomeNewGuide(isShow: Boolean)

}
