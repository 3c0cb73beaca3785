/*
 * Exposes device-detail state and navigation to other modules through
 * IPluginDeviceDetailInfoService. The state getters read straight from DeviceDetailInfoModel. The
 * navigation methods either start DeviceDetailActivity with panel extras or hand a web address to
 * the URL router.
 */
package com.calverex.smart.device_detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.device_detail.model.DeviceDetailInfoModel
import com.calverex.smart.device_detail.utils.DeviceDetailConstant
import com.calverex.smart.thingsmart_device_detail.api.IPluginDeviceDetailInfoService

class PluginDeviceDetailInfoService : IPluginDeviceDetailInfoService() {

    override fun getRedDotCurrentState(devId: String): Boolean {
        return DeviceDetailInfoModel.getRedDotCurrentState(devId)
    }

    override fun goDeviceDetail(context: Context, devId: String?, groupId: Long?, panelName: String?) {
        val intent = Intent(context, DeviceDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString(DeviceDetailConstant.EXTRA_PANEL_DEV_ID, devId)
        // A null group id is stored as -1, so the activity always receives a long under this key.
        bundle.putLong(DeviceDetailConstant.EXTRA_PANEL_GROUP_ID, groupId?:-1L)
        bundle.putString(DeviceDetailConstant.EXTRA_PANEL_NAME, panelName)
        // A context that is not an Activity needs the new-task flag to start an activity.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    override fun gotoTMWithProductId(context: Context, url: String?) {
        var builder: UrlBuilder = UrlRouter.makeBuilder(context, "thingweb").putString("Uri", url)
            .putString("Title", " ")
        UrlRouter.execute(builder)
    }

    override fun getCurrentDevId(): String? {
        return DeviceDetailInfoModel.getDevId()
    }

    override fun getCurrentGroupId(): Long? {
        return DeviceDetailInfoModel.getGroupId()
    }

    override fun getIntent(): Intent {
        // Falls back to a new empty Intent, so callers never receive null.
        return DeviceDetailInfoModel.getIntent()?:Intent()
    }
}
