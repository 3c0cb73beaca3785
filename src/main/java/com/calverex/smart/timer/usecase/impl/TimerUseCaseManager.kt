package com.calverex.smart.timer.usecase.impl

import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.android.device.builder.ThingTimerBuilder
import com.calverex.smart.home.sdk.constant.TimerTypeEnum
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import com.calverex.smart.timer.usecase.api.ITimerSettingUseCase
import com.calverex.smart.timer.usecase.api.ITimerUseCase

/** Makes the use cases of cloud (dp) timers over their repositories. */
object TimerUseCaseManager {

    @JvmStatic
    fun getNewTimerUseCase(repository: ITimerRepository<AlarmTimerBean>, callback: ITimerUseCase.ICallback?): ITimerUseCase =
        DpTimerUseCase(repository, callback)

    @JvmStatic
    fun getNewTimerSettingUseCase(repository: ITimerSettingRepository, callback: ITimerSettingUseCase.ICallback?): ITimerSettingUseCase =
        DpTimerSettingUseCase(repository, callback)

    private abstract class Answer<T>(private val fail: (String?, String) -> Unit) : IThingSmartResultCallback<T> {
        override fun onError(errorCode: String?, errorMessage: String?) = fail(errorCode, errorMessage ?: "")
    }

    private class DpTimerUseCase(
        private val repository: ITimerRepository<AlarmTimerBean>,
        private var callback: ITimerUseCase.ICallback?
    ) : ITimerUseCase {

        private fun fail(code: String?, error: String) {
            callback?.error(code, error)
        }

        override fun refreshList(devId: String) {
            repository.getListData(devId, object : Answer<MutableList<AlarmTimerBean>>(::fail) {
                override fun onSuccess(result: MutableList<AlarmTimerBean>) {
                    callback?.newList(result)
                }
            })
        }

        /** Cloud timers need no sync with the device: the list is the cloud's. */
        override fun bleSyncData(devId: String) = refreshList(devId)

        override fun deleteSingleTimer(devId: String, timerId: String) {
            repository.deleteTimers(devId, listOf(timerId), object : Answer<Boolean>(::fail) {
                override fun onSuccess(result: Boolean) {
                    callback?.deleteSuccess(listOf(timerId))
                }
            })
        }

        override fun updateSingleTimerStatus(devId: String, timerId: String, status: TimerUpdateEnum) {
            repository.updateTimerStatus(devId, listOf(timerId), status, object : Answer<Boolean>(::fail) {
                override fun onSuccess(result: Boolean) {
                    callback?.updateStatusSuccess(listOf(timerId))
                }
            })
        }

        override fun onDestroy() {
            callback = null
        }
    }

    private class DpTimerSettingUseCase(
        private val repository: ITimerSettingRepository,
        private var callback: ITimerSettingUseCase.ICallback?
    ) : ITimerSettingUseCase {

        private fun fail(code: String?, error: String) {
            callback?.error(code, error)
        }

        override val timezoneId: String?
            get() = repository.getTimezoneId()

        override fun updateTimeZone(timezoneId: String, callback: IThingSmartResultCallback<Boolean>?) =
            repository.updateTimeZone(timezoneId, callback)

        override fun isSupportTimerNotice(devId: String) {
            repository.isSupportTimerNotice(devId, object : Answer<Boolean>(::fail) {
                override fun onSuccess(result: Boolean) {
                    callback?.supportTimerNotice(result)
                }
            })
        }

        override fun getSchema(devId: String, groupId: Long): Map<String, SchemaBean>? =
            repository.getSchema(if (groupId > 0) groupId.toString() else devId)

        private fun builder(taskName: String?, devId: String, groupId: Long, timer: AlarmTimerBean) = ThingTimerBuilder()
            .setTaskName(taskName)
            .setDevId(if (groupId > 0) groupId.toString() else devId)
            .setTimerTypeEnum(if (groupId > 0) TimerTypeEnum.GROUP else TimerTypeEnum.DEVICE)
            .setTimer(timer)

        override fun <D : AlarmTimerBean> addNewTimer(taskName: String?, devId: String, groupId: Long, timer: D) {
            repository.addNewTimer(builder(taskName, devId, groupId, timer), object : Answer<String>(::fail) {
                override fun onSuccess(result: String) {
                    timer.groupId = result
                    callback?.addNewTimerSuccess(timer)
                }
            })
        }

        override fun <D : AlarmTimerBean> updateTimer(devId: String, groupId: Long, timer: D) {
            repository.updateTimer(builder(null, devId, groupId, timer), object : Answer<Boolean>(::fail) {
                override fun onSuccess(result: Boolean) {
                    callback?.updateSuccess(timer)
                }
            })
        }

        override fun getDeviceBean(id: String): DeviceBean? = repository.getDeviceBean(id)

        override fun checkDeviceNull(id: String) {
            val device = repository.getDeviceBean(id)
            if (device == null) callback?.deviceIsNull() else callback?.deviceNotNull(device)
        }

        override fun onDestroy() {
            callback = null
        }
    }
}
