package com.calverex.smart.device.offlinereminder.usecase.api.repository

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.offline.bean.IsSupportOffLineBean
import com.calverex.smart.device.offline.bean.OffLineStatusBean
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineWarnText

/** The cloud's offline reminder of a device: whether it has one, its state, the switch and its text. */
interface IOfflineReminderRepository {
    fun getIsSupportOffLine(devId: String, listener: Business.ResultListener<IsSupportOffLineBean?>)

    fun getOffLineWarnStatus(devId: String, listener: Business.ResultListener<ArrayList<OffLineStatusBean>?>)

    fun uploadOffLineWarnStatus(devId: String, isWarn: Boolean, listener: Business.ResultListener<Boolean>)

    fun getOffLineWarnText(listener: Business.ResultListener<OffLineWarnText?>)
}
