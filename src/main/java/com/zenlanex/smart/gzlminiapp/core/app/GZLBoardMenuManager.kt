/*
 * Holds two separate menu stores, one for system items and one for custom items, each created on
 * first use. resetBoardMenu rebuilds either store from a list of GZLBoardItem.
 */
package com.zenlanex.smart.gzlminiapp.core.app

import com.zenlanex.smart.gzlminiapp.core.api.bean.GZLBoardItem
import com.zenlanex.smart.gzlminiapp.core.bean.CustomBoardItem
import kotlin.jvm.JvmStatic

class GZLBoardMenuManager private constructor() {

    companion object {
        @JvmStatic
        fun newInstance(): GZLBoardMenuManager {
            return GZLBoardMenuManager()
        }
    }

    val systemBoardManager: IGZLBoardMenuManager by lazy {
        GZLBaseBoardMenuManager()
    }

    val customBoardManager: IGZLBoardMenuManager by lazy {
        GZLBaseBoardMenuManager()
    }

    fun resetBoardMenu(
        manager: IGZLBoardMenuManager,
        pagePath: String?,
        onlyCurrent: Boolean,
        menus: List<GZLBoardItem>
    ) {
        // Clearing comes first, so an empty menus list leaves the manager with no items for any
        // page, not just this one.
        manager.clearBoardMenus()
        if (menus.isEmpty()) {
            return
        }
        val boardItems: List<CustomBoardItem> = menus.map { menuItem ->
            CustomBoardItem().apply {
                key = menuItem.key
                iconPath = menuItem.iconPath
                text = menuItem.text
                isShow = menuItem.isShow
            }
        }
        // Items are stored under pagePath only when onlyCurrent is true. Otherwise the null key
        // makes them the ALL fallback, and a null pagePath with onlyCurrent set ends up there as
        // well.
        manager.addBoardItems(
            if (onlyCurrent) {
                pagePath
            } else {
                null
            }, boardItems
        )
    }
}
