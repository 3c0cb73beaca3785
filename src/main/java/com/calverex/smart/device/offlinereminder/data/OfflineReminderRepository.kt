/*
 * Adapts the repository interface, whose listeners accept nullable results, to the manager and
 * business calls, whose listener types are non-null. Each method passes its arguments straight on.
 * The manager is created with the repository and used by the three device calls.
 */
package com.calverex.smart.device.offlinereminder.data

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.offline.DeviceOfflineReminderManager
import com.calverex.smart.device.offline.bean.IsSupportOffLineBean
import com.calverex.smart.device.offline.bean.OffLineStatusBean
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineWarnText
import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository

/** The device's reminder calls go through the device offline reminder manager; the text through [business]. */
class OfflineReminderRepository(private val business: OfflineBusiness) : IOfflineReminderRepository {

    private val manager = DeviceOfflineReminderManager()

    /**
     * The unchecked cast changes only the declared nullability of the listener's type argument. At
     * run time the manager receives the same listener object, so the caller's listener gets
     * whatever the manager delivers.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getIsSupportOffLine(devId: String, listener: Business.ResultListener<IsSupportOffLineBean?>) {
        manager.getOfflineReminderSupportStatus(devId, listener as Business.ResultListener<IsSupportOffLineBean>)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getOffLineWarnStatus(devId: String, listener: Business.ResultListener<ArrayList<OffLineStatusBean>?>) {
        manager.getOfflineReminderStatus(devId, listener as Business.ResultListener<ArrayList<OffLineStatusBean>>)
    }

    override fun uploadOffLineWarnStatus(devId: String, isWarn: Boolean, listener: Business.ResultListener<Boolean>) {
        manager.updateOfflineReminderStatus(devId, isWarn, listener)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getOffLineWarnText(listener: Business.ResultListener<OffLineWarnText?>) {
        business.getOffLineWarnText(listener as Business.ResultListener<OffLineWarnText>)
    }
}
