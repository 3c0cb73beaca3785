/*
 * Asynchronous offline reminder calls for a device id, which may be null at this level. Each of
 * the three query and update calls answers through a Business.ResultListener instead of a return
 * value.
 */
package com.calverex.smart.device.offline

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.offline.bean.IsSupportOffLineBean
import com.calverex.smart.device.offline.bean.OffLineStatusBean
import java.util.ArrayList

interface IDeviceOfflineReminderManager {

    fun getOfflineReminderStatus(
        devId: String?,
        listener: Business.ResultListener<ArrayList<OffLineStatusBean>>,
    )

    fun updateOfflineReminderStatus(
        devId: String?,
        isWarn: Boolean,
        listener: Business.ResultListener<Boolean>,
    )

    fun getOfflineReminderSupportStatus(
        devId: String?,
        listener: Business.ResultListener<IsSupportOffLineBean>,
    )

    fun onDestroy()
}
