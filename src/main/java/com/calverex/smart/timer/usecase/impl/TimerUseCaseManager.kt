/*
 * Four factories hand out private use cases. The dp ones only call the repository. The Bluetooth
 * ones first check that the device is reachable over local Bluetooth, then chain cloud and device
 * steps through nested callbacks. Timers reach the device as packets that BleProtocolUtil builds
 * from the repository's UTC timer list. Device failures come back through DeviceAnswer as numbers
 * and cloud failures through Answer as text. Each use case holds its callback in a var that
 * onDestroy sets to null, so later answers are dropped.
 */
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
import com.calverex.smart.timer.usecase.util.BleProtocolUtil
import com.calverex.smart.timing.api.enums.BleAlarmAction
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Makes the use cases of cloud (dp) timers over their repositories, and those of Bluetooth devices'
 * timers: kept in the cloud too, and written into the device, which runs them.
 */
object TimerUseCaseManager {

    /**
     * Every call builds a fresh use case and nothing is cached, so each caller owns its own
     * callback.
     */
    @JvmStatic
    fun getNewTimerUseCase(repository: ITimerRepository<AlarmTimerBean>, callback: ITimerUseCase.ICallback?): ITimerUseCase =
        DpTimerUseCase(repository, callback)

    @JvmStatic
    fun getNewTimerSettingUseCase(repository: ITimerSettingRepository, callback: ITimerSettingUseCase.ICallback?): ITimerSettingUseCase =
        DpTimerSettingUseCase(repository, callback)

    @JvmStatic
    fun getNewBleTimerUseCases(repository: ITimerRepository<AlarmTimerBean>, callback: ITimerUseCase.ICallback?): ITimerUseCase =
        BleTimerUseCase(repository, callback)

    /**
     * devId is fixed here because the Bluetooth setting use case checks the connection and writes
     * packets for this device, whatever devId its add or update calls are given.
     */
    @JvmStatic
    fun getNewBleTimerSettingUseCase(repository: ITimerSettingRepository, callback: ITimerSettingUseCase.ICallback?, devId: String): ITimerSettingUseCase =
        BleTimerSettingUseCase(repository, callback, devId)

    /** The device's answer: an error code that is no number is told as -1. */
    private class DeviceAnswer(private val fail: (Int, String?) -> Unit, private val done: () -> Unit) : IResultCallback {
        // The -1 given for null or non-numeric codes is the same code the use cases send when a
        // timer can't be packed, so the callback can't tell the two apart.
        override fun onError(code: String?, error: String?) = fail(code?.toIntOrNull() ?: -1, error)
        override fun onSuccess() = done()
    }

    /** The device's packets of these timers (null when one of them can't be packed for the device). */
    private fun packets(device: DeviceBean?, utc: BleTimerUTCBean): List<ByteArray>? =
        utc.timers.orEmpty().map { BleProtocolUtil.INSTANCE.buildTimerPacket(it, device) ?: return null }

    /**
     * A positive groupId makes the group the target: its id goes in as the device id and the type
     * becomes GROUP. Zero or below keeps the device. For example, groupId 42 sends "42" with
     * GROUP, while groupId 0 sends devId with DEVICE.
     */
    private fun builder(taskName: String?, devId: String, groupId: Long, timer: AlarmTimerBean) = ThingTimerBuilder()
        .setTaskName(taskName)
        .setDevId(if (groupId > 0) groupId.toString() else devId)
        .setTimerTypeEnum(if (groupId > 0) TimerTypeEnum.GROUP else TimerTypeEnum.DEVICE)
        .setTimer(timer)

    /**
     * Cloud failures turn a null message into an empty one before reaching the use case's fail, so
     * each subclass only adds onSuccess.
     */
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
            // The repository takes a list, but one id is sent. The Boolean result is not read:
            // reaching onSuccess alone reports that id as deleted.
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

        /**
         * The caller's own callback goes straight to the repository, so the use case's callback
         * hears nothing of a time-zone change.
         */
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

