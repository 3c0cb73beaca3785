package com.calverex.smart.sharemanager.constant

/**
 * The ways content can be shared (share panels, ShareManager.launchSharePlatform).
 */
enum class ShareType {
    TYPE_APP,
    TYPE_WX,
    TYPE_SMS,
    TYPE_EMAIL,
    TYPE_COPY,
    TYPE_MORE,
    TYPE_IMAGE,
    TYPE_TEXT,
    TYPE_FILE
}
