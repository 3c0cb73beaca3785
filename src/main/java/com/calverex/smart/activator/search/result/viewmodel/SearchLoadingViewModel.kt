/*
 * Holds the inputs of the activation loading screen and turns them into builder objects for the
 * activator SDK. Callers set the public fields, such as credentials, token, device ids and the
 * Matter payload, then call getThingDeviceActiveBuilder. That method copies them, together with
 * the current space id and a private-cloud flag, into a ThingDeviceActiveBuilder, so later
 * reassignment of a field is not seen by a builder already returned. getThingActivatorScanBuilder
 * builds a scan configuration from a subset of the fields. The class also maps link-mode integers
 * to active modes and supplies step lists for the progress UI.
 */
package com.calverex.smart.activator.search.result.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.activator.core.kit.bean.ApnInfoActiveBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.ui.view.StepGroup
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.android.hardware.bean.HgwBean
import com.calverex.smart.api.MicroContext
import com.calverex.smart.privatecloud.plug.api.AbsPlugPrivateCloudService
import com.calverex.smart.privatecloud.plug.api.IPlugPrivateCloud
import com.calverex.smart.sdk.bean.ConnectResult

class SearchLoadingViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Uses the runtime class's simple name; getActiveModel logs unmatched modes under it.
     */
    private val TAG =this::class.java.simpleName

    companion object {

        const val KEY_IS_CUBE = "is_cube"

        /**
         * 第几跳
         */
        const val STEP_ONE = 1
        /**
         * Step constants are not consecutive (1, 3, 5), so code comparing steps must use these
         * names rather than counting up by one.
         */
        const val STEP_TWO = 3
        const val STEP_THREE = 5

        const val MARQUEE_ANIM_DURATION = 3000
    }

    var uuid: String? = null
    var mac: String? = null
    var token: String? = null
    var ssid: String? = null
    var password: String? = null
    var gwid: String? = null
    var devName: String? = null
    /**
     * Copied only into the active builder; the scan builder ignores it and sets a fixed 120000
     * through setMillisTimeOut.
     */
    var timeOut: Long = 120
    var activeModel: ThingDeviceActiveModeEnum? = null
    var scanDeviceBean: ThingActivatorScanDeviceBean? = null
    var hgwBean: HgwBean? = null
    var mSecurityConfigs: String? = null
    var apnInfoActiveBean: ApnInfoActiveBean? = null

    /**
     * The Matter payload and connect result are copied into the builder as matterPayload and
     * connectResult.
     */
    var matterQrCodeBean: SetupPayload? = null
    var matterConnectResult: ConnectResult? = null
    var matterDeviceType : String? = null

    var mPid: String? = null

    var isThirdPartyShared: Boolean = false

    var mInstallCode: String? = null

    var mSubDevMac: String? = null


    /**
     * 初始化配置对象类
     * @return ThingDeviceActiveBuilder
     */
    fun getThingDeviceActiveBuilder(): ThingDeviceActiveBuilder {
        // Inside apply, unqualified names resolve to the builder first, so fields whose names
        // clash need the this@SearchLoadingViewModel qualifier. The m-prefixed fields do not
        // clash, which is why they appear unqualified.
        val builder = ThingDeviceActiveBuilder().apply {
            context = getApplication()
            relationId = SDKOperateManager.getSpaceId()
            this.ssid = this@SearchLoadingViewModel.ssid
            this.password = this@SearchLoadingViewModel.password
            this.token = this@SearchLoadingViewModel.token
            this.uuid = this@SearchLoadingViewModel.uuid
            this.mac = this@SearchLoadingViewModel.mac
            this.gwId = this@SearchLoadingViewModel.gwid
            this.deviceName = this@SearchLoadingViewModel.devName
            this.activatorScanDeviceBean = this@SearchLoadingViewModel.scanDeviceBean
            this.hgwBean = this@SearchLoadingViewModel.hgwBean
            this.timeOut = this@SearchLoadingViewModel.timeOut
            this.activeModel = this@SearchLoadingViewModel.activeModel
            this.securityConfig = mSecurityConfigs
            this.apnInfoActiveBean = this@SearchLoadingViewModel.apnInfoActiveBean

            this.connectResult = matterConnectResult
            this.matterPayload = matterQrCodeBean

            this.installCode = mInstallCode
            this.subDevMac = mSubDevMac
            this.pid = mPid
        }
        // extension data
        builder.extensions = HashMap<String, Any?>()

        val extension = builder.extensions
        extension[KEY_IS_CUBE] = isCube()

        return builder
    }

    private fun isCube(): Boolean {
        val priCloud = MicroContext.getServiceManager()
            .findServiceByInterface<AbsPlugPrivateCloudService>(AbsPlugPrivateCloudService::class.java.name)

        if (priCloud != null) {
            // True only when the private-cloud service exists and cloudEnv is 1 or 2. For example,
            // cloudEnv 0, or a missing service, gives false.
            return priCloud.cloudEnv == 1 || priCloud.cloudEnv == 2
        }

        return false
    }

    /**
     * 配置类
     * @return ThingActivatorScanBuilder
     */
    fun getThingActivatorScanBuilder(): ThingActivatorScanBuilder {
        return ThingActivatorScanBuilder().apply {
            // ssid, gwid and token are set only when non-null, while password is always passed,
            // even when it is null.
            this@SearchLoadingViewModel.ssid?.run { setSSid(this) }
            setPwd(this@SearchLoadingViewModel.password)
            this@SearchLoadingViewModel.gwid?.run { setGwId(this) }
            this@SearchLoadingViewModel.token?.run { setToken(this) }
            setContext(getApplication())
            setMillisTimeOut(120000)
        }
    }

    /**
     * The first matching branch wins, and unmatched values are logged and return null. With no
     * argument, the default -1 falls through to null unless some ConfigModeEnum type equals -1.
     * Several names change in the mapping, for example QRCODE to QR, ZIGSUB to SUB and
     * ROUTER_BOARDBAND to ROUTER_BROADBAND.
     */
    fun getActiveModel(linkmode: Int = -1): ThingDeviceActiveModeEnum? {
        return when (linkmode) {
            ConfigModeEnum.AP.type -> ThingDeviceActiveModeEnum.AP
            ConfigModeEnum.QC.type -> ThingDeviceActiveModeEnum.QC
            ConfigModeEnum.NB.type -> ThingDeviceActiveModeEnum.NB
            ConfigModeEnum.GPRS.type -> ThingDeviceActiveModeEnum.GPRS
            ConfigModeEnum.QRCODE.type -> ThingDeviceActiveModeEnum.QR
            ConfigModeEnum.QC_NO_WIFI.type -> ThingDeviceActiveModeEnum.QC_NO_WIFI
            ConfigModeEnum.BT_QRCODE.type -> ThingDeviceActiveModeEnum.BT_QRCODE
            ConfigModeEnum.ROUTER_BOARDBAND.type -> ThingDeviceActiveModeEnum.ROUTER_BROADBAND
            ConfigModeEnum.MATTER.type -> ThingDeviceActiveModeEnum.MATTER
            ConfigModeEnum.ZIGSUB.type -> ThingDeviceActiveModeEnum.SUB
            ConfigModeEnum.THING_4G_GW.type -> ThingDeviceActiveModeEnum.THING_4G_GW
            else -> {
                loge("mode:{${linkmode}} not match type", TAG)
                null
            }
        }
    }

    /**
     * Three steps for the normal flow; the first two share the same drawable and differ only in
     * their text.
     */
    fun getStepGroupData(): List<StepGroup.StepData> {
        return arrayListOf(
            StepGroup.StepData(
                R.drawable.config_progress_step2,
                R.string.config_progress_step1
            ),
            StepGroup.StepData(
                R.drawable.config_progress_step2,
                R.string.config_progress_step2
            ),
            StepGroup.StepData(
                R.drawable.config_progress_step3,
                R.string.config_progress_step3
            ),
        )
    }

    /**
     * Three steps for the APN dialing flow; the third reuses the config_progress_step2 text from
     * the normal flow.
     */
    fun getApnStepGroupData(): List<StepGroup.StepData> {
        return arrayListOf(
            StepGroup.StepData(
                R.drawable.config_progress_step2,
                R.string.activate_4ggateway_progress_dialing
            ),
            StepGroup.StepData(
                R.drawable.config_progress_step3,
                R.string.activate_4ggateway_progress_dialing_connect_success
            ),
            StepGroup.StepData(
                R.drawable.config_progress_step2,
                R.string.config_progress_step2
            ),
        )
    }

    /**
     * getActiveModel produces none of these five modes, so this list cannot be checked against its
     * output.
     */
    fun supportTypeList(): List<ThingDeviceActiveModeEnum> {
        return arrayListOf(
            ThingDeviceActiveModeEnum.EZ,
            ThingDeviceActiveModeEnum.BLE_WIFI,
            ThingDeviceActiveModeEnum.MULT_MODE,
            ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST,
            ThingDeviceActiveModeEnum.BLE_CAT1
        )
    }
}
