package com.calverex.smart.device_detail.model

import android.content.Intent
import com.calverex.smart.panel.utils.RedDotVisibleHelper

/**
 * The device detail page that is open now: its intent and the device or group it shows, for the
 * bundles that ask the detail service about it.
 */
object DeviceDetailInfoModel {
    private var intent: Intent? = null
    private var devId: String? = null
    private var groupId: Long? = null

    fun setIntent(intent: Intent?) {
        this.intent = intent
    }

    fun getIntent(): Intent? = intent

    fun setDevId(devId: String?) {
        this.devId = devId
    }

    fun getDevId(): String? = devId

    fun setGroupId(groupId: Long?) {
        this.groupId = groupId
    }

    fun getGroupId(): Long? = groupId

    /** Whether the device's product still shows the recommendation red dot to this user. */
    fun getRedDotCurrentState(devId: String): Boolean {
        RedDotVisibleHelper.setDeviceId(devId)
        return RedDotVisibleHelper.getCurrentPidRedDotStatus()
    }
}
