/*
 * Picks the gateway a user lands on from the devices that support election, as reported by the
 * device data service. router fetches that list sorted by homeDisplayOrder and then does nothing,
 * opens the single device's panel through the panel caller service, or starts
 * ElectionGatewayActivity so the user can choose. isSupportDynamicGateway and isElectionSubDevice
 * classify a device by the first comma-separated part of its category and by whether its
 * communicationId differs from its devId.
 */
package com.calverex.smart.device_detail.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.api.MicroContext
import com.calverex.smart.device.list.api.ext.getService
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device_detail.ElectionGatewayActivity
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.smart.sdk.bean.DeviceBean
import java.util.Collections

object ElectionGatewayUtils {

    /**
     * Sorts by homeDisplayOrder descending: orders 1, 5, 3 end up as 5, 3, 1. Equal orders compare
     * as 0, so Collections.sort, which is stable, keeps their input order.
     */
    private val mAllClientSortComparator: Comparator<DeviceBean> =
        object : Comparator<DeviceBean> {
            override fun compare(lhs: DeviceBean, rhs: DeviceBean): Int {
                if (rhs.homeDisplayOrder > lhs.homeDisplayOrder) {
                    return 1
                } else if (rhs.homeDisplayOrder == lhs.homeDisplayOrder) {
                    return 0
                }
                return -1
            }
        }

    fun router(context: Context?) {
        if (context == null)
            return

        val list = getSupportElectionList()

        if (list.isEmpty())
            return
        else if (list.size == 1) {
            // With a non-Activity context a single device leads nowhere, since goPanel needs an
            // Activity.
            if (context is Activity) {
                goPanel(context, list[0])
            }

        } else {
            val intent = Intent(context, ElectionGatewayActivity::class.java)

            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            context.startActivity(intent)
        }
    }

    fun getSupportElectionList(): MutableList<DeviceBean> {
        val service = getService(AbsDeviceDataService::class)
        val electionSupportDevices =
            service?.dataApi?.electionSupportDevices ?: mutableListOf<DeviceBean>()
        // Sorts the list returned by the data API in place; a missing service or list yields a new
        // empty list.
        Collections.sort(electionSupportDevices, mAllClientSortComparator)
        return electionSupportDevices
    }

    fun isElectionSubDevice(deviceBean: DeviceBean): Boolean {
        return isSupportDynamicGateway(deviceBean) && deviceBean.communicationId != deviceBean.devId
    }


    private fun isOnline(data: DeviceBean): Boolean {
        return if (data.isBluetooth || data.isBleMesh || data.isBeacon) {
            if (data.productBean.hasWifi()) {
                if (data.isBlueMeshWifi) {
                    data.isCloudOnline
                } else {
                    data.isOnline
                }
            } else {
                true
            }
        } else {
            data.isOnline
        }
    }


    fun goPanel(activity: Activity, deviceBean: DeviceBean?) {
        if (deviceBean == null)
            return
        val mAbsPanelCallerService =
            (MicroContext.getServiceManager()
                .findServiceByInterface(AbsPanelCallerService::class.java.name) as AbsPanelCallerService?)
        val bundle = Bundle()
        bundle.putBoolean("isGalaxyLinkGatewayShortcut", true)
        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.goPanel(activity, deviceBean, bundle)
        }
    }


    fun isSupportDynamicGateway(deviceBean: DeviceBean): Boolean {
        try {
            val category = deviceBean.category
            val pcc = getDeviceMainVenderId(category)
            return if (TextUtils.isEmpty(pcc)) {
                // Example: category "ab3c,x" gives pcc "ab3c", and pcc[2] is '3', so the result is
                // true; a pcc shorter than three characters throws, which the catch turns into
                // false.
                false
            } else pcc[2] == '3'
        } catch (e: Exception) {
        }
        return false
    }


    /**
     * 获取设备的 Product Classification Code value.
     *
     * @param pcc String
     * @return String
     */
    private fun getDeviceMainVenderId(pcc: String): String {
        return if (!TextUtils.isEmpty(pcc)) pcc.split(",")[0] else ""
    }

}
