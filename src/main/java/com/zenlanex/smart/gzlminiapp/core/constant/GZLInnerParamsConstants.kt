/*
 * Holds the key names for parameters passed when opening a mini app: transition animation,
 * animation type, dev mode, launch icon and start page path.
 */
package com.zenlanex.smart.gzlminiapp.core.constant

/**
 * 打开小程序时需要的参数
 */
object GZLInnerParamsConstants {
    // 小程序打开动画
    const val PARAMS_OPEN_MINIAPP_ANIMATION_TRANSITION = "miniAppTransition"
    const val PARAMS_OPEN_MINIAPP_ANIMATION_TYPE = "animationType"

    // 小程序的模式
    const val PARAMS_OPEN_MINIAPP_DEVTYPE = "devType"
    // 小程序的启动图标
    const val PARAMS_OPEN_MINIAPP_LAUNCH_ICON = "launchIcon"
    // 小程序的pagePath
    const val PARAMS_OPEN_MINIAPP_PAGEPATH = "miniPagePath"
}
