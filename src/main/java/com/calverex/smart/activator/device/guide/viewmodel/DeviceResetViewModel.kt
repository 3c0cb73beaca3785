/*
 * Drives the device-reset guide page. It turns the target category's link modes into a list of
 * configuration options, and when the user picks one it checks Bluetooth, location and Wi-Fi
 * conditions. It then requests a pairing token, plus a security config for AP and 4G, and posts
 * each outcome to a LiveData that the page observes. Control runs from goNext through
 * checkPermission and jumpNext to the token helpers, which wrap core-kit callbacks. The page must
 * set navController before any mode that leads to Wi-Fi input, or that navigation silently does
 * nothing.
 */
package com.calverex.smart.activator.device.guide.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.LinkModeBean
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.ui.view.SwitchConfigWayWindow
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.activator.ui.kit.utils.fileprovider.NetworkResetDataProvider
import com.calverex.smart.activator.ui.kit.utils.fileprovider.ResetDataRepo
import com.calverex.smart.sdk.ThingSdk
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class DeviceResetViewModel : ViewModel() {
    private val TAG = javaClass.simpleName
    val configModeLiveData = MutableLiveData<List<SwitchConfigWayWindow.ConfigMode>>()
    val stepModelLiveData = MutableLiveData<Boolean>()
    val dataProvider: NetworkResetDataProvider = ResetDataRepo.dataProvider()
    /**
     * Nullable on purpose: goWifiInput uses a safe call, so with no controller set the Wi-Fi input
     * step is skipped without error.
     */
    var navController: NavController? = null
    var guideInfoBean: ThingPidGuideInfoBean? = null
    /**
     * The Boolean is true when posted from the Wi-Fi check, where location is on but Bluetooth is
     * off, and false when posted from the BT branch of checkPermission.
     */
    val blueTipDialogLiveData = MutableLiveData<Pair<ConfigModeEnum, Boolean>>()
    val switchWayDialogLiveData = MutableLiveData<Boolean>()
    val launchLiveData = MutableLiveData<String>()
    /**
     * Holds the pairing token first and the security config second; the second value is empty when
     * that request failed or was cancelled.
     */
    val apLaunchLiveData = MutableLiveData<Pair<String, String>>()
    val loadingDialogLiveData = MutableLiveData<Boolean>()
    val errorTipLiveData = MutableLiveData<Pair<String?, String?>>()
    val finishLiveData = MutableLiveData<Boolean>()
    /**
     * Set once the Wi-Fi Bluetooth hint has been posted and never cleared in this class, so that
     * hint appears at most once per ViewModel instance.
     */
    private var isAlreadyShowWifiBluePermissionDialog = false
    var isFormBleNotFindPage: Boolean? = false

    /**
     * When the AP/EZ dialog is enabled, EZ and AP collapse into a single Wi-Fi entry that takes
     * the description and mode of whichever comes first; every other mode becomes its own entry.
     * For example, modes [AP, EZ, BT] give [Wi-Fi(AP), BT], or three entries when the dialog is
     * disabled.
     */
    fun initConfigModeInfo() {
        if (ActivatorContext.targetActivatorCategory == null) return

        var linkModeList: List<LinkModeBean>? = null
        ActivatorContext.targetActivatorCategory?.let {
            linkModeList = it.getLinkModes()
        }
        val builder = ArrayList<SwitchConfigWayWindow.ConfigMode>()
        var isAlreadyWifiMode = false
        linkModeList?.forEach {
            if (ActivatorContext.isApEzDialogEnable() && (it.getLinkMode() == ConfigModeEnum.EZ.type || it.linkMode == ConfigModeEnum.AP.type)) {
                if (!isAlreadyWifiMode) {
                    builder.add(
                        SwitchConfigWayWindow.ConfigMode(
                            getString(R.string.thing_activator_wifi_mode_text),
                            it.desText ?: "",
                            it.getLinkMode()
                        )
                    )
                    isAlreadyWifiMode = true
                }
            } else {
                builder.add(
                    SwitchConfigWayWindow.ConfigMode(
                        it.title ?: "",
                        it.desText ?: "",
                        it.getLinkMode()
                    )
                )
            }
        }

        // The exposure event reports -3 when the merged Wi-Fi entry exists, and otherwise the link
        // mode of the first entry.
        if (isAlreadyWifiMode) ThingActivatorEventPointsUploadKit.getInstance()
            .exposeDeviceResetGuidePage(-3)
        else ThingActivatorEventPointsUploadKit.getInstance()
            .exposeDeviceResetGuidePage(builder[0].linkMode)


        // postValue allows a call from any thread, and observers receive the list on the main
        // thread.
        configModeLiveData.postValue(builder)
    }

    /**
     * Routes a chosen mode to its launch path. Modes that need no token post an empty string to
     * launchLiveData, QC goes straight to Wi-Fi input, and unknown modes are only logged.
     */
    fun jumpNext(linkMode: Int) {
        logd("jumpNext::linkMode=$linkMode", TAG)
        when (linkMode) {
            //----WIFI注册
            ConfigModeEnum.EZ.type -> {
                // The token is requested only when the Wi-Fi check passes and the provider
                // supports only Wi-Fi; otherwise checkSupportWifi navigates to Wi-Fi input or
                // stops at the hint.
                checkSupportWifi(ConfigModeEnum.EZ) {
                    getDevConfigToken(linkMode) {
                        launchLiveData.postValue(it)
                    }
                }
            }

            //--4G
            ConfigModeEnum.THING_4G_GW.type -> {
                // The 4G gateway skips the Wi-Fi check but still needs both the token and the
                // security config, the same as AP.
                getDevConfigTokenAndSL { token, sl ->
                    apLaunchLiveData.postValue(Pair(token, sl))
                }
            }

            //----ap模式
            ConfigModeEnum.AP.type -> {
                checkSupportWifi(ConfigModeEnum.AP) {
                    getDevConfigTokenAndSL { token, sl ->
                        apLaunchLiveData.postValue(Pair(token, sl))
                    }
                }
            }


            // ------- boardBand
            ConfigModeEnum.ROUTER_BOARDBAND.type -> {
                getDevConfigToken(linkMode) {
                    launchLiveData.postValue(it)
                }
            }

            ConfigModeEnum.ZIGSUB.type, ConfigModeEnum.SUB433.type -> {
                launchLiveData.postValue("")
            }

            ConfigModeEnum.QC_NO_WIFI.type -> {
                getDevConfigToken(linkMode) {
                    launchLiveData.postValue(it)
                }
            }

            ConfigModeEnum.WN.type, ConfigModeEnum.BT.type, ConfigModeEnum.GPRS.type, ConfigModeEnum.NB.type, ConfigModeEnum.BT_QRCODE.type, ConfigModeEnum.QRCODE.type -> {
                launchLiveData.postValue("")
            }

            ConfigModeEnum.QC.type -> {
                goWifiInput()
            }

            else -> {
                logi("the mode:$linkMode not match action", TAG)
            }

        }
    }

    /**
     * Returns true only for a list holding exactly one AP entry. [AP] gives true, [AP, AP] fails
     * the size check, and an empty list gives false.
     */
    private fun isOnlySupportAp(categoryLevelThirdBean: CategoryLevelThirdBean): Boolean {
        categoryLevelThirdBean.linkModes.forEach {
            if (it.linkMode != ConfigModeEnum.AP.type) {
                return false
            }
        }

        return categoryLevelThirdBean.linkModes.size == 1
    }

    /**
     * A product id is sent only for AP mode on an AP-only category with a non-empty pid; otherwise
     * it stays null and the space-only token request is used. Loading is shown first and hidden on
     * both success and error.
     */
    private fun getDevConfigToken(linkmode: Int, success: ((token: String) -> Unit)) {
        loadingDialogLiveData.postValue(true)
        var productId: String? = null
        ActivatorContext.targetActivatorCategory?.let {
            if (linkmode == ConfigModeEnum.AP.type && isOnlySupportAp(it)) {
                if (!it.pid.isNullOrEmpty()) {
                    productId = it.pid
                }
            }
        }

        fetchTokenByRelation(object : IResultResponse<String> {
            override fun onSuccess(result: String) {
                loadingDialogLiveData.postValue(false)
                success(result)
                logd("getDevConfigToken::result received", TAG)
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                loadingDialogLiveData.postValue(false)
                errorTipLiveData.postValue(Pair(errorCode, errorMsg))
            }
        }, productId)
    }

    /**
     * Unlike getDevConfigToken, the pid condition here ignores the link mode and depends only on
     * the category being AP-only.
     */
    private fun getDevConfigTokenAndSL(success: ((token: String, sl: String) -> Unit)) {
        loadingDialogLiveData.postValue(true)
        var productId: String? = null

        ActivatorContext.targetActivatorCategory?.let {
            if (isOnlySupportAp(it)) {
                if (!it.pid.isNullOrEmpty()) {
                    productId = it.pid
                }
            }
        }

        fetchTokenAndSecurityConfig(object : IResultResponse<Pair<String, String>> {
            override fun onSuccess(result: Pair<String, String>) {
                loadingDialogLiveData.postValue(false)
                success(result.first, result.second)
                logd(
                    "getDevConfigTokenAndSL:token and sl received", TAG
                )
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                loadingDialogLiveData.postValue(false)
                errorTipLiveData.postValue(Pair(errorCode, errorMsg))
            }
        }, productId)
    }

    /**
     * BT continues only when BLE is both supported and enabled; otherwise it posts the BT hint.
     * For EZ or AP, when the dialog is enabled and the provider holds both modes, the switch-way
     * dialog is shown instead of continuing.
     */
    private fun checkPermission(linkmode: Int) {
        if (linkmode == ConfigModeEnum.BT.type) {
            if (PermissionUtil.isBleSupported(ThingSdk.getApplication()) && PermissionUtil.checkBLEEnabled(
                    ThingSdk.getApplication()
                )
            ) {
                jumpNext(linkmode)
            } else {
                blueTipDialogLiveData.postValue(Pair(ConfigModeEnum.BT, false))
            }
        } else {
            if (ActivatorContext.isApEzDialogEnable() && (linkmode == ConfigModeEnum.EZ.type || linkmode == ConfigModeEnum.AP.type) && dataProvider.containsEzAndAp()) {
                switchWayDialogLiveData.postValue(true)
                return
            }
            jumpNext(linkmode)
        }

    }

    fun goNext(linkmode: Int) {
        // When guide info is already present, the page is simply finished and no permission or
        // token step runs.
        if (guideInfoBean != null) finishLiveData.postValue(true)
        else checkPermission(linkmode)
    }

    /**
     * Repeats the switch-dialog condition from checkPermission, so the page can query it without
     * anything being posted.
     */
    fun checkEzOrApStatus(linkmode: Int): Boolean {
        if (ActivatorContext.isApEzDialogEnable() && (linkmode == ConfigModeEnum.EZ.type || linkmode == ConfigModeEnum.AP.type) && dataProvider.containsEzAndAp())
            return true
        return false
    }

    private fun goWifiInput() {
        navController?.navigateAction(R.id.action_reset_to_wifi)
    }

    /**
     * Blocks only on the first call where location is available and Bluetooth is not. For example,
     * with location on and Bluetooth off, the first call posts the hint and returns false, and a
     * repeat call returns true.
     */
    private fun checkWifiPermission(linkmode: ConfigModeEnum): Boolean {
        val locationState =
            AutoScanActivatorHelper.obtainLocationState(ThingSdk.getApplication())
        val bluetoothState =
            AutoScanActivatorHelper.obtainBluetoothState(ThingSdk.getApplication())

        if (locationState is HardwareModuleState.Available
            && bluetoothState !is HardwareModuleState.Available
            && !isAlreadyShowWifiBluePermissionDialog
        ) {
            isAlreadyShowWifiBluePermissionDialog = true
            blueTipDialogLiveData.postValue(Pair(linkmode, true))
            return false
        }
        return true
    }

    private fun checkSupportWifi(
        linkmode: ConfigModeEnum,
        action: () -> Unit
    ) {
        // When the check fails, nothing runs; the user acts on the hint and taps again.
        if (checkWifiPermission(linkmode)) {
            if (!dataProvider.onlySupportWifi()) {
                goWifiInput()
            } else {
                action()
            }
        }
    }


    /**
     * TextUtils.isEmpty treats null and "" alike, so the pid overload is reached only with a
     * non-empty, non-null productId.
     */
    private fun fetchTokenByRelation(
        callback: IResultResponse<String>,
        productId: String? = null
    ) {
        val spaceId =
            SDKOperateManager.getSpaceId()
        if (TextUtils.isEmpty(productId)) ThingActivatorCoreKit.getCommonBizOpt()
            .getTokenByRelation(
                spaceId, callback
            )
        else ThingActivatorCoreKit.getCommonBizOpt()
            .getTokenByRelation(spaceId, productId!!, callback)
    }


    /**
     * Both requests run concurrently inside supervisorScope, so one failing child does not cancel
     * the other on its own; the completion handler cancels the security request explicitly when
     * the token fails. onSuccess is called only with a non-empty token.
     */
    private fun fetchTokenAndSecurityConfig(
        callback: IResultResponse<Pair<String, String>>,
        productId: String? = null
    ) {
        viewModelScope.launch {
            supervisorScope {
                val slDefered = async {
                    getSecurityConfigApi()
                }
                val tokenDefered = async {
                    fetchTokenByRelationApi(productId)
                }

                // a failed token request makes the security config useless
                tokenDefered.invokeOnCompletion {
                    if (it != null) {
                        slDefered.cancel()
                    }
                }
                // A token failure arrives as an exception whose message is "code->message". For
                // example, "1001->timeout" becomes onError("1001", "timeout"). A message without
                // "->" produces no callback at all, and the token falls back to "".
                val token = try {
                    tokenDefered.await()
                } catch (e: Exception) {
                    logd("tokenDefered,Exception:${e.message}")
                    e.message?.let {
                        if (it.contains("->")) {
                            val list = it.split("->")
                            callback.onError(list[0], list[1])
                        }
                    }
                    ""
                }

                // A security config that was cancelled or failed leaves sl as "", which is still
                // delivered with a valid token.
                val sl = try {
                    slDefered.await()
                } catch (e: Exception) {
                    logd("slDefered,Exception:${e.message}")
                    ""
                }

                if (token.isNotEmpty()) {
                    callback.onSuccess(Pair(token, sl))
                }
            }
        }
    }

    /**
     * Adapts the callback API to a suspend call, encoding the error code and message into one
     * exception message that fetchTokenAndSecurityConfig splits apart again.
     */
    suspend fun fetchTokenByRelationApi(pid: String? = null) =
        suspendCancellableCoroutine<String> {
            fetchTokenByRelation(object : IResultResponse<String> {
                override fun onSuccess(result: String) {
                    it.resume(result)
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    it.resumeWithException(Exception("$errorCode->$errorMsg"))
                }
            }, pid)
        }

    /**
     * An error resumes with an empty string instead of throwing, so in the combined fetch this
     * await can only throw through cancellation.
     */
    suspend fun getSecurityConfigApi() = suspendCancellableCoroutine<String> {
        ThingActivatorCoreKit.getCommonBizOpt()
            .getSecurityConfig(object : IResultResponse<String> {
                override fun onSuccess(result: String) {
                    it.resume(result)
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    it.resume("")
                }

            })
    }

}
