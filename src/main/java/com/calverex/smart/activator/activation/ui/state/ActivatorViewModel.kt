/*
 * Runs the batch move of Bluetooth devices onto Wi-Fi and publishes its progress through four
 * LiveData fields. startActivator gives each device its own ActivatorRepository, keyed by devId.
 * Each repository's callbacks update the bean's activatorState and post to activatorResult, and a
 * failure with code 3 also posts to deviceNetWorkError. A Bluetooth state receiver, which the
 * caller registers and unregisters, reports in bleStateChange whether the adapter turned off.
 */
package com.calverex.smart.activator.activation.ui.state

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.activator.activation.ui.data.bean.ActivatorBean
import com.calverex.smart.activator.activation.ui.data.bean.ActivatorStateEnum
import com.calverex.smart.activator.activation.ui.data.respository.ActivatorRepository
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * The batch cloud activation: the chosen devices with network and password, each device's result
 * (null: one more device activated, else the failure message), a wrong network or password, and
 * Bluetooth turned off.
 */
class ActivatorViewModel : ViewModel() {

    val activatorList = MutableLiveData<Triple<String, String, List<ActivatorBean>>>()
    val activatorResult = MutableLiveData<String?>()
    val deviceNetWorkError = MutableLiveData<Int>()
    val bleStateChange = MutableLiveData<Boolean>()

    /** One repository a device: each keeps its own online wait. */
    private val repositories = HashMap<String, ActivatorRepository>()
    private val checker = ActivatorRepository()

    private val blueReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val state = intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            // True only for STATE_OFF; a null intent makes state null and a missing extra gives
            // ERROR, so both report false.
            bleStateChange.value = state == BluetoothAdapter.STATE_OFF
        }
    }

    fun registerBlueReceiver(context: Context) {
        context.registerReceiver(blueReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    fun unRegisterReceiver(context: Context) {
        // runCatching swallows the exception Android throws for a receiver that is not registered,
        // so a second call does nothing.
        runCatching { context.unregisterReceiver(blueReceiver) }
    }

    fun isDeviceOnline(deviceBean: DeviceBean): Boolean = checker.isDeviceOnline(deviceBean)

    fun postActivatorList(wifiName: String, wifiPwd: String, list: List<ActivatorBean>) {
        set(activatorList, Triple(wifiName, wifiPwd, list))
    }

    fun startActivator(wifiName: String, wifiPwd: String, list: List<ActivatorBean>) {
        list.forEach { bean ->
            val devId = bean.deviceBean?.devId ?: ""
            // Beans without a deviceBean all fall back to one key and share one repository, and
            // starting a device again reuses its repository instead of making another.
            val repository = repositories.getOrPut(devId) { ActivatorRepository() }
            repository.startActivator(bean.deviceBean, wifiName, wifiPwd, TIMEOUT, {
                bean.activatorState = ActivatorStateEnum.COMPLETE
                set(activatorResult, null)
            }, { code, msg ->
                bean.activatorState = ActivatorStateEnum.FAIL
                if (code == DEVICE_NETWORK_ERROR) {
                    set(deviceNetWorkError, code)
                }
                set(activatorResult, msg ?: code.toString())
            })
        }
    }

    fun stopActivator(list: List<ActivatorBean>) {
        list.forEach { repositories[it.deviceBean?.devId ?: ""]?.stopActivator(it.deviceBean) }
    }

    private fun <T> set(data: MutableLiveData<T>, value: T) {
        // LiveData.value may only be set on the main thread, so callbacks arriving on other
        // threads use postValue, which delivers later on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) data.value = value else data.postValue(value)
    }

    companion object {
        /**
         * 2 × 60 × 1000 = 120000 ms, the wait passed to each device's repository.
         */
        private const val TIMEOUT = 2 * 60 * 1000L
        /** the device did not reach the network (wrong password or no such network) */
        private const val DEVICE_NETWORK_ERROR = 3
    }
}
