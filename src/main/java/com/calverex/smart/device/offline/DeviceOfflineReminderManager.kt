/*
 * Forwards each IDeviceOfflineReminderManager call to one DeviceOfflineReminderBusiness instance,
 * passing the arguments and listener through unchanged.
 */
package com.calverex.smart.device.offline

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.offline.bean.IsSupportOffLineBean
import com.calverex.smart.device.offline.bean.OffLineStatusBean
import java.util.ArrayList

class DeviceOfflineReminderManager : IDeviceOfflineReminderManager {

    /**
     * Public and nullable: if it is set to null, every call, onDestroy included, silently does
     * nothing and the listener is never invoked.
     */
    var business: DeviceOfflineReminderBusiness? = DeviceOfflineReminderBusiness()

    override fun getOfflineReminderStatus(
        devId: String?,
        listener: Business.ResultListener<ArrayList<OffLineStatusBean>>,
    ) {
        business?.getOfflineReminderStatus(devId, listener)
    }

    override fun updateOfflineReminderStatus(
        devId: String?,
        isWarn: Boolean,
        listener: Business.ResultListener<Boolean>,
    ) {
        business?.updateOfflineReminderStatus(devId, isWarn, listener)
    }


    override fun getOfflineReminderSupportStatus(
        devId: String?,
        listener: Business.ResultListener<IsSupportOffLineBean>,
    ) {
        business?.getOfflineReminderSupportStatus(devId, listener)
    }

    /**
     * Calls Business.onDestroy on the shared instance, but the field itself is not cleared.
     */
    override fun onDestroy() {
        business?.onDestroy()
    }
}
