/*
 * Backs the screen that adds or edits a timer. initData stores the wrapper bean and builds the use
 * case with this object as its callback. It then restores each dp's selected option from the saved
 * JSON value and publishes the timer's fields to LiveData. Edits to the remark, loops and push
 * switch are written straight into the wrapper's AlarmTimerBean and mirrored into LiveData.
 * savaTimer turns the picker input into 24-hour time, rebuilds the dp value JSON and calls add or
 * update by mode. The use-case callbacks then clear the loading flag and either close the screen
 * or post an error.
 */
package com.calverex.smart.timer.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.ThingCommonUtil
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import com.calverex.smart.timer.ui.enums.TIME_MODE
import com.calverex.smart.timer.ui.util.toMutable
import com.calverex.smart.timer.ui.util.StatServiceUtil
import com.calverex.smart.timer.usecase.api.ITimerSettingUseCase
import com.calverex.smart.timer.usecase.impl.TimerUseCaseManager
import com.calverex.smart.timing.api.enums.BleAlarmAction
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.bean.AlarmDpBean
import com.calverex.stencil.bean.AlarmTimerWrapperBean

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Timer Setting VM
 *
 */
open class TimerSettingViewModel : ViewModel(), ITimerSettingUseCase.ICallback {


    companion object {
        /**
         * Passed as the log type to StatServiceUtil.recordLog: LOG_REMARK when a non-empty remark
         * is confirmed, LOG_PUSH when a save succeeds and the screen finishes.
         */
        const val LOG_REMARK = 1
        const val LOG_PUSH = 2
    }

    private val TAG: String = "TimerSettingViewModel"

    /**
     * Each LiveData is exposed read-only and is written only inside this class through
     * toMutable().
     */
    val finishActivity: LiveData<Boolean> = MutableLiveData()
    val isSupporPush: LiveData<Boolean> = MutableLiveData()
    val isAppPush: LiveData<Boolean> = MutableLiveData()
    val showLoding: LiveData<Boolean> = MutableLiveData()
    val showErrorTip: LiveData<Result> = MutableLiveData()
    val nullDevice: LiveData<Boolean> = MutableLiveData()
    /**
     * Carries a timezone ID that differs from the phone's, taken from the group in initView or
     * from the device in deviceNotNull; an empty ID is never posted.
     */
    val gcmTip: LiveData<String> = MutableLiveData()
    val isGroup: LiveData<Boolean> = MutableLiveData()
    val deviceBean: LiveData<DeviceBean> = MutableLiveData()

    /**
     * AddNewTimer = 0; EditTimer = 1;
     */
    val timerMode: LiveData<Int> = MutableLiveData()
    val remark: LiveData<String> = MutableLiveData()
    val loops: LiveData<String> = MutableLiveData()
    val crashError: LiveData<String> = MutableLiveData()
    val alarmDpList: LiveData<List<AlarmDpBean>> = MutableLiveData()
    /**
     * Picker start time: the current clock time as "HH:mm" for a new timer, or the saved time
     * string when editing.
     */
    val defaltPickerTimer: LiveData<String> = MutableLiveData()

    // timer taskName
    private var mTaskName = ""

    // AlarmTimerWrapperBean
    private var mAlarmTimerWrapperBean: AlarmTimerWrapperBean? = null

    // timerusecase interface
    protected var timerUS: ITimerSettingUseCase? = null

    // devId
    protected var mDevId: String? = null


    /**
     * init data
     *
     * @param wrapperBean
     * @param taskName
     * @param repository
     */
    fun initData(wrapperBean: AlarmTimerWrapperBean?, taskName: String?, repository: ITimerSettingRepository) {
        // Most methods below dereference this bean with !!, so initData must run before them.
        mAlarmTimerWrapperBean = wrapperBean
        mDevId = wrapperBean?.devId
        // A null or empty taskName keeps the previous value, which starts as "".
        if (!taskName.isNullOrEmpty()) mTaskName = taskName
        // The use case must exist before buildSelectItem (getSchema) and initView (notice,
        // timezone and device checks) call it.
        initUseCase(repository)
        // Runs before initView so that alarmDpList is published with realSelected already
        // restored.
        buildSelectItem()
        initView()
    }

    /**
     * init ITimerSettingUseCase
     *
     * @param repository
     */
    protected open fun initUseCase(repository: ITimerSettingRepository) {
        timerUS = TimerUseCaseManager.getNewTimerSettingUseCase(repository, this)
    }