        override fun <D : AlarmTimerBean> addNewTimer(taskName: String?, devId: String, groupId: Long, timer: D) {
            repository.addNewTimer(builder(taskName, devId, groupId, timer), object : Answer<String>(::fail) {
                override fun onSuccess(result: String) {
                    // The cloud answers with the new timer's id. It is stored into the caller's
                    // timer as its groupId before the timer is handed back, so the same object now
                    // carries that id.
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
            // A missing device is reported through deviceIsNull rather than by a null return.
            if (device == null) callback?.deviceIsNull() else callback?.deviceNotNull(device)
        }

        override fun onDestroy() {
            callback = null
        }
    }

    /** A Bluetooth device's timer list: the cloud's list, which the device is given (the timers switched on). */
    private class BleTimerUseCase(
        private val repository: ITimerRepository<AlarmTimerBean>,
        private var callback: ITimerUseCase.ICallback?
    ) : ITimerUseCase {

        private fun fail(code: String?, error: String) {
            callback?.error(code, error)
        }

        private fun deviceFail(code: Int, error: String?) {
            callback?.deviceError(code, error)
        }

        /**
         * Every device step starts here. When the device isn't reachable over local Bluetooth, the
         * callback hears deviceOffline and the request stops before any cloud or device call.
         */
        private fun online(devId: String): Boolean {
            if (repository.getBleManager().isBleLocalOnline(devId)) return true
            callback?.deviceOffline()
            return false
        }

        override fun refreshList(devId: String) {
            repository.getListData(devId, object : Answer<MutableList<AlarmTimerBean>>(::fail) {
                override fun onSuccess(result: MutableList<AlarmTimerBean>) {
                    callback?.newList(result)
                }
            })
        }

        /**
         * Syncing has three steps: the cloud list goes to the page first, then the ids of
         * switched-on timers are sent to get their UTC form, and finally the resulting packets are
         * written to the device in one call. A list whose timers all have status 0 still asks for
         * the UTC list, with no ids.
         */
        override fun bleSyncData(devId: String) {
            if (!online(devId)) return
            repository.getListData(devId, object : Answer<MutableList<AlarmTimerBean>>(::fail) {
                override fun onSuccess(result: MutableList<AlarmTimerBean>) {
                    callback?.newList(result)
                    // For example, statuses 1, 0, 1 on timers a, b, c give the ids [a, c].
                    val ids = result.filter { it.status != 0 }.map { it.groupId }.toMutableList()
                    repository.getUTCTimerList(devId, ids, object : Answer<BleTimerUTCBean>(::fail) {
                        override fun onSuccess(result: BleTimerUTCBean) {
                            // One timer that can't be packed stops the whole sync with -1, so the
                            // device gets no packets rather than part of the list.
                            val packets = packets(repository.getDeviceBean(devId), result)
                                ?: return deviceFail(-1, "the timers can't be packed for the device")
                            repository.getBleManager().syncBleTimers(devId, packets, DeviceAnswer(::deviceFail) {
                                callback?.syncBleDataComplete()
                            })
                        }
                    })
                }
            })
        }

        override fun deleteSingleTimer(devId: String, timerId: String) {
            if (!online(devId)) return
            // The device is told first, with the timer id packed as an int packet. Only after it
            // succeeds is the cloud copy deleted, so a device failure leaves the cloud copy in
            // place.
            val packet = BleProtocolUtil.INSTANCE.buildIntPacket(timerId)
            repository.getBleManager().deleteBleTimer(devId, packet, DeviceAnswer(::deviceFail) {
                repository.deleteTimers(devId, listOf(timerId), object : Answer<Boolean>(::fail) {
                    override fun onSuccess(result: Boolean) {
                        callback?.bleDeleteSuccess(listOf(timerId))
                    }
                })
            })
        }

        /** Switched on, the device is given the timer again; switched off, it deletes it. */
        override fun updateSingleTimerStatus(devId: String, timerId: String, status: TimerUpdateEnum) {
            if (!online(devId)) return
            // The cloud switch is held as a lambda so that it runs only as the device's success,
            // in either direction.
            val cloud = {
                repository.updateTimerStatus(devId, listOf(timerId), status, object : Answer<Boolean>(::fail) {
                    override fun onSuccess(result: Boolean) {
                        callback?.bleUpdateStatusSuccess(listOf(timerId))
                    }
                })
            }
            // Any status other than OPEN removes the timer from the device rather than marking it
            // off, matching the sync, which sends only switched-on timers.
            if (status != TimerUpdateEnum.OPEN) {
                repository.getBleManager().deleteBleTimer(devId, BleProtocolUtil.INSTANCE.buildIntPacket(timerId), DeviceAnswer(::deviceFail, cloud))
                return
            }
            // Switching on needs the timer's UTC form from the cloud before a packet can be built.
            // Only the first packet is written, since one id was asked for.
            repository.getUTCTimerList(devId, mutableListOf(timerId), object : Answer<BleTimerUTCBean>(::fail) {
                override fun onSuccess(result: BleTimerUTCBean) {
                    val packet = packets(repository.getDeviceBean(devId), result)?.firstOrNull()
                        ?: return deviceFail(-1, "the timer can't be packed for the device")
                    repository.getBleManager().writeBleTimer(devId, packet, DeviceAnswer(::deviceFail, cloud))
                }
            })
        }

        override fun onDestroy() {
            callback = null
        }
    }

    /** A Bluetooth device's timer page: the timer is saved in the cloud, then written into the device. */
    private class BleTimerSettingUseCase(
        private val repository: ITimerSettingRepository,
        private var callback: ITimerSettingUseCase.ICallback?,
        private val devId: String,
        private val cloud: ITimerSettingUseCase = DpTimerSettingUseCase(repository, callback)
    ) : ITimerSettingUseCase by cloud {

        private fun fail(code: String?, error: String) {
            callback?.error(code, error)
        }

        private fun online(): Boolean {
            if (repository.getBleManager().isBleLocalOnline(devId)) return true
            callback?.deviceOffline()
            return false
        }

        /**
         * Fetches the saved timer's UTC form by its groupId, so this must run after the cloud save
         * that set that id. Device errors carry the action, device and timer with them.
         */
        private fun <D : AlarmTimerBean> writeToDevice(timer: D, action: BleAlarmAction, done: () -> Unit) {
            // The ?: Unit turns the result of a null callback into Unit, so the lambda matches the
            // (Int, String?) -> Unit that DeviceAnswer takes.
            val deviceFail = { code: Int, error: String? -> callback?.deviceError(code, error, action, devId, timer) ?: Unit }
            repository.getUTCTimerList(devId, mutableListOf(timer.groupId), object : Answer<BleTimerUTCBean>(::fail) {
                override fun onSuccess(result: BleTimerUTCBean) {
                    val packet = packets(repository.getDeviceBean(devId), result)?.firstOrNull()
                        ?: return deviceFail(-1, "the timer can't be packed for the device")
                    repository.getBleManager().writeBleTimer(devId, packet, DeviceAnswer(deviceFail, done))
                }
            })
        }

        override fun <D : AlarmTimerBean> addNewTimer(taskName: String?, devId: String, groupId: Long, timer: D) {
            if (!online()) return
            // The cloud save comes first to get the timer id, and the device write follows. If the
            // write fails, the timer stays in the cloud and deviceError gets ADD.
            repository.addNewTimer(builder(taskName, devId, groupId, timer), object : Answer<String>(::fail) {
                override fun onSuccess(result: String) {
                    timer.groupId = result
                    writeToDevice(timer, BleAlarmAction.ADD) { callback?.bleAddNewTimerSuccess(timer) }
                }
            })
        }

        override fun <D : AlarmTimerBean> updateTimer(devId: String, groupId: Long, timer: D) {
            if (!online()) return
            repository.updateTimer(builder(null, devId, groupId, timer), object : Answer<Boolean>(::fail) {
                override fun onSuccess(result: Boolean) {
                    // Updating follows the same order, with UPDATE; the cloud keeps the change
                    // even when the device write fails.
                    writeToDevice(timer, BleAlarmAction.UPDATE) { callback?.bleUpdateSuccess(timer) }
                }
            })
        }

        override fun onDestroy() {
            callback = null
            // The delegate was built with the same callback, so it has to be cleared too.
            // Otherwise its notice-support, device-check and error answers would still arrive.
            cloud.onDestroy()
        }
    }
}
