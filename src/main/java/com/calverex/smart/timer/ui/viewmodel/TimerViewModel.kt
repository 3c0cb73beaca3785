/*
 * The page's requests go out through getInfo, deleteTimer and onModifyTimer to the ITimerUseCase
 * given to initData. The use case answers through the ICallback methods, which post into the live
 * data the page observes. initData has to run first: until it does, the use case is null and every
 * request is silently dropped. Clearing the view model ends the use case, so late answers stop
 * arriving.
 */
package com.calverex.smart.timer.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.timer.ui.adapter.TimerListAdapter
import com.calverex.smart.timer.ui.util.toMutable
import com.calverex.smart.timer.usecase.api.ITimerUseCase
import com.calverex.stencil.bean.AlarmDpBean
import com.calverex.stencil.bean.AlarmTimerWrapperBean

/**
 * The timer list of one device: loads it, switches a timer on or off, deletes one, and wraps a
 * timer (or a new one) for the timer page.
 */
open class TimerViewModel : ViewModel(), ITimerUseCase.ICallback, TimerListAdapter.OnModifyTimerListener {

    val listData: LiveData<List<AlarmTimerBean>> = MutableLiveData()
    val showLoading: LiveData<Boolean> = MutableLiveData()
    val showErrorTip: LiveData<Result> = MutableLiveData()
    /** the id of a timer whose switch the cloud took */
    val updateListSwitch: LiveData<String> = MutableLiveData()
    /** the id of a timer the cloud deleted */
    val deleteTimer: LiveData<String> = MutableLiveData()

    protected var mDevId: String = ""
    protected var mGwId: String = ""
    protected var mRepeatMode = 0
    protected var mTaskName: String? = null
    protected var mAlarmDpBeanList: List<AlarmDpBean> = emptyList()
    protected var mUseCase: ITimerUseCase? = null

    fun initData(devId: String, gwId: String, repeatMode: Int, taskName: String?, alarmDpBeanList: List<AlarmDpBean>?, useCase: ITimerUseCase) {
        mDevId = devId
        mGwId = gwId
        mRepeatMode = repeatMode
        mTaskName = taskName
        mAlarmDpBeanList = alarmDpBeanList ?: emptyList()
        mUseCase = useCase
    }

    open fun getInfo() {
        showLoading.toMutable().value = true
        mUseCase?.refreshList(mDevId)
    }

    fun deleteTimer(timer: AlarmTimerBean) {
        // The timer's groupId is what the use case receives as the timer id, both here and when
        // switching.
        mUseCase?.deleteSingleTimer(mDevId, timer.groupId)
    }

    override fun onModifyTimer(timer: AlarmTimerBean, open: Boolean) {
        mUseCase?.updateSingleTimerStatus(mDevId, timer.groupId, if (open) TimerUpdateEnum.OPEN else TimerUpdateEnum.CLOSE)
    }

    /** A new timer (mode 0: now, once, the dps' first values) or the given one to edit (mode 1). */
    fun getAlarmTimerWrapperBean(timer: AlarmTimerBean?): AlarmTimerWrapperBean = AlarmTimerWrapperBean().apply {
        devId = mDevId
        mode = if (timer == null) 0 else 1
        // A new timer starts with loops "0000000", which the day picker reads as once; its other
        // fields keep the bean's defaults.
        alarmTimerBean = timer ?: AlarmTimerBean().apply { loops = "0000000" }
        alarmDpBeanList = mAlarmDpBeanList
    }

    override fun <D : AlarmTimerBean> newList(list: List<D>) {
        showLoading.toMutable().value = false
        listData.toMutable().value = list
    }

    override fun syncBleDataComplete() {
    }

    override fun deleteSuccess(groupId: List<String>) {
        // setValue tells active observers at once, so each id reaches them in order. An observer
        // that is inactive at that moment gets only the last id.
        groupId.forEach { deleteTimer.toMutable().value = it }
    }

    override fun updateStatusSuccess(groupId: List<String>) {
        groupId.forEach { updateListSwitch.toMutable().value = it }
    }

    /**
     * Bluetooth answers go through the cloud ones, so the page can't tell from its live data
     * whether a delete or switch came from the device path.
     */
    override fun bleDeleteSuccess(list: List<String>) = deleteSuccess(list)

    override fun bleUpdateStatusSuccess(groupId: List<String>) = updateStatusSuccess(groupId)

    override fun deviceOffline() {
        showLoading.toMutable().value = false
    }

    override fun error(code: String?, error: String) {
        showLoading.toMutable().value = false
        showErrorTip.toMutable().value = Result(code, error)
    }

    override fun deviceError(code: Int, error: String?) {
        // The device's numeric code becomes text and a null message becomes an empty one, so the
        // page shows it like a cloud error.
        this.error(code.toString(), error ?: "")
    }

    override fun onCleared() {
        mUseCase?.onDestroy()
    }
}
