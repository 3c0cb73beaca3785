/*
 * Cloud queries and edits for a device's double-control links under a gid: listing linked and
 * linkable devices, linking or unlinking them, and reading or updating the dp settings between a
 * main and a linked device, every result arriving through a Business.ResultListener.
 */
package com.calverex.smart.device.multicontrol

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.multicontrol.bean.DevLinkBean
import com.calverex.smart.device.multicontrol.bean.LinkInfoBean
import java.util.ArrayList

interface IDeviceDoubleControlManager {

    fun queryLinkedDeviceList(deviceId: String, gid: Long, listener: Business.ResultListener<ArrayList<DevLinkBean>>)

    fun queryEnableLinkDeviceList(deviceId: String, gid: Long, listener: Business.ResultListener<ArrayList<DevLinkBean>>)

    fun linkDevice(deviceId: String, gid: Long, linkBeans: List<DevLinkBean>, listener: Business.ResultListener<Boolean>)

    fun deleteLinkedDevice(deviceIds: String, gid: Long, listener: Business.ResultListener<Boolean>)

    fun queryDpOfLinkedRelation(mainDeviceId: String, linkedDeviceId :String, gid: Long, listener: Business.ResultListener<LinkInfoBean>)

    /**
     * The new dp settings go as one JSON string, and the listener gets only a Boolean.
     */
    fun updateDpOfLinkedRelation(mainDeviceId: String, linkedDeviceId :String, gid: Long, dpJson: String, listener: Business.ResultListener<Boolean>)

    fun onDestroy()
}
