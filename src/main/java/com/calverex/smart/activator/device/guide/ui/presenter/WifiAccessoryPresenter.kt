/*
 * Watches the current space for newly added devices while a 30-second countdown runs. startConfig
 * registers the listener and starts the timer; stopConfig unregisters it, cancels the timer and
 * keeps the time left, and onDestroy calls stopConfig. Each added device whose meta marks it as a
 * Wi-Fi accessory is routed to the search result page. The view is told to show help when the
 * countdown finishes or, after a restart, once the kept threshold is reached.
 */
package com.calverex.smart.activator.device.guide.ui.presenter

import android.app.Activity
import android.os.CountDownTimer
import android.view.View

import com.calverex.smart.activator.device.guide.ui.contract.WifiAccessoryContract
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Waits for a Wi-Fi accessory to be added to the current space and opens its search result.
 */
class WifiAccessoryPresenter(val context: Activity, val mView: WifiAccessoryContract.View) :
    BasePresenter() {

    private val TAG = "WifiAccessoryPresenter"

    private val ACCESS_TYPE = "accessType"

    private val WIFI_ACCESS_TYPE = 1

    private val INTERVAL = 1 * 1000L

    private val TOTAL_TIME = 30 * 1000L

    /**
     * Remaining milliseconds at the last tick; 0 once the timer finishes.
     */
    private var millisTimer = 0L

    /**
     * Set from millisTimer in stopConfig and read on later ticks; 0 means no earlier run was
     * interrupted.
     */
    private var surplusTime = 0L

    private val relationDeviceStatusChangeListener =
        object : IThingHomeStatusListener {
            override fun onDeviceAdded(devId: String?) {
                L.d(TAG, "onDeviceAdded:devId=$devId")
                addDevice(devId)
            }

            override fun onDeviceRemoved(devId: String?) {
                L.d(TAG, "onDeviceRemoved:devId=$devId")
            }

            override fun onGroupAdded(groupId: Long) {
                L.d(TAG, "onGroupAdded:groupId=$groupId")
            }

            override fun onGroupRemoved(groupId: Long) {
                L.d(TAG, "onGroupRemoved:groupId=$groupId")
            }

            override fun onMeshAdded(meshId: String?) {
                L.d(TAG, "onMeshAdded:meshId=$meshId")
            }
        }

    private var countDownTimer = object : CountDownTimer(TOTAL_TIME, INTERVAL) {
        override fun onTick(millisUntilFinished: Long) {
            millisTimer = millisUntilFinished
            // Example: if the timer was stopped with 20000 ms left, surplusTime is 20000. After
            // startConfig restarts the full 30 s count, help appears at the first tick where 10000
            // ms or less remain.
            if (surplusTime > 0 && millisUntilFinished <= (TOTAL_TIME - surplusTime)) {
                mView.showHelpVisibility(View.VISIBLE)
            }
            L.d(
                TAG,
                "countDownTimer:millisUntilFinished=$millisUntilFinished,surplusTime=$surplusTime"
            )
        }

        override fun onFinish() {
            L.d(TAG, "countDownTimer:finish")
            millisTimer = 0L
            surplusTime = 0L
            //The search times out to display the help layout.
            mView.showHelpVisibility(View.VISIBLE)
        }
    }

    fun startConfig() {
        val curSpaceId = SDKOperateManager.getSpaceId()
        SDKOperateManager.registerRelationDeviceStatusChangeListener(
            curSpaceId,
            relationDeviceStatusChangeListener
        )
        countDownTimer.start()
    }

    fun stopConfig() {
        val curSpaceId = SDKOperateManager.getSpaceId()
        SDKOperateManager.unregisterRelationDeviceStatusChangeListener(
            curSpaceId,
            relationDeviceStatusChangeListener
        )
        // Records the time left at the last tick. If the timer had already finished, this is 0,
        // which turns off the tick check on the next run.
        surplusTime = millisTimer
        countDownTimer.cancel()
    }

    private fun addDevice(devId: String?) {
        val deviceBean = SDKOperateManager.getDeviceBean(devId!!)
        val assistActive = deviceBean?.meta?.get(ACCESS_TYPE)
        // The meta value is compared with equals, so only a boxed Int of 1 matches; other devices
        // added to the space are ignored.
        if (assistActive == WIFI_ACCESS_TYPE) {
            bindDevice(deviceBean)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopConfig()
    }


    private fun bindDevice(deviceBean: DeviceBean?) {
        RouterOperator.goToSearchResult(context, deviceBean!!)
    }
}
