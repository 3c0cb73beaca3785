/*
 * Lists, deletes or switches the timers of a device or group, and reports each result to the
 * callback held by the caller's TimerManagerBuilder. Every operation stores that callback,
 * destroys the previous use case, and builds a new one. The new use case is either a BLE alarm use
 * case or a DP timer use case, chosen by TimerUtils.isSupportBleTimer on the device id. Results
 * come back through one of two ICallback objects; each one turns use-case events into successful
 * or numbered fail calls and then destroys the use case. mCallBack, mUseCase and mSyncList are
 * shared by all operations, so only the most recent call's callback is reported to.
 */
package com.calverex.smart.timer.manager

import android.text.TextUtils
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.timer.manager.api.IThingTimerUseCase
import com.calverex.smart.timer.ui.util.TimerUtils
import com.calverex.smart.timer.sdk.callback.IThingTimerCallBack
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.model.TimerManagerBuilder
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager
import com.calverex.smart.timer.usecase.api.ITimerUseCase
import com.calverex.smart.timer.usecase.impl.TimerUseCaseManager

class ThingTimerUseCase : IThingTimerUseCase {
    /**
     * Replaced at the start of every operation, so a result goes to the callback of the latest
     * call.
     */
    private var mCallBack: IThingTimerCallBack? = null
    private var mUseCase: ITimerUseCase? = null
    /**
     * getTimerList resets this list; the BLE path keeps it until syncBleDataComplete.
     */
    private var mSyncList: List<AlarmTimerBean> = arrayListOf()
    /**
     * error() reports fail code 5 when its code equals this value.
     */
    private val ERROR_DEVICE = "0"
    /**
     * deviceError() reports fail code 4 for this code and 3 for any other.
     */
    private val REQUEST_TIME_OUT = 205112

    /**
     * Handles the DP path; the first new list is reported at once as the final result.
     */
    private val wifiCallback = object : ITimerUseCase.ICallback {
        override fun <D : AlarmTimerBean> newList(list: List<D>) {
            mSyncList = list
            mCallBack?.successful(mSyncList)
            mUseCase?.onDestroy()
        }

        override fun syncBleDataComplete() {

        }

        override fun deleteSuccess(groupId: List<String>) {
            mCallBack?.successful(null)
            mUseCase?.onDestroy()
        }

        override fun updateStatusSuccess(groupId: List<String>) {
            mCallBack?.successful(null)
            mUseCase?.onDestroy()
        }

        override fun bleDeleteSuccess(list: List<String>) {

        }

        override fun bleUpdateStatusSuccess(groupId: List<String>) {

        }

        override fun deviceOffline() {

        }

        // A null code or any value other than ERROR_DEVICE gives fail code 2; for example, code
        // null reports fail(2, error).
        override fun error(code: String?, error: String) {
            if (null != code && code == ERROR_DEVICE) {
                mCallBack?.fail(5, error)
            } else {
                mCallBack?.fail(2, error)
            }
            mUseCase?.onDestroy()
        }

        override fun deviceError(code: Int, error: String?) {

        }
    }

    /**
     * Handles the BLE path; lists only accumulate, and the result is reported when the sync
     * completes.
     */
    private val bleCallback = object : ITimerUseCase.ICallback {
        override fun <D : AlarmTimerBean> newList(list: List<D>) {
            // Each call overwrites the list rather than appending to it.
            mSyncList = list
        }

        override fun syncBleDataComplete() {
            mCallBack?.successful(mSyncList)
            mUseCase?.onDestroy()
        }


        override fun bleDeleteSuccess(list: List<String>) {
            mCallBack?.successful(null)
            mUseCase?.onDestroy()
        }

        override fun bleUpdateStatusSuccess(groupId: List<String>) {
            mCallBack?.successful(null)
            mUseCase?.onDestroy()
        }

        // Reports fail code 1 with an empty message.
        override fun deviceOffline() {
            mCallBack?.fail(1, "")
            mUseCase?.onDestroy()
        }

        override fun error(code: String?, error: String) {
            if (null != code && code == ERROR_DEVICE) {
                mCallBack?.fail(5, error)
            } else {
                mCallBack?.fail(2, error)
            }
            mUseCase?.onDestroy()
        }

        // For example, a code equal to REQUEST_TIME_OUT with a null message reports fail(4, "").
        override fun deviceError(code: Int, error: String?) {
            if (code == REQUEST_TIME_OUT) {
                mCallBack?.fail(4, error ?: "")
            } else {
                mCallBack?.fail(3, error ?: "")
            }
            mUseCase?.onDestroy()
        }

        override fun deleteSuccess(groupId: List<String>) {

        }

        override fun updateStatusSuccess(groupId: List<String>) {

        }
    }

