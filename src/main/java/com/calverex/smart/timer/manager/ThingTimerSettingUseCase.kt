/*
 * Sends add or edit timer requests for a device or a group and reports each outcome to the
 * caller's IThingTimerCallBack. Each request picks either a BLE use case or the older setting use
 * case from TimerUtils.isSupportBleTimer, and pairs it with bleCallback or wifiCallback. Both
 * callbacks read the shared mCallBack and mUseCase, which the newest request overwrites, and every
 * handled result destroys the current use case. Failures reach the caller as numeric codes: 1
 * offline, 2 general error, 3 BLE device error, 4 BLE timeout and 5 error code "0".
 */
package com.calverex.smart.timer.manager

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.timer.manager.api.IThingTimerSettingUseCase
import com.calverex.smart.timer.ui.util.TimerUtils
import com.calverex.smart.timer.sdk.callback.IThingTimerCallBack
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.model.TimerManagerBuilder
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager
import com.calverex.smart.timer.usecase.api.ITimerSettingUseCase
import com.calverex.smart.timer.usecase.impl.TimerUseCaseManager
import com.calverex.smart.timing.api.enums.BleAlarmAction

class ThingTimerSettingUseCase : IThingTimerSettingUseCase {
    /**
     * A BLE deviceError code equal to this reports fail code 4; any other code reports 3.
     */
    private val REQUEST_TIME_OUT = 205112
    /**
     * An error code equal to this string reports fail code 5; null or any other code reports 2.
     */
    private val ERROR_DEVICE = "0"
    /**
     * Holds only the latest request's use case. It is destroyed by the next request, by a handled
     * result, or by onDestroy.
     */
    private var mUseCase: ITimerSettingUseCase? = null
    private var mCallBack: IThingTimerCallBack? = null
    override fun addTimer(builder: TimerManagerBuilder) {
        // Replaced on every request, and the earlier use case is destroyed, so only the newest
        // request's result reaches the newest caller.
        mCallBack = builder.callback
        if (mUseCase != null) {
            mUseCase!!.onDestroy()
        }
        // Only the paired callback's methods carry results. For example, bleCallback ignores
        // updateSuccess, so a BLE request only completes through the ble-prefixed success methods
        // or its failure methods.
        mUseCase =
            if (TimerUtils.isSupportBleTimer(builder.deviceId)) { // 新的ble定时设置
                val newBleTimerSettingRepository =
                    TimerRepositoryManager.getNewBleTimerSettingRepository(ThingTimerService())
                TimerUseCaseManager.getNewBleTimerSettingUseCase(
                    newBleTimerSettingRepository, bleCallback, builder.deviceId
                )
            } else { // 旧定时设置
                val newTimerSettingRepository =
                    TimerRepositoryManager.getNewTimerSettingRepository(ThingTimerService())
                TimerUseCaseManager.getNewTimerSettingUseCase(
                    newTimerSettingRepository, wifiCallback
                )
            }
        // The dps are serialized to a JSON string with fastjson; builder.timerId is not used when
        // adding.
        val alarmTimerBean = AlarmTimerBean()
        alarmTimerBean.time = builder.time
        alarmTimerBean.value = JSON.toJSONString(builder.dps)
        alarmTimerBean.loops = builder.loops
        alarmTimerBean.aliasName = builder.aliasName
        alarmTimerBean.isAppPush = builder.isAppPush
        if (mUseCase != null) {
            // Target id: when groupId is 42 the group id "42" is used, and when groupId is 0 or
            // less the deviceId is used. groupId is also passed as its own argument.
            mUseCase!!.addNewTimer<AlarmTimerBean>(
                builder.category, if (builder.groupId > 0) {
                    java.lang.String.valueOf(builder.groupId)
                } else {
                    builder.deviceId
                }, builder.groupId, alarmTimerBean
            )
        }
    }

    /**
     * Follows the same steps as addTimer, with two differences: the edited timer is identified,
     * and the update call takes no category.
     */
    override fun updateTimer(builder: TimerManagerBuilder) {
        mCallBack = builder.callback
        if (mUseCase != null) {
            mUseCase!!.onDestroy()
        }
        mUseCase =
            if (TimerUtils.isSupportBleTimer(builder.deviceId)) { // 新的ble定时设置
                val newBleTimerSettingRepository =
                    TimerRepositoryManager.getNewBleTimerSettingRepository(ThingTimerService())
                TimerUseCaseManager.getNewBleTimerSettingUseCase(
                    newBleTimerSettingRepository, bleCallback, builder.deviceId
                )
            } else { // 旧定时设置
                val newTimerSettingRepository =
                    TimerRepositoryManager.getNewTimerSettingRepository(ThingTimerService())
                TimerUseCaseManager.getNewTimerSettingUseCase(
                    newTimerSettingRepository, wifiCallback
                )
            }
        val alarmTimerBean = AlarmTimerBean()
        // The timer being edited is identified by builder.timerId, carried in the bean's groupId
        // field.
        alarmTimerBean.groupId = builder.timerId
        alarmTimerBean.time = builder.time
        alarmTimerBean.value = JSON.toJSONString(builder.dps)
        alarmTimerBean.loops = builder.loops
        alarmTimerBean.aliasName = builder.aliasName
        alarmTimerBean.isAppPush = builder.isAppPush
        if (mUseCase != null) {
            mUseCase!!.updateTimer(
                if (builder.groupId > 0) { java.lang.String.valueOf(builder.groupId) } else {
                    builder.deviceId
                }, builder.groupId, alarmTimerBean
            )
        }
    }

