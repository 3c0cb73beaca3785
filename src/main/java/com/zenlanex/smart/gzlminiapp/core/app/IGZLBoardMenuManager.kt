package com.zenlanex.smart.gzlminiapp.core.app

import com.zenlanex.smart.gzlminiapp.core.bean.CustomBoardItem

/**
 * The items of the "more" board, per page path.
 */
interface IGZLBoardMenuManager {
    fun getBoardMenus(pagePath: String): List<CustomBoardItem?>

    fun clearBoardMenus()

    fun addBoardItems(pagePath: String?, boardItemList: List<CustomBoardItem>)
}
