/*
 * Drives a Wi-Fi list screen that steers the user toward a usable network. Construction registers
 * mCb with the shared scan manager. refreshWifiList shows a full-page loader and starts a scan.
 * When the result arrives, mCb does one of two things: if the current network appears among
 * entries of frequency type 1 or 3, it leaves the input flow; otherwise it converts the results
 * into list items, caches them in the view model and hands them to the latest success callback.
 * Clicks walk up the fragment tree to find a NavController, and onDestory undoes the registration
 * made at construction.
 */
package com.calverex.smart.activator.input.wifi.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.transformWifiScanBean
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.common.scanhelper.SmartWifiScanManager.INSTANCE as SmartWifiScanManager
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.toast.ThingToast

class WifiFreqTypePresenter(
    mContext: Context,
    viewModel: InputWifiHomeViewModel,
    fragment: Fragment,
    successCb: (List<AbsWifiListDataOperator.WifiListItemBean>) -> Unit,
    failureCb: ((String, String) -> Unit)?
) : AbsWifiListDataOperator(mContext, viewModel, fragment) {

    private val TAG = "WifiFreqTypePresenter"


    override fun skipWifiInputVisible(): Boolean {
        return false
    }

    /**
     * Rows come from the list cached by the last successful scan, so the screen can show them
     * without scanning again.
     */
    override fun getInitListData(): MutableList<WifiListItemBean> {
        return mViewModel.resumeStateDisplayedWifiList
    }

    override fun titleName(): String {
        return getString(R.string.thing_detect_network_status)
    }

    override fun refreshFinishTitleName(): String {
        return getString(R.string.activator_wifi_not_available_please_change)
    }

    /**
     * Reports through mSuccessCallback and mFailureCallback rather than fixed lambdas, so each
     * result goes to whichever callbacks were set most recently.
     */
    private val mCb: IThingDataCallback<List<WifiScanBean>> =
        object : IThingDataCallback<List<WifiScanBean>> {
            override fun onSuccess(result: List<WifiScanBean>?) {
                // The loader shown by refreshWifiList is hidden on both the success and the error
                // path.
                ProgressUtils.hideLoadingViewFullPage()
                "refreshWifiList onSuccess ".loge(TAG)
                if (!result.isNullOrEmpty()) {
                    // 当前连接的 wifi 是否为 2.4G/5G 混合频段 wifi
                    val isMixFreq = result
                        .filter {
                            // Only entries whose wifiFrequencyType is 1 or 3 count; e.g. with
                            // current SSID "home", a scan entry "home" of type 1 makes isMixFreq
                            // true, while the same SSID with type 2 does not.
                            it.wifiFrequencyType == 1
                                    || it.wifiFrequencyType == 3
                        }
                        .any { it.ssid == Wifi.currentSSID() }

                    if (isMixFreq) {
                        "current wifi is mult freq wifi !!!".logi(TAG)
                        // Leaves the flow with the ssid and password from the fragment's arguments
                        // and the MIX_FREQ click type; returning here leaves both the cached list
                        // and the success callback untouched.
                        ActivatorInputWifiManager.quit(
                            mContext as Activity,
                            mFragment.arguments?.getString("ssid"),
                            mFragment.arguments?.getString("password"),
                            InputWifiClickTypeEnum.MIX_FREQ
                        )
                        return
                    }
                }
                // Reached for null or empty results and for non-empty results without a match; the
                // converted list replaces the one getInitListData returns.
                val listData = transformWifiScanBean(mContext, result)
                mViewModel.resumeStateDisplayedWifiList = listData
                mSuccessCallback?.invoke(listData)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                ProgressUtils.hideLoadingViewFullPage()
                "refreshWifiList onError ".loge(TAG)
                // Null code or message become empty strings because the failure callback takes
                // non-null values.
                mFailureCallback?.invoke(errorCode ?: "", errorMessage ?: "")
            }
        }

    /**
     * Set in init, replaced by each refreshWifiList and cleared in onDestory; once null, later
     * results still update the cache but reach no caller.
     */
    private var mSuccessCallback: ((List<AbsWifiListDataOperator.WifiListItemBean>) -> Unit)? = null

    private var mFailureCallback: ((String, String) -> Unit)? = null

    /**
     * Runs after mCb's initialiser, so the listener object exists before it is registered.
     */
    init {
        SmartWifiScanManager.addWifiScanListener(mCb)
        mSuccessCallback = successCb
        mFailureCallback = failureCb
    }

    override fun refreshWifiList(
        successCb: (List<AbsWifiListDataOperator.WifiListItemBean>) -> Unit,
        errorCb: (String, String) -> Unit
    ) {
        "refreshWifiList start ".loge(TAG)
        // Storing the callbacks before starting the scan means even a fast result reaches these
        // callbacks and not earlier ones.
        mSuccessCallback = successCb
        mFailureCallback = errorCb
        ProgressUtils.showLoadingViewFullPage(mContext)
        SmartWifiScanManager.startScan(mContext)
    }

    override fun onClickManualInput() {
        // 向上查找 NavController
        var findFragment: Fragment? = mFragment
        var controller: NavController? = null
        // At each level, the fragment itself is used if it is a NavHostFragment, else its
        // manager's primary navigation fragment if that is one; if the chain ends without either,
        // controller stays null and nothing navigates, though the click event below is still
        // uploaded.
        while (findFragment != null) {
            if (findFragment is NavHostFragment) {
                controller = findFragment.navController
                break
            }
            val primaryNavFragment = findFragment.parentFragmentManager.primaryNavigationFragment
            if (primaryNavFragment is NavHostFragment) {
                controller = primaryNavFragment.navController
                break
            }
            findFragment = findFragment.parentFragment
        }
        controller?.navigateAction(R.id.action_fragment_freq_list_to_fragment_manual_input)
        ThingActivatorEventPointsUploadKit.getInstance().clickWifi24GDialogManualInput()
    }

    /**
     * Rows of wifiType 2 only show a toast and are not tracked; every other row is tracked first,
     * then leads to system settings, the password page or straight out of the flow.
     */
    override fun onClickWifiItem(item: WifiListItemBean) {
        //5G 提示 切换
        if (item.wifiType == 2) {
            ThingToast.show(mContext, getString(R.string.click_5g_wifi_toast_content))
            return
        }
        ThingActivatorEventPointsUploadKit.getInstance().clickWifiListItem(item.wifiType, item.signalStrengthLevel)
        ThingActivatorEventPointsUploadKit.getInstance().clickWifi24GDialogWifiItem()
        //点击的 wifi 不是当前连接 wifi，且需前往系统设置连接 wifi
        if (!TextUtils.equals(item.ssid,Wifi.getCurrentSsid()) && mViewModel.isGoSettingConnectWifi) {
            Wifi.openWifiSetting()
            (mContext as Activity).finish()
            return
        }

        // Rows needing a password go to the password page with the ssid and a "from" value of
        // "freqType"; open networks quit at once with an empty password.
        if (item.needWifiPwd) {
            // 向上查找 NavController
            var findFragment: Fragment? = mFragment
            var controller: NavController? = null
            while (findFragment != null) {
                if (findFragment is NavHostFragment) {
                    controller = findFragment.navController
                    break
                }
                val primaryNavFragment = findFragment.parentFragmentManager.primaryNavigationFragment
                if (primaryNavFragment is NavHostFragment) {
                    controller = primaryNavFragment.navController
                    break
                }
                findFragment = findFragment.parentFragment
            }
            controller?.navigateAction(
                R.id.action_fragment_freq_list_to_fragment_pwd_input,
                Bundle().apply {
                    putString("ssid", item.ssid)
                    putString("from", "freqType")
                }
            )
        } else {
            ActivatorInputWifiManager.quit(mContext as Activity, item.ssid, "")
        }
    }

    /**
     * Stops scanning and removes mCb, pairing with the registration in init; clearing the
     * callbacks drops the references to the caller's lambdas.
     */
    override fun onDestory() {
        "freqTypePresenter onDestory ".logi()
        SmartWifiScanManager.stopScan()
        SmartWifiScanManager.removeWifiScanListener(mCb)
        mSuccessCallback = null
        mFailureCallback = null
    }
}
