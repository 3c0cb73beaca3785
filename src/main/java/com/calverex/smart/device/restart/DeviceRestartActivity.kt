/*
 * Shows the remote reboot page for one device. The user can trigger an immediate reboot after a
 * confirmation dialog, or open a timer-setting screen for scheduled reboots. Both kinds of request
 * go through DeviceRestartManager.deviceRestart with a rebootType of "query" or "immediate". The
 * answers arrive later on a listener that is registered per device ID in initData and removed in
 * onDestroy. queryCount tracks requests sent from this page and decides whether an error toast is
 * shown. The timer row's subtitle is refreshed from wrapperBean whenever a query result or the
 * setting screen supplies one.
 */
package com.calverex.smart.device.restart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.device.restart.bean.DeviceTimerWrapperBean
import com.calverex.smart.device.restart.business.DeviceRestartManager
import com.calverex.smart.device.restart.business.IDeviceRestartResultListener
import com.calverex.smart.device.restart.utils.DeviceRestartUtils
import com.calverex.smart.uispecs.component.AdaptiveItemView
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.widget.loading.ThingLoadingToastController
import com.calverex.smart.widget.loading.api.IThingLoadingToastController
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils
import java.io.Serializable

/**
 * @description:   设备重启页
 */
class DeviceRestartActivity : BaseActivity() {
    /**
     * Read from the "device_restart_devId" extra in initData; the reboot calls use it with a
     * non-null assertion.
     */
    var deviceID: String? = null
    /**
     * Counts requests sent from this page that are still unanswered; a callback resets it straight
     * to zero instead of decrementing it.
     */
    private var queryCount = 0
    /**
     * The timer shown on the page and passed to the setting screen. Its mode is set to 1 when it
     * comes from a query result, and to 2 when it is created on the first tap.
     */
    private var wrapperBean: DeviceTimerWrapperBean? = null
    var loadingToast: IThingLoadingToastController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_restart)
        initToolbar()
        initView()
    }

    private val listener: IDeviceRestartResultListener = object : IDeviceRestartResultListener {
        override fun onQueryTimersSuccess(list: List<DeviceTimerWrapperBean>?) {
            if (queryCount > 0) {
                queryCount = 0
            }
            loadingToast?.dismiss()

            // An empty or null result leaves wrapperBean unchanged and shows the empty-timer
            // prompt; otherwise only the first timer in the list is used.
            if (list.isNullOrEmpty()) {
                findViewById<AdaptiveItemView>(R.id.rlTimerRestart).subtitle =
                    getString(R.string.remote_reboot_timer_empty) // 空值 请设置
                return
            }

            val bean = list[0]
            wrapperBean = bean
            wrapperBean?.mode = 1
            setTimerRestartSubTitle()
        }

        override fun onImmediateRestartDeviceSuccess() {
            if (queryCount > 0) {
                queryCount = 0
            }
            loadingToast?.dismiss()
            ThingToast.show(this@DeviceRestartActivity, getString(R.string.remote_reboot_immediately_success))
        }

        override fun onAddTimersSuccess(list: List<String>?) {
        }

        override fun onDeleteTimersSuccess() {
        }

        override fun onUpdateTimersSuccess() {
        }

        override fun onError(code: String?, error: String?) {
            loadingToast?.dismiss()
            // The loading toast is dismissed for every error, but a message appears only while a
            // request from this page is pending. For example, after the initial query queryCount
            // is 1, so code "1001" shows the offline text and resets the count to 0. A further
            // error with no new request then shows nothing.
            if (queryCount > 0) {
                queryCount = 0

                ThingToast.show(
                    this@DeviceRestartActivity, when (code) {
                        "1001" -> {
                            // 设备不在线
                            getString(R.string.remote_reboot_device_offline)
                        }

                        "1002" -> {
                            // 请求超时
                            getString(R.string.remote_reboot_request_timeout)
                        } // 其它错误码
                        else -> {
                            getString(R.string.remote_reboot_immediately_failure)
                        }
                    }
                )
            }
        }
    }

    private fun setTimerRestartSubTitle() {
        // An enabled timer shows the repeat text built from its loops, followed by its time. A
        // disabled timer, or no timer at all, shows the closed text.
        findViewById<AdaptiveItemView>(R.id.rlTimerRestart).subtitle = wrapperBean?.let {
            if (it.isStatus) "${
                DeviceRestartUtils.setRepeatShowTime(
                    this@DeviceRestartActivity,
                    it.loops
                )
            } ${it.time}" else "${getString(R.string.remote_reboot_timer_close)}"
        } ?: getString(R.string.remote_reboot_timer_close)
    }

    private fun initView() {
        setTitle(getString(R.string.remote_reboot))
        setDisplayHomeAsUpEnabled()

        if (null == loadingToast) {
            loadingToast = ThingLoadingToastController.newBuilder()
        }

        val activity = this@DeviceRestartActivity
        findViewById<AdaptiveItemView>(R.id.rlImmediatelyRestart).setOnClickListener {
            // 弹出确认框
            FamilyDialogUtils.showConfirmAndCancelDialog(
                activity,
                "",
                activity.getString(R.string.remote_reboot_immediately_tip),
                activity.getString(R.string.remote_reboot_immediately),
                activity.getString(com.calverex.smart.base.R.string.cancel),
                true,
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(data: Any): Boolean {
                        loadingToast?.show(activity)
                        queryCount++

                        DeviceRestartManager.getInstance().deviceRestart(
                            deviceID!!,
                            HashMap<String, Any>().apply { this["rebootType"] = "immediate" }
                        )
                        return true
                    }

                    override fun onCancel(data: Any): Boolean {
                        return true
                    }
                })
        }

        // With no queried timer, a new one in mode 2 is sent. Request code 4 must match the check
        // in onActivityResult for the edited timer to come back.
        findViewById<AdaptiveItemView>(R.id.rlTimerRestart).setOnClickListener {
            if (null == wrapperBean) {
                wrapperBean = DeviceTimerWrapperBean().apply { mode = 2 }
            }

            val intent = Intent()
            intent.putExtra("device_timer_data", wrapperBean as Serializable?)
            intent.putExtra("device_restart_devId", deviceID)
            intent.setClass(activity, DeviceRestartTimerSettingActivity::class.java)
            ActivityUtils.startActivityForResult(
                activity,
                intent,
                4,
                0,
                false
            )
        }

        // Runs last, so the click listeners and the loading toast already exist when the first
        // query shows that toast.
        initData()
    }

    private fun initData() {
        deviceID = intent.getStringExtra("device_restart_devId")

        // Without a device ID no listener is registered and no query is sent, so no callback ever
        // updates the page.
        deviceID?.also {
            DeviceRestartManager.getInstance().addDeviceRestartResultListener(deviceID!!, listener)
            queryDeviceTimerData()
        }
    }

    private fun queryDeviceTimerData() {
        queryCount++
        DeviceRestartManager.getInstance().deviceRestart(
            deviceID!!,
            HashMap<String, Any>().apply { this["rebootType"] = "query" })
        loadingToast?.show(this@DeviceRestartActivity)
    }


    override fun onDestroy() {
        super.onDestroy()

        // Unregisters with the same device ID and listener instance that initData registered.
        deviceID?.run {
            DeviceRestartManager.getInstance().removeDeviceRestartResultListener(
                deviceID.toString(), listener
            )
        }
    }

    override fun getPageName(): String {
        return "DeviceRestartActivity"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request code 4 that carries a timer replaces wrapperBean; a
        // cancelled screen keeps the previous timer and subtitle.
        if (resultCode == Activity.RESULT_OK && requestCode == 4 && data != null) {
            val wrapperB =
                data.getSerializableExtra("device_timer_data")
            if (wrapperB != null) {
                wrapperBean = wrapperB as DeviceTimerWrapperBean
                setTimerRestartSubTitle()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
