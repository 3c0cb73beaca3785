package com.zenlanex.smart.gzlminiapp.core.api.navigationbar

/**
 * What a mini program may do with the navigation bar of its page.
 */
interface NavigationBarProtocol {
    fun showNavigationBarLoading(callback: VoidCallBack?)

    fun hideNavigationBarLoading(callBack: VoidCallBack?)

    fun setNavigationBarTitle(title: String?, callBack: VoidCallBack?)

    fun setNavigationBarColor(
        frontColor: String?,
        backgroundColor: String?,
        animation: AnimPropObject?,
        callBack: VoidCallBack?
    )

    /**
     * animCallBack gets each animated background colour (ARGB).
     */
    fun setNavigationBarColorAnim(
        frontColor: String?,
        backgroundColor: String?,
        animation: AnimPropObject?,
        resultCallback: VoidCallBack?,
        animCallBack: ((Int) -> Unit)?
    )

    fun hideHomeButton(callBack: VoidCallBack?)
}
