/*
 * Turns module route targets into screens or actions. route first looks the target up in
 * activityMap and starts the mapped activity with the caller's bundle. A target not in the map, or
 * a call with a null context, falls through to string checks that open device detail, open the
 * gateway list or handle a panel action. gotoDeviceDetail unpacks the panel extras, normalises the
 * group id, and then chooses between the mini app and DeviceDetailActivity.
 */
package com.calverex.smart.device_detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.device_detail.utils.ClickUtils
import com.calverex.smart.device_detail.utils.DeviceDetailConstant
import com.calverex.smart.device_detail.utils.ElectionGatewayUtils
import com.calverex.smart.panel.base.event.GeneralEventModel
import com.calverex.smart.thingsmart_device_detail.api.DeviceDetailMiniAppUtils

class DeviceDetailModuleApp: ModuleApp(){

    /**
     * Only "deviceDetail" is mapped, so every other target takes the string-matching branch of
     * route.
     */
    val activityMap: Map<String, Class<out Activity>> = mapOf("deviceDetail" to DeviceDetailActivity::class.java)


    override fun route(context: Context?, target: String?, bundle: Bundle?, requestCode: Int) {
        val cls: Class<out Activity>? = activityMap.get(target)
        if (cls != null && context != null) {
            val intent = Intent(context, cls)
            // The bundle must be non-null here; a null bundle throws at this !! before any
            // activity starts.
            intent.putExtras(bundle!!)
            // A context that is not an Activity has no task of its own, so the new-task flag is
            // needed to start an activity from it.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // A result is requested only from an Activity caller with a positive requestCode; a
            // requestCode of 0 or less does a plain start.
            if (context is Activity && requestCode > 0) {
                context as Activity
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        } else {
            // A "deviceDetail" target with a null context also lands here, matches none of these
            // checks and does nothing.
            if ("panelMoreNew" == target || "panelMore" == target) {
                gotoDeviceDetail(context, bundle!!)
            } else if ("galaxy_link_management" == target) {
                ElectionGatewayUtils.router(context)
            } else if ("panelAction" == target) {
                // The action extra must be present or this throws; any action other than the three
                // listed is ignored.
                val action: String = bundle!!.getString("action")!!
                when (action) {
                    "gotoPanelMore" -> {
                        gotoDeviceDetail(context, bundle)
                    }

                    "linkMember", "createFamilyMember" -> {
                        ThingSmartSdk.getEventBus().post(GeneralEventModel(bundle))
                    }
                }
            }
        }

    }

    private fun gotoDeviceDetail(context: Context?, bundle: Bundle) {
        val type = bundle.getInt(DeviceDetailConstant.EXTRA_PANEL_MORE_TYPE)
        val devId = bundle.getString(DeviceDetailConstant.EXTRA_PANEL_DEV_ID)
        var groupId = bundle.getLong(DeviceDetailConstant.EXTRA_PANEL_GROUP_ID)
        val miniAppId = bundle.getString(DeviceDetailConstant.EXTRA_MINI_APP_ID)
        val extraData = bundle.getBundle(DeviceDetailConstant.EXTRA_DATA)
        // Bundle.getLong yields 0 when the key is missing or holds another type, so a string extra
        // "42" gives 42, while a non-numeric string or no value gives 0.
        if (groupId <= 0) {
            // The group id may also arrive as a string extra
            try {
                groupId = bundle.getString(DeviceDetailConstant.EXTRA_PANEL_GROUP_ID)?.toLong() ?: 0L
            } catch (e: NumberFormatException) {
                groupId = 0L
            }
        }
        if (DeviceDetailMiniAppUtils.isOpenMiniApp(context)) {
            if (ClickUtils.isClickValid()) {
                DeviceDetailMiniAppUtils.gotoDeviceDetailMiniApp(context, devId, groupId, extraData)
            }
        } else {
            // This branch needs an Activity context; the cast fails for any other context or for
            // null.
            DeviceDetailActivity.goDeviceDetailActivity(context as Activity, type, devId, bundle.getString(DeviceDetailConstant.EXTRA_PANEL_NAME), groupId, miniAppId)
        }
    }

}
