/*
 * Holds the key and int codes for the home split-screen mode, plus a helper that returns the
 * default code.
 */
package com.calverex.smart.home.proxy.api

class SplitConstant {
    companion object {
        //分屏的时候需要判断当前的分屏模式
        const val HOME_SPLIT_TYPE = "home_split_type"
        const val SPLIT_BY_EMBED_ACTIVITY = 1
        const val SPLIT_FORBIDDEN = 3

        /**
         * 默认总是使用嵌入式 Activity 分屏
         */
        fun getDefaultSplitType(supportEmbed : Boolean) : Int {
            return SPLIT_BY_EMBED_ACTIVITY
        }
    }
}
