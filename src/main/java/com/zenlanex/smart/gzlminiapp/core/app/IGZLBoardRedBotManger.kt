package com.zenlanex.smart.gzlminiapp.core.app

/**
 * Red dots on a mini app's board menu items, per page path (or for all pages).
 */
interface IGZLBoardRedBotManger {
    fun showRedBot(itemKey: String, pagePath: String, onlyCurrent: Boolean)
    fun hiddenRedBot(itemKey: String, pagePath: String, onlyCurrent: Boolean)
    fun getRedBotNum(itemKey: String, pagePath: String): Int
    fun getAllRedBotNum(pagePath: String): Int
}
