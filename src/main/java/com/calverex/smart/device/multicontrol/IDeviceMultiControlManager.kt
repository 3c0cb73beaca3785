/*
 * Cloud queries and edits for multi-control groups, in which a device's switch dps follow each
 * other. It reads a device's groups, the devices and dps that can join, and dp names. It updates a
 * group's rule, enables or disables a group, and moves devices between groups, each answer
 * arriving through a Business.ResultListener.
 */
package com.calverex.smart.device.multicontrol

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.multicontrol.bean.ControlDeviceDpBean
import com.calverex.smart.device.multicontrol.bean.DeviceDpInfoBean
import com.calverex.smart.device.multicontrol.bean.DeviceSyncControlBean
import com.calverex.smart.device.multicontrol.bean.GroupMultiExprBean
import com.calverex.smart.device.multicontrol.bean.MenuSwitchDetailBean
import com.calverex.smart.device.multicontrol.bean.PanelLinkageDeviceBean
import com.calverex.smart.device.multicontrol.bean.PanelMultiGroupLinkBean

interface IDeviceMultiControlManager {

    /**
     * Unlike the overload below, this one takes no dp and answers with the device's sync-control
     * info as a DeviceSyncControlBean.
     */
    fun queryMultiControlGroupInfo(
        deviceId: String,
        gid: Long,
        listener: Business.ResultListener<DeviceSyncControlBean>
    )

    /**
     * Asks about one dp of the device and answers with a PanelMultiGroupLinkBean.
     */
    fun queryMultiControlGroupInfo(
        deviceId: String,
        dpId: Int,
        gid: Long,
        listener: Business.ResultListener<PanelMultiGroupLinkBean>
    )

    fun getSupportMultiControlGroupDeviceList(
        gid: Long,
        listener: Business.ResultListener<ArrayList<PanelLinkageDeviceBean>>
    )

    fun getBoundMultiControlGroupInfo(
        deviceId: String,
        sourceDevId: String,
        sourceDpId: String,
        sourceDpType: String,
        gid: Long,
        listener: Business.ResultListener<MenuSwitchDetailBean>
    )

    fun updateMultiControlGroup(
        groupExpr: String,
        gid: Long,
        listener: Business.ResultListener<GroupMultiExprBean>
    )

    /**
     * This call and enableMultiControlGroup take the group's own id, not a device id, and report a
     * String.
     */
    fun disableMultiControlGroup(
        multiControlId: Long,
        gid: Long,
        listener: Business.ResultListener<String>
    )

    fun enableMultiControlGroup(
        multiControlId: Long,
        gid: Long,
        listener: Business.ResultListener<String>
    )

    fun getDeviceDpI18N(
        deviceId: String,
        gid: Long,
        listener: Business.ResultListener<ArrayList<DeviceDpInfoBean>>
    )

    fun getDeviceSupportMultiControlDps(
        deviceId: String,
        listener: Business.ResultListener<ControlDeviceDpBean>
    )

    /**
     * Takes neither a device nor a gid; the listener gets a list of Strings.
     */
    fun getPidListOfSupportBLE1(listener: Business.ResultListener<ArrayList<String>>)

    /**
     * Takes a source group id and a target one, fromMcId and toMcId, for the devices in deviceIds;
     * the listener gets a Boolean.
     */
    fun updateDeviceSyncControlGroup(
        gid: Long,
        deviceIds: String,
        fromMcId: Long,
        toMcId: Long,
        listener: Business.ResultListener<Boolean>
    )

    fun onDestroy()
}
