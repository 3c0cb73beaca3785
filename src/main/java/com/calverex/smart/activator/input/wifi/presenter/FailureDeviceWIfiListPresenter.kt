/*
 * Shows the WiFi list for choosing a network again after device pairing failed, using the list
 * already stored in the view model. It has no scan path, so its refresh button is hidden and
 * refreshWifiList only logs. Tapping a network that needs a password navigates to the password
 * screen with its SSID. Tapping one that does not ends the flow by passing the SSID to
 * ActivatorInputWifiManager.quit.
 */
package com.calverex.smart.activator.input.wifi.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.transformWifiInfoBean
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.utils.getString

/**
 * @Description 设备配网失败后的 WIFI 列表，设备配网失败重新选择 WIFI 场景
 */
internal class FailureDeviceWIfiListPresenter(
    mContext: Context,
    viewModel: InputWifiHomeViewModel,
    fragment: Fragment
) : AbsWifiListDataOperator(
    mContext = mContext,
    mViewModel = viewModel,
    mFragment = fragment
) {

    override fun getInitListData(): List<WifiListItemBean> {
        return transformWifiInfoBean(mViewModel.wifiList)
    }

    override fun refreshWifiList(
        successCb: (List<WifiListItemBean>) -> Unit,
        errorCb: (String, String) -> Unit
    ) {
        // Neither successCb nor errorCb is invoked.
        loge("FailureDeviceWIfiListPresenter not achieve refreshWifiList method !")
    }

    /**
     * Replaces the base method with an empty body; the manual input button is hidden by
     * manualInputVisiable anyway.
     */
    override fun onClickManualInput() {}

    override fun onClickWifiItem(item: WifiListItemBean) {
        if (item.needWifiPwd) {
            // 向上查找承载当前 Fragment 的 NavController
            var findFragment: Fragment? = mFragment
            var controller: NavController? = null
            // At each level it checks whether the fragment is itself a NavHostFragment, then
            // checks the primary navigation fragment of its parent manager, then moves up to the
            // parent. For example, if mFragment is a destination hosted by NavHostFragment H, the
            // first pass matches neither check, the walk moves to H, and H's navController is
            // used.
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
            // If no NavHostFragment is found, controller stays null and the tap does nothing.
            controller?.navigateAction(
                R.id.action_fragment_freq_list_to_fragment_pwd_input,
                Bundle().apply {
                    // The password screen receives the chosen SSID under the key "ssid".
                    putString("ssid", item.ssid)
                }
            )
        } else {
            // Casts mContext to Activity and ends the flow with the SSID itself as the result.
            ActivatorInputWifiManager.quit(mContext as Activity, item.ssid)
        }
    }

    override fun titleName(): String {
        return getString(R.string.thing_activator_wifi_list_title)
    }

    override fun manualInputVisiable(): Boolean {
        return false
    }
    override fun refreshButtonVisible(): Boolean {
        return false
    }

    override fun skipWifiInputVisible(): Boolean {
        return mViewModel.isPlugPlay
    }

    override fun toolBarLeftActionButtonVisible(): Boolean {
        return false
    }
    override fun notFindMyWifiVisible(): Boolean {
        return false
    }

    /**
     * Nothing was registered, so teardown only logs.
     */
    override fun onDestory() {
        logi("FailureDeviceWIfiListPresenter onDestory")
    }
}
