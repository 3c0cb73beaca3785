/*
 * Implements IDeviceMultiControlManager by forwarding every call, with its arguments unchanged, to
 * one DeviceMultiControlBusiness created along with the manager. Each forward goes through the
 * nullable business field with a safe call. Once that field is null, every method, onDestroy
 * included, returns without sending a request and without calling the listener. The manager adds
 * no checks, caching or threading of its own.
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

class DeviceMultiControlManager : IDeviceMultiControlManager {
    /**
     * Public and mutable, so callers may swap in another instance or clear it. A cleared field
     * turns every method into a no-op.
     */
    var business: DeviceMultiControlBusiness? = DeviceMultiControlBusiness()

    override fun queryMultiControlGroupInfo(
        deviceId: String,
        gid: Long,
        listener: Business.ResultListener<DeviceSyncControlBean>
    ) {
        business?.queryMultiControlGroupInfo(deviceId, gid, listener)
    }

    override fun queryMultiControlGroupInfo(
        deviceId: String,
        dpId: Int,
        gid: Long,
        listener: Business.ResultListener<PanelMultiGroupLinkBean>
    ) {
        // Overload resolution sends this call to the version 3.0 query whenever a dpId is given.
        business?.queryMultiControlGroupInfo(deviceId, dpId, gid, listener)
    }

    override fun getSupportMultiControlGroupDeviceList(
        gid: Long,
        listener: Business.ResultListener<ArrayList<PanelLinkageDeviceBean>>
    ) {
        business?.getSupportMultiControlGroupDeviceList(gid, listener)
    }

    override fun getBoundMultiControlGroupInfo(
        deviceId: String,
        sourceDevId: String,
        sourceDpId: String,
        sourceDpType: String,
        gid: Long,
        listener: Business.ResultListener<MenuSwitchDetailBean>
    ) {
        // Arguments keep the business signature's order, so sourceDpId comes before sourceDpType
        // here too.
        business?.getBoundMultiControlGroupInfo(deviceId, sourceDevId, sourceDpId, sourceDpType, gid, listener)
    }

    override fun updateMultiControlGroup(
        groupExpr: String,
        gid: Long,
        listener: Business.ResultListener<GroupMultiExprBean>
    ) {
        business?.updateMultiControlGroup(groupExpr, gid, listener)
    }

    override fun disableMultiControlGroup(
        multiControlId: Long,
        gid: Long,
        listener: Business.ResultListener<String>
    ) {
        business?.disableMultiControlGroup(multiControlId, gid, listener)
    }

    override fun enableMultiControlGroup(
        multiControlId: Long,
        gid: Long,
        listener: Business.ResultListener<String>
    ) {
        business?.enableMultiControlGroup(multiControlId, gid, listener)
    }

    override fun getDeviceDpI18N(
        deviceId: String,
        gid: Long,
        listener: Business.ResultListener<ArrayList<DeviceDpInfoBean>>
    ) {
        business?.getDeviceDpI18N(deviceId, gid, listener)
    }

    override fun getDeviceSupportMultiControlDps(
        deviceId: String,
        listener: Business.ResultListener<ControlDeviceDpBean>
    ) {
        business?.getDeviceSupportMultiControlDps(deviceId, listener)
    }

    override fun getPidListOfSupportBLE1(listener: Business.ResultListener<ArrayList<String>>) {
        business?.getPidListOfSupportBLE1(listener)
    }

    override fun updateDeviceSyncControlGroup(
        gid: Long,
        deviceIds: String,
        fromMcId: Long,
        toMcId: Long,
        listener: Business.ResultListener<Boolean>
    ) {
        // gid comes first in this method, unlike the others, where it follows the ids.
        business?.updateDeviceSyncControlGroup(gid, deviceIds, fromMcId, toMcId, listener)
    }

    /**
     * Only forwards to the business's onDestroy. The field is not cleared, so later calls still
     * reach the same business object.
     */
    override fun onDestroy() {
        business?.onDestroy()
    }
}