    /**
     * check device GCM and supportTimerNotice
     */
    private fun initView() {
        // Mode 0 means adding a new timer and 1 means editing one, as the timerMode field's
        // comment states.
        timerMode.toMutable().value = mAlarmTimerWrapperBean?.mode
        // A null alias or loops value is published as "" so observers never receive null text.
        remark.toMutable().value = mAlarmTimerWrapperBean!!.alarmTimerBean.aliasName ?: ""
        loops.toMutable().value = mAlarmTimerWrapperBean!!.alarmTimerBean.loops ?: ""
        alarmDpList.toMutable().value = mAlarmTimerWrapperBean!!.alarmDpBeanList
        isAppPush.toMutable().value = mAlarmTimerWrapperBean!!.alarmTimerBean.isIsAppPush

        isGroup.toMutable().value = mAlarmTimerWrapperBean!!.groupId > 0

        // Only groupId 0 asks for timer-notice support; a negative groupId skips this and is
        // handled as a single device below.
        if (mAlarmTimerWrapperBean?.groupId == 0L) {
            //single device
            timerUS?.isSupportTimerNotice(mAlarmTimerWrapperBean!!.devId)
        }

        if (mAlarmTimerWrapperBean!!.groupId > 0) {
            //group
            val res = timerUS?.timezoneId
            // A null or empty group timezone posts no tip, because of the inner check. It makes
            // the group adopt the phone's zone instead: for example, res "" leads to
            // updateTimeZone(phone zone, null).
            if (res != ThingCommonUtil.getTimeZoneId()) {
                if (!res.isNullOrEmpty())
                    gcmTip.toMutable().value = res
            }
            if (res.isNullOrEmpty()) {
                timerUS?.updateTimeZone(ThingCommonUtil.getTimeZoneId(), null)
            }
        } else {
            // The answer comes back through deviceIsNull or deviceNotNull, which post nullDevice
            // or deviceBean and gcmTip.
            checkDeviceNull(mAlarmTimerWrapperBean!!.devId)
        }


        if (mAlarmTimerWrapperBean!!.mode == 0) {
            // SimpleDateFormat uses the default locale and time zone, so the default is the
            // phone's local time.
            val mSimpleDateFormat = SimpleDateFormat("HH:mm")
            defaltPickerTimer.toMutable().value = mSimpleDateFormat.format(Date())
        } else {
            defaltPickerTimer.toMutable().value = mAlarmTimerWrapperBean!!.alarmTimerBean.time
        }
    }

