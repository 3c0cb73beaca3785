package com.zenlanex.smart.gzlminiapp.core.bean

import java.io.Serializable

/**
 * The "window" node of a mini program's app.json: the defaults every page takes where its own
 * config is silent.
 */
open class MiniAppWindowConfig : Serializable {
    var navigationBarBackgroundColor: String? = null
    var navigationBarTextStyle: String? = null
    var navigationBarTitleText: String? = null
    var navigationStyle: String? = null
    var backgroundColor: String? = null
    var backgroundTextStyle: String? = null
    var boardMenus: List<CustomBoardItem>? = null
    var systemMenus: List<CustomBoardItem>? = null
    var isEnablePullDownRefresh: Boolean = false
    var onReachBottomDistance: Int = -1
    var pageOrientation: String? = null
    var isHideHomeButton: Boolean = false
    var isHideMenuButton: Boolean = false
    var skeletonDrawing: MiniAppSkeletonDrawing? = null
}
