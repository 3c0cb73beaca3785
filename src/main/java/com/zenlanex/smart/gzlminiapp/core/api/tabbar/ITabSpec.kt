package com.zenlanex.smart.gzlminiapp.core.api.tabbar

/**
 * A screen with the mini program's tab bar: the tab bar calls a mini program makes.
 */
interface ITabSpec {
    fun showTabBar(animation: Boolean?)
    fun hideTabBar(animation: Boolean?)
    fun setTabBarStyle(color: String?, selectedColor: String?, backgroundColor: String?, borderStyle: String?)
    fun setTabBarItem(index: Int?, text: String?, iconPath: String?, selectedIconPath: String?)
    fun setTabBarBadge(index: Int?, text: String?)
    fun removeTabBarBadge(index: Int?, text: String?)
    fun showTabBarRedDot(index: Int?)
    fun hideTabBarRedDot(index: Int?)
}