    /**
     * mark the selected range key of each dp from the saved timer value
     */
    private fun buildSelectItem() {
        // A new timer has no saved value to restore, so every dp keeps its initial realSelected.
        if (mAlarmTimerWrapperBean!!.mode == 0) return

        val schemaMap = timerUS?.getSchema(mAlarmTimerWrapperBean!!.devId, mAlarmTimerWrapperBean!!.groupId)
        if (schemaMap != null) {
            // The saved value is a JSON object that maps dp ID to value; for example, {"1":true}
            // gives dpId "1" and isSelected true.
            val valueMap = JSONObject.parseObject(mAlarmTimerWrapperBean!!.alarmTimerBean.value, object : TypeReference<Map<String, Any>>() {}) as Map<String, Any>
            val valueIt = valueMap.entries.iterator()
            while (valueIt.hasNext()) {
                val value = valueIt.next()
                val dpId = value.key
                val schemaBean = schemaMap[dpId]
                val isSelected = value.value
                if (schemaBean != null) {
                    // Only dp beans whose dpId matches the current map key are updated; dp IDs
                    // missing from the schema are skipped.
                    for (it in mAlarmTimerWrapperBean!!.alarmDpBeanList) {
                        if (it.dpId != null) {
                            if (it.dpId == dpId) {
                                val rangeKeys = it.rangeKeys
                                // For bool dps, realSelected becomes the index of the range key
                                // equal to the saved value. If several keys match, the last one
                                // wins. A failed cast is logged and posted to crashError instead
                                // of being thrown.
                                if (schemaBean.schemaType == "bool") {
                                    try {
                                        val selected = isSelected as Boolean
                                        for (i in rangeKeys.indices) {
                                            val key = rangeKeys[i] as Boolean
                                            if (key == selected) {
                                                it.realSelected = i
                                            }
                                        }
                                    } catch (e: Exception) {
                                        val errorMsg = e.message + "\ndevId:" + mAlarmTimerWrapperBean!!.devId +
                                                " groupID:" + mAlarmTimerWrapperBean!!.groupId + "valueMap:" +
                                                mAlarmTimerWrapperBean!!.alarmTimerBean.value
                                        L.e(TAG, "parse schema error:$errorMsg")
                                        crashError.toMutable().value = errorMsg
                                    }
                                } else if (schemaBean.schemaType == "enum" || schemaBean.schemaType == "string") {
                                    try {
                                        for (i in rangeKeys.indices) {
                                            val key = rangeKeys[i]
                                            when {
                                                isSelected is String -> if (isSelected == key) {
                                                    it.realSelected = i
                                                }
                                                isSelected is Boolean && key is Boolean -> if (isSelected == key) {
                                                    it.realSelected = i
                                                }
                                                else -> if (isSelected == key as String) {
                                                    it.realSelected = i
                                                }
                                            }
                                        }
                                    } catch (e: Exception) {
                                        val errorMsg = e.message + "\ndevId:" + mAlarmTimerWrapperBean!!.devId +
                                                " groupID:" + mAlarmTimerWrapperBean!!.groupId + "valueMap:" +
                                                mAlarmTimerWrapperBean!!.alarmTimerBean.value
                                        L.e(TAG, "parse schema error:$errorMsg")
                                        crashError.toMutable().value = errorMsg
                                    }
                                } else if (schemaBean.schemaType == "value") {
                                    val value = isSelected.toString().toInt()
                                    for (i in rangeKeys.indices) {
                                        if (rangeKeys[i] != null) {
                                            val rangeValue = rangeKeys[i].toString().toInt()
                                            if (rangeValue == value) {
                                                it.realSelected = i
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * save the remark entered in the dialog to the timer and the UI
     */
    fun getSaveListener() = object : FamilyDialogUtils.SaveListener {
        override fun onCancel() {

        }

        // An empty input clears the alias without logging; a non-empty one is stored and recorded
        // with LOG_REMARK. The LiveData is refreshed from the bean in both cases.
        override fun onConfirm(value: String): Boolean {
            if (value.isEmpty()) {
                mAlarmTimerWrapperBean!!.alarmTimerBean.aliasName = ""
            } else {
                mAlarmTimerWrapperBean!!.alarmTimerBean.aliasName = value
                StatServiceUtil.recordLog(value, LOG_REMARK)
            }
            remark.toMutable().value = (mAlarmTimerWrapperBean!!.alarmTimerBean.aliasName ?: "")
            return true
        }
    }

    /**
     * set push switch status
     */
    fun setSwitchStatus(status: Boolean) {
        // Only the bean changes; the isAppPush LiveData keeps the value posted in initView.
        mAlarmTimerWrapperBean!!.alarmTimerBean.isIsAppPush =  status
    }

    /**
     * Converts 12-hour input to 0–23: 12 PM stays 12, 3 PM becomes 15, 12 AM becomes 0 and 9 AM
     * stays 9. Any isPm other than 1 is treated as AM. In other modes the hour is returned
     * unchanged.
     */
    private fun getHour(timerMode: TIME_MODE, hour: Int, isPm: Int): Int {
        var h = hour
        if (timerMode == TIME_MODE.MODE_12) {
            h = when (isPm) {
                1 -> if (h == 12) 12 else h + 12
                else -> if (h == 12) 0 else h
            }
        }

        return h
    }

    /**
     * set timer
     */
    fun savaTimer(timerMode: TIME_MODE, hour: Int, minute: Int, isPm: Int) {
        mAlarmTimerWrapperBean?.let {
            val mHour = getHour(timerMode, hour, isPm)
            // The stored time is the converted hour and the minute, each passed through
            // CommonUtil.formatTimer and joined with ":".
            it.alarmTimerBean.time = CommonUtil.formatTimer(mHour) + ":" + CommonUtil.formatTimer(minute)

            val dpMap = HashMap<String, Any>()
            // Rebuilds the value JSON from each dp's selected range key. For example, rangeKeys
            // [true, false] with realSelected 1 stores "dpId": false. Dps with a null ID or null
            // keys, or with an index past the end, are left out.
            for (alarmDpBean in it.alarmDpBeanList) {
                if (alarmDpBean != null && alarmDpBean.dpId != null && alarmDpBean.rangeKeys != null) {
                    alarmDpBean.realSelected
                    if (alarmDpBean.rangeKeys.size > alarmDpBean.realSelected) {
                        dpMap[alarmDpBean.dpId] = alarmDpBean.rangeKeys[alarmDpBean.realSelected]
                    }
                }
            }
            // This overwrites the previous value, so dps left out above are dropped from the saved
            // timer.
            it.alarmTimerBean.value = JSONObject.toJSONString(dpMap)

            // A mode other than 0 or 1 still updates time and value on the bean but sends no
            // request.
            if (it.mode == 0) {
                addNewTimer(mTaskName, it.alarmTimerBean)
            } else if (it.mode == 1) {
                updateTimer(it.alarmTimerBean)
            }
        }

    }

    /**
     * set loops
     */
    fun savaLoop(loops: String) {
        // The bean is updated only if initData has set it, but the loops LiveData is always
        // published.
        val timer = mAlarmTimerWrapperBean?.alarmTimerBean
        timer?.apply {
            this.loops = loops
        }
        this.loops.toMutable().value = loops
    }

    /**
     * add a new timer
     *
     * @param taskName
     * @param timer
     */
    open fun addNewTimer(taskName: String?, timer: AlarmTimerBean) {
        // Loading stays visible until addNewTimerSuccess or error clears it.
        showLoding.toMutable().value = true
        timerUS?.addNewTimer(taskName, mAlarmTimerWrapperBean!!.devId, mAlarmTimerWrapperBean!!.groupId, timer)
    }

    /**
     * update a timer
     *
     * @param timer
     */
    open fun updateTimer(timer: AlarmTimerBean) {
        // Loading stays visible until updateSuccess or error clears it.
        showLoding.toMutable().value = true
        timerUS?.updateTimer(mAlarmTimerWrapperBean!!.devId, mAlarmTimerWrapperBean!!.groupId, timer)
    }


    /**
     * get device detail data
     *
     * @param id
     */
    fun getDeviceBean(id: String): DeviceBean? = timerUS?.getDeviceBean(id)

    fun updateDevTimeZone(id: String) {

    }

    /**
     * check whether the device exists
     *
     * @param id
     */
    fun checkDeviceNull(id: String) {
        timerUS?.checkDeviceNull(id)
    }


    /**
     * record log
     *
     * @param data
     */
    fun finish(data: AlarmTimerBean) {
        // Logs the saved timer with LOG_PUSH, then signals the screen to close.
        StatServiceUtil.recordLog(data, LOG_PUSH)
        finishActivity.toMutable().value = true
    }

    override fun <D : AlarmTimerBean> newTimerInfo(data: D) {

    }

    /**
     * Both the update and add success callbacks hide loading and finish with the returned timer.
     */
    override fun <D : AlarmTimerBean> updateSuccess(data: D) {
        showLoding.toMutable().value = false
        finish(data)
    }

    override fun <D : AlarmTimerBean> addNewTimerSuccess(data: D) {
        showLoding.toMutable().value = false
        finish(data)
    }

    override fun <D : AlarmTimerBean> bleUpdateSuccess(data: D) {

    }

    override fun <D : AlarmTimerBean> bleAddNewTimerSuccess(data: D) {

    }

    override fun supportTimerNotice(isSupport: Boolean) {
        isSupporPush.toMutable().value = isSupport
    }

    /**
     * Hides loading and posts the code and detail together so the screen can show one error tip.
     */
    override fun error(code: String?, detail: String) {
        showLoding.toMutable().value = false
        showErrorTip.toMutable().value = Result(code, detail)
    }

    override fun deviceOffline() {

    }

    override fun deviceError(errorCode: Int, error: String?, action: BleAlarmAction, devId: String?, timer: AlarmTimerBean?) {

    }

    override fun deviceIsNull() {
        nullDevice.toMutable().value = true
    }

    override fun deviceNotNull(device: DeviceBean) {
        deviceBean.toMutable().value = device
        // As with groups in initView, a tip is posted only when the device's timezone differs from
        // the phone's and is not empty.
        if (ThingCommonUtil.getTimeZoneId() != device.timezoneId) {
            if (device.timezoneId.isNotEmpty()) {
                gcmTip.toMutable().value = device.timezoneId
            }
        }
    }
}
