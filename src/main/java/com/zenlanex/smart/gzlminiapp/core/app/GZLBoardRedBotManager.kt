/*
 * Tracks red-dot markers for board items in a map keyed either by a page path or by the shared ALL
 * key, and answers count queries from it. Show and hide calls write to one entry, chosen by
 * onlyCurrent. The count methods first check which items the page actually has through
 * GZLMiniAppUtil, then read the page entry before the ALL entry. Instances come only from
 * newInstance, and each one keeps its own map for one miniApp.
 */
package com.zenlanex.smart.gzlminiapp.core.app

import com.zenlanex.smart.gzlminiapp.core.bean.CustomBoardItem
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil

class GZLBoardRedBotManager private constructor(val miniApp: MiniApp) : IGZLBoardRedBotManger {

    companion object {
        const val ALL = "ALL"
        fun newInstance(miniApp: MiniApp): IGZLBoardRedBotManger {
            return GZLBoardRedBotManager(miniApp)
        }
    }

    /**
     * Created lazily. A key appears only after a show or hide call targets it, and a hide on an
     * absent key still stores a fresh bean.
     */
    private val redBotMap by lazy {
        mutableMapOf<String, GZLBoardRedBotInfoBean>()
    }

    /**
     * The bean is read from and stored under the pagePath entry when onlyCurrent is true, and
     * under ALL otherwise, so the pagePath entry is not replaced.
     */
    override fun showRedBot(itemKey: String, pagePath: String, onlyCurrent: Boolean) {
        val redBotBean = redBotMap[if (onlyCurrent) pagePath else ALL] ?:  GZLBoardRedBotInfoBean()
        redBotBean.plus(itemKey)
        redBotMap[if (onlyCurrent) pagePath else ALL] = redBotBean
    }

    override fun hiddenRedBot(itemKey: String, pagePath: String, onlyCurrent: Boolean) {
        val redBotBean = redBotMap[if (onlyCurrent) pagePath else ALL] ?: GZLBoardRedBotInfoBean()
        redBotBean.clear(itemKey)
        redBotMap[if (onlyCurrent) pagePath else ALL] = redBotBean
    }

    override fun getRedBotNum(itemKey: String, pagePath: String): Int {
        val allItemList =
            (GZLMiniAppUtil.getCustomBoardItems(miniApp, pagePath)?: emptyList<CustomBoardItem>()) +
                    (GZLMiniAppUtil.getSystemBoardItems(miniApp, pagePath) ?: emptyList<CustomBoardItem>())
        // An itemKey that belongs to neither the custom nor the system items of the page yields 0,
        // whatever markers are stored.
        val item = allItemList.firstOrNull { it.key == itemKey } ?: return 0
        // A page entry shadows ALL, so ALL is consulted only when the page lookup gives null.
        return redBotMap[pagePath]?.getBotNum(item.key) ?: redBotMap[ALL]?.getBotNum(item.key) ?: 0
    }

    override fun getAllRedBotNum(pagePath: String): Int {
        val allItemList =
            (GZLMiniAppUtil.getCustomBoardItems(miniApp, pagePath)?: emptyList<CustomBoardItem>()) +
                    (GZLMiniAppUtil.getSystemBoardItems(miniApp, pagePath) ?: emptyList<CustomBoardItem>())
        val itemKeys = allItemList.map {
            it.key
        }
        // Only keys of items present on this page are counted, so markers stored for other items
        // are ignored.
        return redBotMap[pagePath]?.getBotNumByFilterItemKeys(itemKeys) ?: redBotMap[ALL]?.getBotNumByFilterItemKeys(itemKeys) ?: 0
    }
}
