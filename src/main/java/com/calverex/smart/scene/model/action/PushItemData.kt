package com.calverex.smart.scene.model.action

import com.calverex.smart.scene.model.constant.PushType

/**
 * An entry of the "send notification" page: the kind, whether it is chosen, where its service is
 * bought, the messages or calls left, the hint when it can't be used and the contacts it reaches.
 */
data class PushItemData(
    val pushType: PushType,
    val checked: Boolean = false,
    val shopUrl: String? = null,
    val lastTimes: Long = 0,
    val unableTip: String? = "",
    val contacts: String = "",
) {
    /** A kind as the cloud's service list gives it, with its shop page. */
    constructor(type: PushType, url: String? = null) : this(pushType = type, shopUrl = url)
}
