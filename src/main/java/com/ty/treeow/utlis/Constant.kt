/*
 * Gathers string keys for intent extras and stored settings, addresses of web documents, and two
 * mutable process-wide values that screens share. These values are not persisted, so they reset
 * whenever the process restarts.
 */
package com.ty.treeow.utlis

import com.calverex.smart.sdk.bean.DeviceBean

object Constant {

    /**
     * Null until some caller assigns it, so readers must handle null as well as an empty list.
     */
    var curRoomDeivces: MutableList<DeviceBean>? = null

    const val PINNED_SHORTCUT_ALIAS = "thingSmart://pinned_shortcut"
    const val FAMILY_NAME = "family_name"
    const val SELECT_ZONE = "SELECT_ZONE"
    const val FAMILY_ID = "family_id"
    const val USER_ACCOUNT = "USER_ACCOUNT"
    const val DEV_LIST_STYLE = "DEV_LIST_STYLE"//设备列表样式
    const val CLOSE_CHECK_GESTURE = "CLOSE_CHECK_GESTURE"//是否关闭手势密码
    const val ROOM_DEV_LIST = "ROOM_DEV_LIST"
    const val ADD_DND = "ADD_DND"//勿扰用
    const val ADD_DND_ID = "ADD_DND_ID"
    const val ADD_DND_TIME = "ADD_DND_TIME"
    const val ADD_DND_WEEK = "ADD_DND_WEEK"
    const val ADD_DND_ALLDEV = "ADD_DND_ALLDEV"
    /**
     * The stored key text ends in DEVID while the constant name ends in DEV, so always refer to it
     * through the constant.
     */
    const val ADD_DND_DEV = "ADD_DND_DEVID"
    const val WEBVIEW_TITLE = "WEBVIEW_TITLE"
    const val WEBVIEW_URL = "WEBVIEW_URL"
    const val REMOUTPATH = "REMOUT_PATH"
    const val PRODUCT_INSTRUCTIONS = "https://files.vendor.example/document/1704167205.html"
    const val PRIVACY_POLICY = "https://files.vendor.example/document/1697105890.html"
    const val miit_1 = "https://wap.miit.gov.cn/zwgk/zcjd/art/2023/art_39b4f1acc36745b98478e0ec3e07128d.html"
    const val miit_2 = "https://wap.miit.gov.cn/zwgk/zcwj/wjfb/tz/art/2023/art_920db564162e4312916a01bed6540ad8.html"
    const val record_number = "https://beian.miit.gov.cn"
    const val USER_POLICY = "https://files.vendor.example/document/1697105749.html"
    const val PUSH_MSG_EXTRAS = "PUSH_MSG_EXTRAS"

    /**
     * Starts false and is only changed by code outside this object.
     */
    var farmilyChangeBoolean:Boolean = false
}
