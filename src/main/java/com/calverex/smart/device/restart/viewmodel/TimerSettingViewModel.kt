/*
 * Prepares the values shown on a timer settings screen and sends the timer's changes to
 * DeviceRestartManager. initData stores a DeviceTimerWrapperBean and immediately publishes the
 * picker time, repeat loops and on/off status as LiveData. updateDeviceTimer builds a parameter
 * map whose shape depends on the bean's mode and passes it with the device ID to deviceRestart.
 */
package com.calverex.smart.device.restart.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.device.restart.bean.DeviceTimerWrapperBean
import com.calverex.smart.device.restart.business.DeviceRestartManager
import com.calverex.smart.device.restart.utils.toMutable
import java.text.SimpleDateFormat
import java.util.Date

class TimerSettingViewModel : ViewModel() {

    private var deviceTimerData: DeviceTimerWrapperBean? = null
    val defaultPickerTimer: LiveData<String> = MutableLiveData()
    val loops: LiveData<String> = MutableLiveData()
    val status: LiveData<Boolean> = MutableLiveData()

    fun initData(bean: DeviceTimerWrapperBean?) {
        deviceTimerData = bean;
        initView();
    }

    private fun initView() {
        // For mode 2 the bean's time and status are ignored, so the picker starts at the current
        // local time, such as "09:05", and status is true.
        if (deviceTimerData?.mode == 2) {
            val dateFormat = SimpleDateFormat("HH:mm")
            val time = dateFormat.format(Date())
            defaultPickerTimer.toMutable().value = time;
            status.toMutable().value = true;
        } else {
            defaultPickerTimer.toMutable().value = deviceTimerData?.time;
            status.toMutable().value = deviceTimerData?.isStatus;
        }
        loops.toMutable().value = deviceTimerData?.loops;
    }

    fun updateDeviceTimer(deviceID: String, data: DeviceTimerWrapperBean?) {
        val params = hashMapOf<String, Any?>();
        // Mode 2 sends the whole bean inside a one-item "timers" list, while other modes send tid,
        // loops, time and status as separate keys.
        if (data?.mode == 2) {
            params.put("rebootType", "add")
            val timers = ArrayList<DeviceTimerWrapperBean?>()
            timers.add(data)
            params.put("timers", timers)
        } else {
            params.put("rebootType", "update")
            params.put("tid", data?.tid)
            params.put("loops", data?.loops)
            params.put("time", data?.time)
            params.put("status", data?.isStatus)
        }
        DeviceRestartManager.getInstance().deviceRestart(deviceID, params as HashMap<String, Any>);
    }
}