    override fun getTimerList(builder: TimerManagerBuilder) {
        mCallBack = builder.callback
        // Cleared so that a list from an earlier call cannot be reported.
        mSyncList = arrayListOf()
        mUseCase?.onDestroy()
        // The use case is chosen from the device id as passed in, before the group-id fallback
        // below.
        mUseCase = if (TimerUtils.isSupportBleTimer(builder.deviceId)) {
            val iTimerRepository = TimerRepositoryManager.getNewBleAlarmRepository(ThingTimerService(), builder.category, builder.deviceId, builder.groupId)
            TimerUseCaseManager.getNewBleTimerUseCases(iTimerRepository, bleCallback)
        } else {
            val iTimerRepository = TimerRepositoryManager.getNewDpTimerRepository(ThingTimerService(), builder.category, builder.deviceId, builder.groupId)
            TimerUseCaseManager.getNewTimerUseCase(iTimerRepository, wifiCallback)
        }

        // For example, deviceId "" and groupId 42 turn deviceId into "42", and that string is what
        // the use case receives.
        if (TextUtils.isEmpty(builder.deviceId) && builder.groupId > 0L) {
            // fall back to the group id when no device id is given
            builder.deviceId = builder.groupId.toString()
        }
        // This check runs again after the fallback, so it can use the group id string.
        if (TimerUtils.isSupportBleTimer(builder.deviceId)) {
            mUseCase?.bleSyncData(builder.deviceId)
        } else {
            mUseCase?.refreshList(builder.deviceId)
        }
    }

    override fun deleteTimer(builder: TimerManagerBuilder) {
        mCallBack = builder.callback
        mUseCase?.onDestroy()
        mUseCase = if (TimerUtils.isSupportBleTimer(builder.deviceId)) {
            // Delete and status update pass an empty category, unlike getTimerList.
            val iTimerRepository = TimerRepositoryManager.getNewBleAlarmRepository(ThingTimerService(), "", builder.deviceId, builder.groupId)
            TimerUseCaseManager.getNewBleTimerUseCases(iTimerRepository, bleCallback)
        } else {
            val iTimerRepository = TimerRepositoryManager.getNewDpTimerRepository(ThingTimerService(), "", builder.deviceId, builder.groupId)
            TimerUseCaseManager.getNewTimerUseCase(iTimerRepository, wifiCallback)
        }
        if (TextUtils.isEmpty(builder.deviceId) && builder.groupId > 0L) {
            // fall back to the group id when no device id is given
            builder.deviceId = builder.groupId.toString()
        }
        mUseCase?.deleteSingleTimer(builder.deviceId, builder.timerId)
    }

    override fun updateTimerStatus(builder: TimerManagerBuilder) {
        mCallBack = builder.callback
        mUseCase?.onDestroy()
        mUseCase = if (TimerUtils.isSupportBleTimer(builder.deviceId)) {
            val iTimerRepository = TimerRepositoryManager.getNewBleAlarmRepository(ThingTimerService(), "", builder.deviceId, builder.groupId)
            TimerUseCaseManager.getNewBleTimerUseCases(iTimerRepository, bleCallback)
        } else {
            val iTimerRepository = TimerRepositoryManager.getNewDpTimerRepository(ThingTimerService(), "", builder.deviceId, builder.groupId)
            TimerUseCaseManager.getNewTimerUseCase(iTimerRepository, wifiCallback)
        }
        if (TextUtils.isEmpty(builder.deviceId) && builder.groupId > 0L) {
            // fall back to the group id when no device id is given
            builder.deviceId = builder.groupId.toString()
        }
        // isOpen true sends OPEN, and false sends CLOSE.
        mUseCase?.updateSingleTimerStatus(
            builder.deviceId,
            builder.timerId,
            if (builder.isOpen) TimerUpdateEnum.OPEN else TimerUpdateEnum.CLOSE
        )
    }

    /**
     * Releases only the current use case; mCallBack and mSyncList are kept.
     */
    override fun onDestroy() {
        mUseCase?.onDestroy()
    }
}
