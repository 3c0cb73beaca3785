/*
 * Supplies the Wi‑Fi list for a Matter activation screen as an AbsWifiListDataOperator that shares
 * its data with InputWifiHomeViewModel. The first list comes from the view model's cached
 * matterWifiList. A refresh scans through the Matter operate manager using the view model's
 * connectResult, stores the result back and maps it with transformBean. Clicks navigate within the
 * nearest NavHostFragment, while an empty scan, an open network or the not-found action end the
 * flow through ActivatorInputWifiManager.quit.
 */
package com.calverex.smart.activator.input.wifi.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.sdk.bean.WiFiScanResult
import com.calverex.smart.uispecs.component.ProgressUtils

class MatterWifiListPresenter(
    mContext: Context,
    viewModel: InputWifiHomeViewModel,
    currentFragment: Fragment
) : AbsWifiListDataOperator(mContext, viewModel, currentFragment) {


    override fun getInitListData(): List<WifiListItemBean> {
        // Reads the list stored by the last successful refresh; null or empty gives an empty list.
        return transformBean(mViewModel.matterWifiList)
    }

    override fun refreshWifiList(
        successCb: (List<WifiListItemBean>) -> Unit,
        errorCb: (String, String) -> Unit
    ) {
        ProgressUtils.showLoadingViewFullPage(mContext)
        // connectResult must already be set, or the !! throws. The loading view shown above is
        // hidden first in the callback, whichever branch follows.
        ThingActivatorCoreKit.getMatterOperateManager()
            .searchAvailableWiFiList(mViewModel.connectResult!!) { list: List<WiFiScanResult>? ->
                logi("searchAvailableWiFiList list = " + list.toString())
                ProgressUtils.hideLoadingViewFullPage()
                // A null or empty scan never reaches successCb: the flow quits with NOT_FIND_WIFI
                // and the stored list stays unchanged.
                if (list.isNullOrEmpty()) {
                    ActivatorInputWifiManager.quit(mContext as Activity, InputWifiClickTypeEnum.NOT_FIND_WIFI)
                } else {
                    mViewModel.matterWifiList = list
                    successCb.invoke(transformBean(list))
                }
            }
    }

    override fun onClickManualInput() {
        findNavController()?.navigateAction(
            R.id.action_fragment_freq_list_to_fragment_manual_input
        )
    }

    override fun titleName(): String {
        return getString(R.string.activator_wifi_not_available_please_change)
    }

    override fun onClickWifiItem(item: WifiListItemBean) {
        // Secured networks open the password fragment with the ssid and from=freqType. Open ones
        // quit at once with the ssid and an empty password.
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

    override fun manualInputVisiable(): Boolean {
        return true
    }

    override fun refreshButtonVisible(): Boolean {
        return true
    }

    override fun notFindMyWifiVisible(): Boolean {
        return true
    }

    override fun onClickNotFindMyWiFi() {
        ActivatorInputWifiManager.quit(mContext as Activity, InputWifiClickTypeEnum.NOT_FIND_WIFI)
    }

    override fun onDestory() {
        logi("MatterWifiListPresenter onDestory")
    }

    /**
     * Walks up the fragment hierarchy looking for a NavHostFragment; returns null if none is found.
     */
    private fun findNavController(): NavController? {
        var findFragment: Fragment? = mFragment
        while (findFragment != null) {
            if (findFragment is NavHostFragment) {
                return findFragment.navController
            }
            // Besides the fragment itself, a NavHostFragment that is primary navigation fragment
            // of the manager holding it is accepted before moving one level up.
            val primaryNavFragment = findFragment.parentFragmentManager.primaryNavigationFragment
            if (primaryNavFragment is NavHostFragment) {
                return primaryNavFragment.navController
            }
            findFragment = findFragment.parentFragment
        }
        return null
    }

    private fun transformBean(originList: List<WiFiScanResult>?): List<WifiListItemBean> {
        if (originList.isNullOrEmpty()) return emptyList()
        // Sorting by rssi, strongest first, happens before filtering, so the remaining items keep
        // signal order. Entries with a null or empty ssid are dropped.
        val matterWifiItemBeanList = originList.sortedByDescending {
            it.rssi
        }.filter {
            TextUtils.isEmpty(it.ssid).not()
        }.map {
            // A password is required unless security is present and equals 0. A missing security
            // value counts as secured.
            WifiListItemBean(
                ssid = it.ssid,
                needWifiPwd = it.security == null || it.security.toInt() != 0,
                signalStrengthLevel = it.rssi.let { obtainWifiIconRes(it) }
            )
        }
        logi("matter wifi list is :$matterWifiItemBeanList")
        if (matterWifiItemBeanList.isNotEmpty()) {
            // A single-item list gets both isFirst and isBottom on the same item.
            matterWifiItemBeanList.first().isFirst = true
            matterWifiItemBeanList.last().isBottom = true
        }
        return matterWifiItemBeanList
    }

    private fun obtainWifiIconRes(rssi: Int): Int {
        // Maps rssi to a level from 0 to 4. Lower bounds are included and upper bounds excluded,
        // so -70 falls in -77 until -66 and gives 2, and -55 gives 4. Values below -100 or above 0
        // fall to 0.
        return when (rssi) {
            in -100 until -88 -> {
                0
            }

            in -88 until -77 -> {
                1
            }

            in -77 until -66 -> {
                2
            }

            in -66 until -55 -> {
                3
            }

            in -55 until 1 -> {
                4
            }

            else ->
                0
        }
    }
}
