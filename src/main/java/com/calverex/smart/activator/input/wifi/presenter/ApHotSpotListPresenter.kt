/*
 * Lists scanned hotspots that pass getApPrefixMatchList and connects the phone to the one the user
 * taps. Construction registers mCb with the shared SmartWifiScanManager and stores the callbacks.
 * refreshWifiList shows a full-page loading view and starts a scan. The results arrive
 * asynchronously in mCb, which filters them, stores them in the view model and passes converted
 * items to the most recently set success callback. An empty result, a scan error, choosing another
 * hotspot and a successful connection each end the flow through ActivatorInputWifiManager.quit.
 * onDestory must be called to stop scanning and unregister mCb.
 */
package com.calverex.smart.activator.input.wifi.presenter

import android.app.Activity
import android.content.Context
import android.net.Network
import androidx.fragment.app.Fragment
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.transformWifiInfoBean
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.utils.getApPrefixMatchList
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.android.common.connecthelper.WifiConnectHelper
import com.calverex.smart.android.common.scanhelper.SmartWifiScanManager.INSTANCE as SmartWifiScanManager
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.android.common.utils.callback.INetWorkCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.toast.ThingToast

internal class ApHotSpotListPresenter(
    mContext: Context,
    mViewModel: InputWifiHomeViewModel,
    mFragment: Fragment,
    successCb: (List<AbsWifiListDataOperator.WifiListItemBean>) -> Unit,
    errorCb: (String, String) -> Unit
) : AbsWifiListDataOperator(mContext, mViewModel, mFragment) {
    private val TAG = "ApHotSpotListPresenter"

    /**
     * Kept in a field so that the same instance can be removed from the scan manager in onDestory.
     */
    private val mCb = object : IThingDataCallback<List<WifiScanBean>> {
        override fun onSuccess(result: List<WifiScanBean>?) {
            ProgressUtils.hideLoadingViewFullPage()
            logd("startScanWithType onSuccess result = $result")
            ProgressUtils.hideLoadingViewFullPage()

            // The filtered list, not the raw result, is what gets stored and shown.
            val scanBeanList = getApPrefixMatchList(mContext, result)

            // Both lists must be non-empty. A null result makes the left side false, and a scan of
            // five networks where none pass the filter also lands in the else branch and quits
            // with CANCEL instead of showing an empty list.
            if (result?.isNotEmpty() == true && scanBeanList.isNotEmpty()) {
                mViewModel.wifiList = scanBeanList
                // Uses whichever callback init or refreshWifiList set last. After onDestory it is
                // null, so any result that arrives later is dropped.
                mSuccessCallback?.invoke(transformWifiInfoBean(scanBeanList))
            } else {
                // Casts mContext to Activity, so this presenter needs an Activity context or the
                // cast throws ClassCastException.
                ActivatorInputWifiManager.quit(mContext as Activity, InputWifiClickTypeEnum.CANCEL)
            }
        }

        // Any scan error hides the loading view and ends the flow as CANCEL; mFailureCallback is
        // not invoked here.
        override fun onError(errorCode: String?, errorMessage: String?) {
            ProgressUtils.hideLoadingViewFullPage()
            ActivatorInputWifiManager.quit(mContext as Activity, InputWifiClickTypeEnum.CANCEL)
        }
    }

    private var mSuccessCallback: ((List<WifiListItemBean>) -> Unit)? = null
    private var mFailureCallback: ((String, String) -> Unit)? = null

    /**
     * Registration happens at construction, so every instance has to be paired with onDestory to
     * remove mCb from the shared manager.
     */
    init {
        SmartWifiScanManager.addWifiScanListener(mCb)
        mSuccessCallback = successCb
        mFailureCallback = errorCb
    }

    /**
     * Reads the view model list that mCb fills. Before any scan has finished, it reflects whatever
     * the view model already holds.
     */
    override fun getInitListData(): List<WifiListItemBean> {
        return transformWifiInfoBean(mViewModel.wifiList)
    }

    override fun refreshWifiList(
        successCb: (List<WifiListItemBean>) -> Unit,
        errorCb: (String, String) -> Unit
    ) {
        logi("refreshWifiList start ", TAG)
        // Replaces the callbacks so the next scan result reaches this caller. Nothing is returned
        // directly; mCb hides the loading view when the scan answers.
        mSuccessCallback = successCb
        mFailureCallback = errorCb
        ProgressUtils.showLoadingViewFullPage(mContext)
        SmartWifiScanManager.startScan(mContext)
    }

    /**
     * Ends the input flow as CANCEL, the same way an empty scan does.
     */
    override fun onClickChooseOtherHotspot() {
        ActivatorInputWifiManager.quit(mContext as Activity, InputWifiClickTypeEnum.CANCEL)
    }

    override fun chooseOtherHotSpotVisible(): Boolean {
        return true
    }

    override fun titleName(): String {
        return getString(R.string.choose_wifi_match_prefix_connect)
    }

    override fun manualInputVisiable(): Boolean {
        return false
    }

    override fun refreshButtonVisible(): Boolean {
        return true
    }

    override fun toolBarLeftActionButtonVisible(): Boolean {
        return false
    }
    override fun notFindMyWifiVisible(): Boolean {
        return false
    }
    override fun onClickWifiItem(item: WifiListItemBean) {
        ProgressUtils.showLoadingViewFullPage(mContext)
        // On onAvailable the loading view is hidden and the flow ends as CONFIRM. On onUnavailable
        // the loading view is hidden and a toast is shown, but the screen stays open so the user
        // can tap another hotspot.
        WifiConnectHelper.getInstance()
            .startConnectWifi(mContext, item.ssid, "", object : INetWorkCallback {

                override fun onAvailable(network: Network) {
                    logi("startConnectWifi --- onAvailable")
                    ProgressUtils.hideLoadingViewFullPage()
                    ActivatorInputWifiManager.quit(mContext as Activity, InputWifiClickTypeEnum.CONFIRM)
                }

                override fun onUnavailable() {
                    ProgressUtils.hideLoadingViewFullPage()
                    loge("startConnectWifi --- onUnavailable")
                    ThingToast.show(
                        mContext,
                        mContext.getString(R.string.config_connect_fail_title)
                    )
                }

            })
    }

    /**
     * Scanning is stopped before the listener is removed. The callbacks are then nulled so that no
     * late result reaches the caller.
     */
    override fun onDestory() {
        SmartWifiScanManager.stopScan()
        SmartWifiScanManager.removeWifiScanListener(mCb)
        mSuccessCallback = null
        mFailureCallback = null
    }
}
