package com.calverex.smart.uicomponents.thirdpartymultib.api

/**
 * The third-party service card (Multi B): its icon (address and background), name and badge.
 */
interface IThirdPartyMultiBView {
    fun setIconImageViewAlexa(uriString: String)

    fun setIconImageViewAlexaBackgroundColor(color: Int)

    fun setItemNameViewAlexa(itemName: String)

    fun setShowBadge(show: Boolean)

    fun setBadgeName(badgeName: String)
}
