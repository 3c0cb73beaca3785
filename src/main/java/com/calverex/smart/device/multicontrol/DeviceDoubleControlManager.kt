/*
 * Implements IDeviceDoubleControlManager by forwarding each call, with its listener, to a
 * DeviceDoubleControlBusiness created when the manager is built. No result is transformed here, so
 * replies reach the caller exactly as the business layer delivers them.
 */
package com.calverex.smart.device.multicontrol

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.multicontrol.bean.DevLinkBean
import com.calverex.smart.device.multicontrol.bean.LinkInfoBean
import java.util.ArrayList

class DeviceDoubleControlManager:IDeviceDoubleControlManager {

    /**
     * This field is public and nullable, so if a caller sets it to null every method does nothing
     * and no listener is called.
     */
    var business: DeviceDoubleControlBusiness? = DeviceDoubleControlBusiness()

    override fun queryLinkedDeviceList(deviceId: String, gid: Long, listener: Business.ResultListener<ArrayList<DevLinkBean>>) {
        // The interface name differs from the business method it reaches,
        // queryLinkedDeviceInfoList.
        business?.queryLinkedDeviceInfoList(deviceId,gid,listener)
    }

    override fun queryEnableLinkDeviceList(deviceId: String, gid: Long, listener: Business.ResultListener<ArrayList<DevLinkBean>>) {
       business?.queryEnableLinkDeviceList(deviceId,gid,listener)
    }

    override fun linkDevice(deviceId: String, gid: Long, linkBeans: List<DevLinkBean>, listener: Business.ResultListener<Boolean>) {
      business?.linkDevice(deviceId,gid,linkBeans,listener)
    }

    override fun deleteLinkedDevice(deviceIds: String, gid: Long, listener: Business.ResultListener<Boolean>) {
       business?.deleteLinkedDevice(deviceIds,gid,listener)
    }

    override fun queryDpOfLinkedRelation(mainDeviceId: String, linkedDeviceId :String, gid: Long, listener: Business.ResultListener<LinkInfoBean>) {
        business?.queryDpOfLinkedRelation(mainDeviceId,linkedDeviceId,gid,listener)
    }

    override fun updateDpOfLinkedRelation(mainDeviceId: String, linkedDeviceId :String, gid: Long, dpJson: String, listener: Business.ResultListener<Boolean>) {
        business?.updateDpOfLinkedRelation(mainDeviceId,linkedDeviceId,gid,dpJson,listener)
    }

    /**
     * The reference is kept after teardown, so later calls still go to the same business object.
     */
    override fun onDestroy() {
        business?.onDestroy()
    }
}
