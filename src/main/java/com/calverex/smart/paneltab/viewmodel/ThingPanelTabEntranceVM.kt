/*
 * Validates a device or group id, then either asks the panel-caller microservice to load a panel
 * or looks up UI info in the device cache, posting every outcome to LiveData fields for the UI.
 * When both ids are given, deviceId wins over groupId. Bad ids and failed lookups go to
 * exceptionStatus. Results are posted with setValue, which LiveData only allows on the main
 * thread.
 */
package com.calverex.smart.paneltab.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.smart.panelcaller.api.IPanelCallerCallback
import com.calverex.smart.panelcaller.utils.DeviceCoreProxy
import com.calverex.smart.paneltab.api.IThingPanelTabEntranceVM
import com.calverex.smart.paneltab.utils.panelW
import com.calverex.smart.sdk.bean.UiInfo

class ThingPanelTabEntranceVM : ViewModel(), IThingPanelTabEntranceVM {

    companion object {
        private const val TAG = "ThingPanelTabEntranceVM"
    }
    /**
     * Starts true; nothing in this class changes it.
     */
    val loadingStatus = MutableLiveData<Boolean>(true)

    val exceptionStatus = MutableLiveData<PanelTabResultBean>()

    /**
     * preload panel result
     */
    val preloadPanelResult = MutableLiveData<PanelTabResultBean>()

    /**
     * Replace The Panel Fragment
     */
    val shiftPanelFrag = MutableLiveData<ShiftPanelDataBean>()


    override fun preloadPanel(context: Activity, deviceId: String?, groupId: Long, launchExtra: Bundle?, contextExtra: Bundle?, isTab : Boolean) {
        if (checkParamsInvalid(deviceId, groupId))
            return
        // If no service is registered, the call ends here and no result is posted.
        val panelCallService = MicroServiceManager.getInstance().findServiceByInterface<AbsPanelCallerService>(AbsPanelCallerService::class.java.name)

        panelCallService?.also { panelCaller ->
            val localCallback = object : IPanelCallerCallback {
                override fun onSuccess(
                    type: IPanelCallerCallback.PanelType?,
                    paramsBundle: Bundle?
                ) {
                    // On success the source keeps the bundle returned by the caller; on error it
                    // keeps launchExtra and contextExtra instead.
                    preloadPanelResult.value = PanelTabResultBean(success = true,
                        source = PanelSourceDataBean(deviceId, groupId, paramsBundle))
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    preloadPanelResult.value = PanelTabResultBean(success = false,
                        errorCode = errorCode, errorMsg = errorMsg,
                        source = PanelSourceDataBean(deviceId, groupId, launchExtra, contextExtra))
                }
            }
            // A null launchExtra becomes a new Bundle; a non-null one lacking "isTab" is changed
            // in place. An existing "isTab" is left alone. E.g. null with isTab true gives
            // {isTab=true}.
            var params = launchExtra
            if(launchExtra == null || !launchExtra.containsKey("isTab")){
                params = launchExtra?:  Bundle()
                params.putBoolean("isTab",isTab)
            }
            when {
                // checkParamsInvalid has already passed, so exactly one of these branches runs.
                !deviceId.isNullOrEmpty() -> panelCaller.goPanelWithCallback(context, deviceId, params, contextExtra, localCallback)
                groupId != 0L -> panelCaller.goPanelWithCallback(context, groupId, params, contextExtra, localCallback)
            }
        }
    }

    override fun shiftPanel(deviceId: String?, groupId: Long, params: Bundle?) {
        if (checkParamsInvalid(deviceId, groupId))
            return

        val uiInfo: UiInfo? = when {
            !deviceId.isNullOrEmpty() -> {
                DeviceCoreProxy.getInjectorEntrance().getDeviceCoreCache()
                    .getDeviceBean(deviceId)?.productBean?.uiInfo
            }
            groupId != 0L -> {
                // Group path: group, then productId, then product, then uiInfo; a null at any step
                // leaves uiInfo null.
                val realProductId = DeviceCoreProxy.getInjectorEntrance().getDeviceCoreCache()
                    .getGroupBean(groupId)?.productId
                DeviceCoreProxy.getInjectorEntrance().getDeviceCoreCache().getProductBean(realProductId)?.uiInfo
            }
            else -> null
        }

        // The message names both ids, so the failing one can be seen.
        if (uiInfo == null) {
            val errorMsg = "deviceId: $deviceId , groupId: $groupId can not found target uiInfo"
            panelW(TAG, errorMsg)
            exceptionStatus.value = PanelTabResultBean(success = false, errorMsg = errorMsg)
            return
        }

        // Carries the caller's params unchanged alongside the resolved uiInfo.
        shiftPanelFrag.value = ShiftPanelDataBean(deviceId, groupId, uiInfo, params)
    }

    /**
     * Check there must has filler params.
     */
    private fun checkParamsInvalid(deviceId: String?, groupId: Long): Boolean {
        // Invalid only when both ids are missing: null or "" with 0 gives true, while null with 5
        // gives false. When invalid it also posts an error to exceptionStatus.
        val result = deviceId.isNullOrEmpty() && groupId == 0L
        if (result) {
            val errorMsg = "deviceId or groupId must have one!!!"
            panelW(TAG, errorMsg)
            exceptionStatus.value = PanelTabResultBean(success = false, errorMsg = errorMsg)
        }
        return result
    }
}
