/*
 * Keeps board menu lists keyed by page path, with the key ALL holding the list for pages that have
 * no list of their own.
 */
package com.zenlanex.smart.gzlminiapp.core.app

import com.zenlanex.smart.gzlminiapp.core.bean.CustomBoardItem

class GZLBaseBoardMenuManager : IGZLBoardMenuManager {

    companion object {
        private const val ALL = "ALL"
    }

    private val boardItems by lazy {
        mutableMapOf<String, List<CustomBoardItem>>()
    }

    override fun getBoardMenus(pagePath: String): List<CustomBoardItem?> {
        if (boardItems.isEmpty()) {
            return emptyList()
        }
        // A page's own list wins even when it is empty. Otherwise the ALL list is used, and when
        // neither exists an empty list is returned.
        val list = if (boardItems.containsKey(pagePath)) {
            boardItems[pagePath]
        } else {
            boardItems[ALL]
        }
        return list ?: emptyList()
    }

    override fun clearBoardMenus() {
        boardItems.clear()
    }

    override fun addBoardItems(pagePath: String?, boardItemList: List<CustomBoardItem>) {
        // A null or empty path is stored under ALL, and a later call with the same key replaces
        // the earlier list.
        boardItems[pagePath.takeIf { !it.isNullOrEmpty() } ?: ALL] = boardItemList
    }
}
