package com.calverex.smart.uicomponents.thirdparty.api

/**
 * 第三方组件接口
 */
interface IThirdPartyView {

    /**
     * 设置标题
     */
    fun setItemName(itemName: String)

    /**
     * 设置标题可见性
     */
    fun setItemNameTitleVisible(show: Boolean)

    /**
     * 设置箭头
     */
    fun setArrowRightIcon(iconFontKey: String)

    /**
     * 设置箭头可见性
     */
    fun setShowArrowRightIcon(show: Boolean)

    /**
     * 设置更多服务标题可见性
     */
    fun setShowMoreServiceTitle(show: Boolean)

    /**
     * 设置更多服务标题
     */
    fun setMoreServiceTitle(moreServiceTitleName: String)

    /**
     * 设置背景色
     */
    fun setBackGroundColor(color: Int)


    /**
     * 设置背景图片
     */
    fun setBackGroundImageURI(imageUri: String)


    /**
     * 设置背景图是否显示
     */
    fun setBackGroundImageVisible(show: Boolean)
}
