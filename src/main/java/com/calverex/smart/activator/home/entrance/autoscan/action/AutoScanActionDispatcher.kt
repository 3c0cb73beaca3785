/*
 * Turns auto-scan results into dialogs, page jumps and gateway notifications for an activity held
 * only through a WeakReference, so each action that needs the activity does nothing once it is
 * gone. A scan failure reads the current gateway list and shows one of two tip dialogs, stored in
 * mGatewayDialog so a repeated failure is ignored while one is showing. Gateway choices from the
 * tip flow or from showChooseGatewayDialogAndNotify end in AutoScanLiveData.notifyCurrentGateway.
 */
package com.calverex.smart.activator.home.entrance.autoscan.action

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.home.entrance.livedata.AutoScanLiveData
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.calverex.smart.activator.ui.kit.data.dataFetch.DataFetchManager
import com.calverex.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog
import com.calverex.smart.activator.ui.kit.utils.CommonServiceManager
import com.calverex.smart.activator.ui.kit.utils.UrlUtil
import com.calverex.smart.android.user.api.ICommonConfigCallback
import com.calverex.smart.android.user.bean.CommonConfigBean
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.ToastUtil
import java.lang.ref.WeakReference

class AutoScanActionDispatcher(activity: Activity) {

    private val mActivity = WeakReference(activity)
    /**
     * Holds only the latest tip dialog. The chooser opened by showChooseGateWayDialog is never
     * stored here, so it does not block a later failure.
     */
    private var mGatewayDialog: Dialog? = null
    fun dispatchScanFailure(errorType: Int) {

        val gatewayList = DataFetchManager.getCurrentGatewayList()

        // Only errorType 120 is handled. Any other value, or an empty gateway list, shows nothing.
        if (errorType == 120) {
            if (mGatewayDialog?.isShowing == true) {
                return
            }
            when {
                gatewayList.size == 1 -> {
                    popUpGwSubOverLimitTip {

                    }
                }

                // With two or more gateways the user may pick another one. The picked id and name,
                // or two empty strings on cancel, are pushed to AutoScanLiveData.
                gatewayList.size > 1 -> {
                    popUpGwSubLimitShiftTip(gatewayList) {
                        AutoScanLiveData.notifyCurrentGateway(it.first, it.second)
                    }
                }
            }
        }
    }

    private fun popUpGwSubOverLimitTip(clicker: () -> Unit) {
        // Shows nothing if the activity is gone. Both buttons run the same clicker.
        mActivity.get()?.let {
            mGatewayDialog = FamilyDialogUtils.showConfirmDialog(
                it,
                "",
                it.getString(R.string.current_sub_devices_over_the_limit),
                it.getString(R.string.got_it),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        clicker.invoke()
                    }

                    override fun onCancelClick() {
                        clicker.invoke()
                    }
                }
            )
        }
    }

    private fun popUpGwSubLimitShiftTip(
        gwList: List<DeviceGatewayBean>,
        action: (Pair<String, String>) -> Unit
    ) {
        mActivity.get()?.let {
            mGatewayDialog = FamilyDialogUtils.showConfirmAndCancelDialog(
                it,
                it.getString(R.string.thing_activator_zigbee_over_limit_title),
                it.getString(R.string.thing_activator_zigbee_over_limit_message),
                it.getString(R.string.thing_activator_zigbee_over_limit_confirm),
                it.getString(R.string.thing_cancel),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    // Confirm opens the bottom chooser over the same list and passes action on
                    // unchanged.
                    override fun onConfirmClick() {
                        showChooseGateWayDialog(it, gwList, action)
                    }

                    override fun onCancelClick() {
                        action.invoke(Pair("", ""))
                    }
                }
            )
        }
    }

    /**
     * A choice passes the gateway's id and name to action, and cancel passes two empty strings;
     * both then dismiss the chooser. Skip only dismisses and never calls action.
     */
    fun showChooseGateWayDialog(
        context: Context,
        gwList: List<DeviceGatewayBean>,
        action: (Pair<String, String>) -> Unit
    ) {
        val chooseGatewayDialog = BottomChooseGatewayDialog(context, gwList, true)
        chooseGatewayDialog.setGatewayChooseListener(object :
            BottomChooseGatewayDialog.GatewayChooseListener {
            override fun onGatewayChoose(deviceId: String, deviceName: String) {
                action.invoke(Pair(deviceId, deviceName))
                chooseGatewayDialog.dismiss()
            }

            override fun onCancel() {
                action.invoke(Pair("", ""))
                chooseGatewayDialog.dismiss()
            }

            override fun onSkip() {
                chooseGatewayDialog.dismiss()
            }
        })
        chooseGatewayDialog.show()
    }

    /**
     * Fetches the gateway list again at call time, then notifies AutoScanLiveData with whatever
     * the chooser reports.
     */
    fun showChooseGatewayDialogAndNotify(context: Context) {
        val currentGatewayList = DataFetchManager.getCurrentGatewayList()
        showChooseGateWayDialog(context, currentGatewayList) {
            AutoScanLiveData.notifyCurrentGateway(it.first, it.second)
        }
    }

    fun jumpSearchFailureUrl() {
        mActivity.get()?.let {
            // The activity is resolved before the request and used inside the callback. An empty
            // search_failure_url opens nothing, and an error shows the network error tip.
            CommonServiceManager.getHelpUrl(object : ICommonConfigCallback {
                override fun onSuccess(configBean: CommonConfigBean) {
                    if (!TextUtils.isEmpty(configBean.search_failure_url)) {
                        UrlUtil.gotoHelpUrl(it, configBean.search_failure_url, "")
                    }
                }

                override fun onError(code: String, error: String) {
                    NetworkErrorHandler.showErrorTip(it, code, error)
                }
            })
        }
    }

    fun jumpSearchHelpUrl() {
        DataFetchManager.getWebHelpUrl { code: String?, msg: String?, url: String? ->
            mActivity.get()?.let {
                if (code == "0") {
                    UrlUtil.gotoHelpUrl(it, url, "")
                } else {
                    ToastUtil.showToast(it, msg)
                }
            }
        }

    }

    fun jumpSysWifiSetting() {
        mActivity.get()?.let {
            // This action string is the value of Settings.ACTION_WIFI_SETTINGS.
            val intent = Intent("android.settings.WIFI_SETTINGS")
            it.startActivity(intent)
        }
    }


    fun jumpWifiInput() {
        mActivity.get()?.let {
            ActivatorInputWifiManager.launchInputWifi(it, wifiCallback = JumpWifiInputCallback())
        }
    }
}
