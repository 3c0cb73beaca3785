/*
 * Works out which Zigbee gateway to use for activating a sub-device by install code, then asks the
 * backend whether that sub-device's MAC already belongs to a gateway. The caller fills the public
 * fields (mainly subDevMac and optionally gwId) before calling goActivateZigbeeSubWithCheck.
 * Control goes from that method through gateway filtering, and maybe the selection dialog, to
 * checkGwBindingAndNavigate. Results reach the UI as an error code on errorState or a step name on
 * nextStep.
 */
package com.calverex.smart.activator.device.guide.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.bean.GatewayBriefBean
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.calverex.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog
import com.calverex.smart.activator.ui.kit.eventbus.sender.ThingConfigEventSender
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ZigbeeGuideViewModel(application: Application) : AndroidViewModel(application) {

    private val TAG = "MatterGuideViewModel"
    /**
     * With replay = 1, a collector that subscribes late still receives the most recent error code.
     */
    private val _errorState = MutableSharedFlow<String>(replay = 1)
    val errorState : MutableSharedFlow<String> get() = _errorState

    private val _nextStep = MutableLiveData<String>()
    val nextStep: MutableLiveData<String>
        get() = _nextStep

    private val _quitActivity = MutableLiveData<Boolean>()
    val quitActivity: MutableLiveData<Boolean>
        get() = _quitActivity

    /**
     * Of these fields, only gwId and subDevMac are read here; a non-empty gwId preselects the
     * gateway and skips the dialog.
     */
    var token:String?=null
    var subDevMac:String?=null
    var sourceFrom:String?=null
    var pid:String?=null
    var gwId:String?=null
    var installCode:String?=null

    fun sendErrorInfo(errorCode: String) {
        loge("errorcode = $errorCode", tag = TAG)
        viewModelScope.launch {
            _errorState.emit(errorCode)
        }
    }

    /**
     * Stops auto-scanning before anything else, so the scan is stopped even when the method ends
     * early with an error.
     */
    fun goActivateZigbeeSubWithCheck(context: Context) {
        ThingConfigEventSender.sendStopAutoScanEvent("zigbee_qrcode")

        val gatewayList: List<DeviceGatewayBean> = getAvailableZigbeeGwList()
        // An empty list or a list with only offline gateways both lead to the same error code, and
        // no gateway is chosen.
        if (gatewayList.isEmpty() || allGatewayOffline(gatewayList)) {
            sendErrorInfo("zigbee_no_available_gateway")
            return
        }

        // With one gateway and no gwId, that gateway's devId is used; with three gateways and no
        // gwId, the dialog is shown; with gwId already set, the list size does not matter.
        if (gatewayList.size == 1 || !TextUtils.isEmpty(gwId)) {
            if (TextUtils.isEmpty(gwId)) {
                gwId = gatewayList.first().devId
            }
            checkGwBindingAndNavigate(context)
            return
        }

        showGatewaySelector(context, gatewayList) {
            gwId = it
            checkGwBindingAndNavigate(context)
        }
    }

    /**
     * Keeps only devices that have Zigbee configured and carry the install-code flag. Online
     * gateways come first, followed by offline ones, and each group keeps the order of the device
     * list.
     */
    fun getAvailableZigbeeGwList(): List<DeviceGatewayBean> {
        val deviceList = SDKOperateManager.getDeviceList()
        val gatewayList = mutableListOf<DeviceGatewayBean>()
        val gatewayOfflineBeanList = mutableListOf<DeviceGatewayBean>()
        for (deviceBean in deviceList) {
            if (!deviceBean.hasConfigZigbee() || !supportInstallCodeActivator(deviceBean)) {
                continue
            }

            val gatewayBean = DeviceGatewayBean()
            gatewayBean.devId = deviceBean.devId
            gatewayBean.isOnline = deviceBean.isOnline
            gatewayBean.devName = deviceBean.name
            if (deviceBean.isOnline) {
                gatewayList.add(gatewayBean)
            } else {
                gatewayOfflineBeanList.add(gatewayBean)
            }
        }

        // Offline gateways are listed after the online ones
        if (gatewayOfflineBeanList.size > 0) {
            gatewayList.addAll(gatewayOfflineBeanList)
        }
        return gatewayList
    }

    private fun allGatewayOffline(list: List<DeviceGatewayBean>): Boolean {
        return list.all { !it.isOnline }
    }

    private fun supportInstallCodeActivator(deviceBean: DeviceBean): Boolean {
        // A device without biz properties counts as not supporting install-code activation.
        return deviceBean.deviceBizPropBean?.isZigbeeInstallCode ?: false
    }

    private fun showGatewaySelector(
        context: Context,
        gatewayList: List<DeviceGatewayBean>,
        onGatewayChange: (String) -> Unit
    ) {
        val chooseGatewayDialog = BottomChooseGatewayDialog(
            context,
            gatewayList,
            true
        )
        // Only choosing a gateway continues the flow. Cancel finishes the host screen when it is
        // an Activity, and skip just closes the dialog, so no step or error is sent.
        chooseGatewayDialog.setGatewayChooseListener(object : BottomChooseGatewayDialog.GatewayChooseListener {
            override fun onGatewayChoose(deviceId: String, deviceName: String) {
                chooseGatewayDialog.dismiss()
                onGatewayChange.invoke(deviceId)
            }

            override fun onCancel() {
                chooseGatewayDialog.dismiss()
                if (context is Activity) {
                    context.finish()
                }
            }

            override fun onSkip() {
                chooseGatewayDialog.dismiss()
            }
        })
        chooseGatewayDialog.show()
    }

    private fun checkGwBindingAndNavigate(context: Context) {
        subDevMac.let {
            // A null or empty MAC ends the check without emitting anything, so the UI gets no step
            // and no error.
            if (it.isNullOrEmpty()) return
            ThingActivatorCoreKit.getCommonBizOpt().queryGatewayOfSubDevice(it, object :
                Business.ResultListener<GatewayBriefBean> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: GatewayBriefBean?,
                    apiName: String?
                ) {
                    // A failed query only shows an error tip and emits nothing on errorState or
                    // nextStep.
                    NetworkErrorHandler.showErrorTip(context, bizResponse?.errorCode, bizResponse?.errorMsg)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: GatewayBriefBean?,
                    apiName: String?
                ) {
                    // A known gateway means the sub-device is already bound
                    if (bizResult==null || TextUtils.isEmpty(bizResult.devId)){
                        // postValue can be called from any thread, which matters because the
                        // result listener's thread is not fixed here.
                        _nextStep.postValue("zigbeeInstallCode")
                    }else{
                        sendErrorInfo("zigbee_sub_already_activated")
                    }
                }
            })
        }
    }
}
