package com.calverex.smart.uicomponents.thirdpartysingleb.api

/**
 * The third-party service card (Single B): its icon (address and background), name and badge.
 */
interface IThirdPartySingleBView {
    fun setIconImageViewAlexa(uriString: String)

    fun setIconImageViewAlexaBackgroundColor(color: Int)

    fun setItemNameViewAlexa(itemName: String)

    fun setShowBadge(show: Boolean)

    fun setBadgeName(badgeName: String)
}
