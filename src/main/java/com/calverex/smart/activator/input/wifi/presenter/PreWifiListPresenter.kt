/*
 * Supplies the Wi‑Fi list for a screen whose scans are delegated to a refresh request registered
 * with ActivatorInputWifiManager. The list is shared with the view model through matterWifiList.
 * The initial list and each refresh are mapped with transformWiFiScanResult, and a refresh stores
 * and forwards only a non-empty result. Clicks navigate within the nearest NavHostFragment or hand
 * an open network to quit. The not-found entry and the toolbar left button are hidden here.
 */
package com.calverex.smart.activator.input.wifi.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.transformWiFiScanResult
import com.calverex.smart.activator.input.wifi.inter.WifiRequestCallback
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.sdk.bean.WiFiScanResult
import com.calverex.smart.uispecs.component.ProgressUtils

class PreWifiListPresenter(
    mContext: Context,
    viewModel: InputWifiHomeViewModel,
    fragment: Fragment
) : AbsWifiListDataOperator(mContext, viewModel, fragment) {

    override fun getInitListData(): List<WifiListItemBean> {
        return transformWiFiScanResult(mViewModel.matterWifiList)
    }

    override fun refreshWifiList(
        successCb: (List<WifiListItemBean>) -> Unit,
        errorCb: (String, String) -> Unit
    ) {
        // Without a registered refresh request the call does nothing: no loading view appears and
        // neither callback runs.
        if (ActivatorInputWifiManager.getInputWifiRefreshRequest() != null) {
            ProgressUtils.showLoadingViewFullPage(mContext)
            // Sends REFRESH; the scan arrives later in the callback below.
            ActivatorInputWifiManager.requestInputWifiRefresh(
                "REFRESH",
                object : WifiRequestCallback {
                    override fun onRequestCallback(wifiList: List<WiFiScanResult>?) {
                        logi("refreshWifiListOutside list = $wifiList")
                        ProgressUtils.hideLoadingViewFullPage()
                        // A null or empty result only hides the loading view. The stored list and
                        // the shown list stay as they were, and no callback runs.
                        if (wifiList.isNullOrEmpty()) return
                        mViewModel.matterWifiList = wifiList
                        successCb.invoke(transformWiFiScanResult(wifiList))
                    }
                })
        }
    }

    override fun onClickManualInput() {
        findNavController()?.navigateAction(
            R.id.action_fragment_freq_list_to_fragment_manual_input
        )
    }

    override fun onClickWifiItem(item: WifiListItemBean) {
        // Secured networks open the password fragment with the ssid and from=freqType. Open ones
        // quit with the ssid and an empty password.
        if (item.needWifiPwd) {
            findNavController()
                ?.navigateAction(
                    R.id.action_fragment_freq_list_to_fragment_pwd_input, Bundle().apply {
                        putString("ssid", item.ssid)
                        putString("from", "freqType")
                    }
                )
        } else {
            ActivatorInputWifiManager.quit(mContext as Activity, item.ssid, "")
        }
    }

    override fun manualInputVisiable(): Boolean = true

    /**
     * Unlike MatterWifiListPresenter, this presenter hides the not-found entry and also hides the
     * toolbar left action button.
     */
    override fun notFindMyWifiVisible(): Boolean = false

    override fun refreshButtonVisible(): Boolean = true

    override fun toolBarLeftActionButtonVisible(): Boolean = false

    override fun titleName(): String {
        return getString(R.string.activator_wifi_not_available_please_change)
    }

    override fun onDestory() {
        logi("PreWifiListPresenter onDestory")
    }

    /**
     * Walks up the fragment hierarchy looking for a NavHostFragment; returns null if none is found.
     */
    private fun findNavController(): NavController? {
        var findFragment: Fragment? = mFragment
        // Checks each fragment, then the primary navigation fragment of the manager holding it,
        // then moves to the parent until no parent is left.
        while (findFragment != null) {
            if (findFragment is NavHostFragment) {
                return findFragment.navController
            }
            val primaryNavFragment = findFragment.parentFragmentManager.primaryNavigationFragment
            if (primaryNavFragment is NavHostFragment) {
                return primaryNavFragment.navController
            }
            findFragment = findFragment.parentFragment
        }
        return null
    }
}
