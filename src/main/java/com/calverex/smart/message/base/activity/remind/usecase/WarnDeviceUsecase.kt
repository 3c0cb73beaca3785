/*
 * Wraps the alarm repository's warn-device calls as suspend functions, and execute turns each
 * answer or thrown failure into a Result. The server type is sent to the repository as its value,
 * and device lists come back a fixed page of PAGE_SIZE rows at a time.
 */
package com.calverex.smart.message.base.activity.remind.usecase

import com.calverex.smart.message.base.activity.remind.repository.AlarmRemindRepository
import com.calverex.smart.message.base.activity.remind.usecase.base.Result
import com.calverex.smart.message.base.activity.remind.usecase.base.UseCase
import com.calverex.smart.personal.message.core.bean.WarnDeviceBean
import com.calverex.smart.personal.message.core.bean.WarnDeviceConfig
import com.calverex.smart.personal.message.core.bean.WarnNoticeExpr

/**
 * The devices whose alarms a phone call or SMS reports, page by page, and each device's alarm rules.
 */
class WarnDeviceUsecase(private val repo: AlarmRemindRepository) : UseCase() {

    /**
     * Every request asks for PAGE_SIZE devices, and pageNo is passed on unchanged, so how pages
     * are counted is up to the repository.
     */
    suspend fun getWarnDeviceList(gid: String, serverType: ServerType, pageNo: Int): Result<WarnDeviceBean?> =
        execute { repo.getWarnDeviceList(gid, serverType.value, pageNo, PAGE_SIZE) }

    /**
     * Null entries of the cloud's list are dropped.
     */
    suspend fun getWarnDeviceConfig(
        gid: String,
        serverType: ServerType,
        deviceId: String
    ): Result<ArrayList<WarnDeviceConfig>?> =
        execute { repo.getWarnDeviceConfig(gid, serverType.value, deviceId)?.filterNotNullTo(ArrayList()) }

    /**
     * The Boolean is whatever the repository returns, and a thrown failure becomes Result.Error
     * instead.
     */
    suspend fun updateWarnDeviceConfig(warnNoticeExpr: WarnNoticeExpr): Result<Boolean?> =
        execute { repo.updateWarnDeviceConfig(warnNoticeExpr) }

    /**
     * Passes teardown on to the repository.
     */
    override fun onDestroy() {
        repo.onDestroy()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
