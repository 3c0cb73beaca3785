/*
 * Holds the state behind a camera QR-code pairing page: it requests an activator token, keeps it
 * alive by refreshing it on a timer, and can scan over Bluetooth for IPC devices. createToken
 * stores the token, posts it to tokenCreateLiveData and arms a main-thread Handler. Seven minutes
 * later the Handler calls refreshToken, whose success posts true and rearms the timer, so
 * refreshes repeat until cancelRefreshToken clears the Handler. A failure in either step posts
 * false to tokenRefreshLiveData, and IPC devices found by the scan are appended to mScanDeviceList
 * and posted to scanDeviceResult.
 */
package com.calverex.smart.activator.device.guide.viewmodel

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.calverex.sdk.os.ThingOSActivator
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.utils.DynmicConfigManager
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.android.ble.api.ScanType
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.api.IThingDataCallback

class CameraQrCodeViewModel(application: Application) : AndroidViewModel(application){

    /**
     * Set by createToken and sent by refreshToken; mSsid and mPassword are not read anywhere in
     * this class.
     */
    var mToken : String? = null
    var mSsid : String? = null
    var mPassword : String? = null


    /**
     * Receives true after each successful refresh, and false when a refresh or the initial token
     * request fails.
     */
    val tokenRefreshLiveData = MutableLiveData<Boolean>()

    val tokenCreateLiveData = MutableLiveData<String>()


    /**
     * 7 * 60 * 1000 = 420000 ms, the wait before each token refresh.
     */
    private val refreshTimeOut = 7 * 60 * 1000L

    //蓝牙的监听
    private var bleScanObserver: ThingActivatorScanKey? = null

    //已搜索的IPC设备
    val mScanDeviceList = mutableListOf<ThingActivatorScanDeviceBean>()

    private val _scanDevice = MutableLiveData<ThingActivatorScanDeviceBean>()
    /**
     * Exposes the same MutableLiveData object as _scanDevice, not a read-only view of it.
     */
    val scanDeviceResult : MutableLiveData<ThingActivatorScanDeviceBean> = _scanDevice

    /**
     * 开始刷新token
     */
    fun startRefreshToken(){
        logi("startRefreshToken --- token :$mToken")
        // The Handler refreshes on any message it receives; each call queues one more message, so
        // calling this twice without cancelRefreshToken runs two refreshes and two rearmed timers
        // per cycle.
        mRefreshHandler.sendEmptyMessageDelayed(604, refreshTimeOut)
    }

    /**
     * 扫描IPC设备
     */
    fun startScanIpcDevice(){
        // Only an explicit false from the config skips the scan.
        if (DynmicConfigManager.getPairAutoStartIpc() == false) {
            return
        }
        logi("startScanIpcDevice ---")
        val scanDeviceManager = ThingActivatorCoreKit.getScanDeviceManager()
        val start = scanDeviceManager.startScan(
            ThingActivatorScanBuilder().apply {
                context = getApplication<Application>()
                scanTypeList = arrayListOf(
                    ThingActivatorScanType.BLUETOOTH,
                )
                blueScanDeviceTypeList = arrayListOf(
                    ScanType.SINGLE
                )
                extensions = mapOf("device_type" to "ipc")
                // Scan timeout of 2 * 60 * 1000 = 120000 ms, handed to the scan manager.
                millisTimeOut = 2 * 60 * 1000L
            },
            object : ThingActivatorScanCallback {
                override fun deviceFound(deviceBean: ThingActivatorScanDeviceBean) {
                    // Non-IPC results are dropped and duplicates are not checked; postValue can be
                    // called from any thread, and if several devices arrive before delivery,
                    // observers may see only the latest while mScanDeviceList keeps them all.
                    if (deviceBean.isIpcDevice()) {
                        logi("startScanIpcDevice : deviceFound --- deviceBean : $deviceBean")
                        mScanDeviceList.add(deviceBean)
                        ThingActivatorEventPointsUploadKit.getInstance().qrCodeScanPageFindIpcBleWifiDevice(
                            deviceBean.pid,deviceBean.uniqueId
                        )
                        _scanDevice.postValue(deviceBean)
                    }
                }

                override fun deviceUpdate(deviceBean: ThingActivatorScanDeviceBean) {}

                override fun deviceRepeat(deviceBean: ThingActivatorScanDeviceBean) {}

                override fun scanFinish() {
                    logi("startScanIpcDevice : scanFinish ---")
                }

                override fun scanFailure(failureBean: ThingActivatorScanFailureBean) {

                }
            })
        // The key is kept so stopScanIpcDevice can stop this same scan; it is not cleared after
        // stopping.
        bleScanObserver = start
    }

    fun stopScanIpcDevice() {
        bleScanObserver?.let { it ->
            ThingActivatorCoreKit.getScanDeviceManager().stopScan(it)
        }
    }

    fun cancelRefreshToken(){
        logi("refreshToken currentRefreshTimeOutJob is Active ,cancel!")
        // Passing null removes every pending message, which ends the refresh chain; a refresh
        // already in flight can still rearm the timer when it succeeds.
        mRefreshHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 刷新 Token
     */
    fun refreshToken(){
        logi("refreshToken --- token : $mToken")
        // Sends the current mToken, which is still null if createToken has not succeeded.
        ThingOSActivator.deviceActivator()
            .refreshActivatorToken(mToken, object : IThingDataCallback<Boolean> {
                // Rearming only on success means a failed refresh stops the cycle until the page
                // starts it again.
                override fun onSuccess(result: Boolean?) {
                    tokenRefreshLiveData.postValue(true)
                    //再次开始计时
                    startRefreshToken()
                }

                override fun onError(errorCode: String, errorMessage: String) {
                    tokenRefreshLiveData.postValue(false)
                }
            })

    }

    /**
     * 创建 Token
     */
    fun createToken(){
        ThingActivatorDeviceCoreKit.getActivatorInstance().getActivatorToken(
            SDKOperateManager.getSpaceId(),
                object : IThingActivatorGetToken {
                    override fun onSuccess(token: String?) {

                        logi("createToken token = $token")
                        // A null or empty token is ignored: nothing is posted and no refresh is
                        // scheduled.
                        if (!TextUtils.isEmpty(token)) {
                            mToken = token
                            tokenCreateLiveData.postValue(token!!)
                            startRefreshToken()
                        }
                    }

                    override fun onFailure(errorCode: String?, errorMsg: String?) {
                        loge("createToken onFailure : errorCode = $errorCode,errorMsg = $errorMsg")
                        // Reported like a failed refresh, so the page offers to try again.
                        tokenRefreshLiveData.postValue(false)
                    }
                }
        )
    }


    /**
     * Bound to the main Looper, so refreshToken starts on the main thread; returning true marks
     * each message as handled, and the methods above only reach this field after construction has
     * finished.
     */
    private val mRefreshHandler = Handler(Looper.getMainLooper()) {
        refreshToken()
        true
    }

}
