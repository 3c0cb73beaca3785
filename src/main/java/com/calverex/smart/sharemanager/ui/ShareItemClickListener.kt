package com.calverex.smart.sharemanager.ui

import com.calverex.smart.sharemanager.constant.ShareType

/**
 * Told which way of sharing the user picked in a share panel.
 */
interface ShareItemClickListener {
    fun onShareItemClick(type: ShareType)
}
