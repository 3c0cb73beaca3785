/*
 * Drives QR-code camera pairing: it starts a device activation from the view model's Wi-Fi
 * credentials and token, then opens the search-result screen once a device is available.
 * Navigation can come from the listener's success callback or from an explicit goNext call that
 * uses devices already in the view model's scan list. An atomic flag lets only the first of these
 * paths navigate, so the screen opens at most once per instance.
 */
package com.calverex.smart.activator.device.guide.ui.contract

import android.content.Context
import android.text.TextUtils

import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.activator.device.guide.viewmodel.CameraQrCodeViewModel
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.sdk.bean.DeviceBean

import java.util.concurrent.atomic.AtomicBoolean

class DeviceCameraJumper(private val viewModel: CameraQrCodeViewModel) {

    private var mIThingActiveManager: IThingActiveManager? = null

    /**
     * Flips from false to true on the first navigation and is never reset, so later successes or
     * goNext calls are ignored.
     */
    private val isActivatedOrStarted = AtomicBoolean(false)

    // 启动激活并监听，激活成功后跳转下一页
    fun registerGoNextPage(context: Context) {
        val extData = HashMap<String, Any?>()
        val cfg = HashMap<String, Any?>()
        cfg["compensationDetection"] = true
        extData["CFG_EXTENDS_ACTIVATOR_PARAMS"] = cfg

        // The timeout of 120 matches the value later passed to goToSearchResult.
        val builder = ThingDeviceActiveBuilder()
            .setContext(context)
            .setSsid(viewModel.mSsid)
            .setPassword(viewModel.mPassword)
            .setToken(viewModel.mToken)
            .setActiveModel(getCurrentActiveMode())
            .setTimeOut(120)
            .setExtensions(extData)
            .setListener(object : IThingDeviceActiveListener {
                override fun onFind(devId: String) {
                }

                override fun onBind(devId: String) {
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    realGoNext(context, deviceBean)
                }

                override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) {
                }

                override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) {
                }
            })
        // Each call creates a new manager and overwrites this field, so unregisterGoNextPage stops
        // only the most recent one.
        mIThingActiveManager = ThingActivatorCoreKit.getActiveManager().newThingActiveManager()
        mIThingActiveManager?.startActive(builder)
    }

    fun unregisterGoNextPage() {
        mIThingActiveManager?.stopActive()
    }

    private fun getCurrentActiveMode(): ThingDeviceActiveModeEnum {
        // A null or empty SSID selects the no-Wi-Fi QR mode. getCurrentLinkMode applies the same
        // test to pick the matching ConfigModeEnum type for routing.
        return if (TextUtils.isEmpty(viewModel.mSsid)) {
            ThingDeviceActiveModeEnum.QC_NO_WIFI
        } else {
            ThingDeviceActiveModeEnum.QC
        }
    }

    fun getCurrentLinkMode(): Int {
        return if (viewModel.mSsid.isNullOrEmpty()) {
            ConfigModeEnum.QC_NO_WIFI.type
        } else {
            ConfigModeEnum.QC.type
        }
    }
    /**
     * Without a device bean, this navigates only when the scan list is non-empty. Otherwise it
     * returns without setting the flag, so a later call can still succeed.
     */
    fun goNext(context: Context) {
        realGoNext(context)
    }

    private fun realGoNext(context: Context, deviceBean: DeviceBean? = null) {
        // 保证不会重复跳转
        if ((deviceBean != null || viewModel.mScanDeviceList.isNotEmpty()) &&
            isActivatedOrStarted.compareAndSet(false, true)
        ) {
            // An activated device takes priority, and its single devId is routed by id. Otherwise
            // the scanned list is passed along with the current link mode.
            if (deviceBean != null) {
                val deviceIdList = ArrayList<String>()
                deviceIdList.add(deviceBean.devId)
                RouterOperator.goToSearchResultByDevId(context, deviceIdList, false)
            } else if (viewModel.mScanDeviceList.isNotEmpty()) {
                // QCNoWIFI activator, the SSID is empty
                RouterOperator.goToSearchResult(
                    context, getCurrentLinkMode(), viewModel.mSsid,
                    viewModel.mPassword, viewModel.mToken,
                    null, null, null,
                    null, null, 120, null,
                    viewModel.mScanDeviceList, null, null,
                    null, null, null,
                    null, null, null,
                    null, null, false, 2, "ipc_entrance"
                )
            }
        }
    }
}