    /**
     * Does not clear mUseCase or mCallBack, so a later addTimer or updateTimer calls onDestroy on
     * this instance before replacing it.
     */
    override fun onDestroy() {
        if (mUseCase != null) {
            mUseCase!!.onDestroy()
        }
    }

    /**
     * Only updateSuccess, addNewTimerSuccess and error reach the caller on this path. Every other
     * method is empty, so for example deviceOffline reports nothing here.
     */
    private val wifiCallback: ITimerSettingUseCase.ICallback = object : ITimerSettingUseCase.ICallback {
        override fun <D : AlarmTimerBean> newTimerInfo(data: D) {}
        override fun <D : AlarmTimerBean> updateSuccess(data: D) {
            // The single bean is wrapped in a one-element list for successful. The use case is
            // then destroyed, ending the request.
            val mList: MutableList<D> = ArrayList()
            mList.add(data)
            if (mCallBack != null) {
                mCallBack!!.successful(mList)
            }
            if (mUseCase != null) {
                mUseCase!!.onDestroy()
            }
        }

        override fun <D : AlarmTimerBean> addNewTimerSuccess(data: D) {
            val mList: MutableList<D> = ArrayList()
            mList.add(data)
            if (mCallBack != null) {
                mCallBack!!.successful(mList)
            }
            if (mUseCase != null) {
                mUseCase!!.onDestroy()
            }
        }

        override fun <D : AlarmTimerBean> bleUpdateSuccess(data: D) {}
        override fun <D : AlarmTimerBean> bleAddNewTimerSuccess(data: D) {}
        override fun supportTimerNotice(support: Boolean) {}
        override fun deviceIsNull() {}
        override fun deviceNotNull(device: DeviceBean) {}
        override fun deviceOffline() {}
        override fun deviceError(
            code: Int,
            msg: String?,
            action: BleAlarmAction,
            devId: String?,
            alarmTimerBean: AlarmTimerBean?
        ) {
        }

        // For example, code "0" gives fail(5, detail), while null or "1001" gives fail(2, detail).
        // Without a caller callback, the use case is still destroyed.
        override fun error(code: String?, detail: String) {
            if (null != code && ERROR_DEVICE == code) {
                if (mCallBack != null) {
                    mCallBack!!.fail(5, detail)
                }
            } else {
                if (mCallBack != null) {
                    mCallBack!!.fail(2, detail)
                }
            }
            if (mUseCase != null) {
                mUseCase!!.onDestroy()
            }
        }
    }
    /**
     * Handles the BLE success methods, deviceOffline, deviceError and error. The non-BLE success
     * methods are empty here.
     */
    private val bleCallback: ITimerSettingUseCase.ICallback = object : ITimerSettingUseCase.ICallback {
        override fun <D : AlarmTimerBean> newTimerInfo(data: D) {}
        override fun <D : AlarmTimerBean> updateSuccess(data: D) {}
        override fun <D : AlarmTimerBean> addNewTimerSuccess(data: D) {}
        override fun <D : AlarmTimerBean> bleUpdateSuccess(data: D) {
            val mList: MutableList<D> = ArrayList()
            mList.add(data)
            if (mCallBack != null) {
                mCallBack!!.successful(mList)
            }
            if (mUseCase != null) {
                mUseCase!!.onDestroy()
            }
        }

        override fun <D : AlarmTimerBean> bleAddNewTimerSuccess(data: D) {
            val mList: MutableList<D> = ArrayList()
            mList.add(data)
            if (mCallBack != null) {
                mCallBack!!.successful(mList)
            }
            if (mUseCase != null) {
                mUseCase!!.onDestroy()
            }
        }

        override fun supportTimerNotice(support: Boolean) {}
        override fun deviceIsNull() {}
        override fun deviceNotNull(device: DeviceBean) {}
        // Offline is reported as code 1 with an empty message.
        override fun deviceOffline() {
            if (mCallBack != null) {
                mCallBack!!.fail(1, "")
            }
            if (mUseCase != null) {
                mUseCase!!.onDestroy()
            }
        }

        override fun deviceError(
            code: Int,
            msg: String?,
            action: BleAlarmAction,
            devId: String?,
            alarmTimerBean: AlarmTimerBean?
        ) {
            // Only the code is checked. A null msg becomes "", and action, devId and
            // alarmTimerBean are not read.
            if (code == REQUEST_TIME_OUT) {
                if (mCallBack != null) {
                    mCallBack!!.fail(4, msg ?: "")
                }
            } else {
                if (mCallBack != null) {
                    mCallBack!!.fail(3, msg ?: "")
                }
            }
            if (mUseCase != null) {
                mUseCase!!.onDestroy()
            }
        }

        // Uses the same mapping as wifiCallback.error: "0" gives 5, anything else gives 2, and the
        // use case is destroyed afterwards.
        override fun error(code: String?, detail: String) {
            if (null != code && ERROR_DEVICE == code) {
                if (mCallBack != null) {
                    mCallBack!!.fail(5, detail)
                }
            } else {
                if (mCallBack != null) {
                    mCallBack!!.fail(2, detail)
                }
            }
            if (mUseCase != null) {
                mUseCase!!.onDestroy()
            }
        }
    }
}
