/*
 * Builds the motion, sound and alarm-timer settings list for one camera device and keeps it in
 * step with device data points and cloud responses. Each call to getListShowData rebuilds the
 * ICameraFunc list, then flattens the supported entries into displayable items. Section headers
 * are FuncDynamicTitle entries whose visibility is fixed at build time from the support of the
 * entries that follow them. Construction registers a PTZ listener and starts two async cloud
 * requests; their results are kept in fields (isShowCloudTimer and the shared
 * funcPackageDetection) so later rebuilds reuse them. Changes are signalled by posting
 * MSG_UPDATE_LIST to the handler, and onDestroy removes the listener and releases both business
 * objects.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.camera.base.business.PanelBusiness
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panel.api.bean.IPCServiceConfigBean
import com.calverex.smart.ipc.panel.api.bean.ProductAbilityVO
import com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService
import com.calverex.smart.ipc.panelmore.business.PanelMoreBusiness
import com.calverex.smart.ipc.panelmore.func.FuncAlarmInterVal
import com.calverex.smart.ipc.panelmore.func.FuncBaseSoundCheck
import com.calverex.smart.ipc.panelmore.func.FuncBaseSoundSensitivity
import com.calverex.smart.ipc.panelmore.func.FuncCommonEnumItem
import com.calverex.smart.ipc.panelmore.func.FuncCommonSwitchItem
import com.calverex.smart.ipc.panelmore.func.FuncCrySoundSwitch
import com.calverex.smart.ipc.panelmore.func.FuncDesignatedScreenswitch
import com.calverex.smart.ipc.panelmore.func.FuncDynamicTitle
import com.calverex.smart.ipc.panelmore.func.FuncFaceDetection
import com.calverex.smart.ipc.panelmore.func.FuncHumanFliter
import com.calverex.smart.ipc.panelmore.func.FuncLocalOpenTime
import com.calverex.smart.ipc.panelmore.func.FuncMotionMonitorAlarmInterval
import com.calverex.smart.ipc.panelmore.func.FuncMotionMonitorOpenTime
import com.calverex.smart.ipc.panelmore.func.FuncMotionMonitorRecordingTime
import com.calverex.smart.ipc.panelmore.func.FuncMotionMonitorSensitivity
import com.calverex.smart.ipc.panelmore.func.FuncMotionMonitorSwitch
import com.calverex.smart.ipc.panelmore.func.FuncMotionTracking
import com.calverex.smart.ipc.panelmore.func.FuncOutOffBounds
import com.calverex.smart.ipc.panelmore.func.FuncPackageDetection
import com.calverex.smart.ipc.panelmore.func.FuncPetFliter
import com.calverex.smart.ipc.panelmore.func.FuncSirenLinkage
import com.calverex.smart.ipc.panelmore.func.FuncVehicleDetection
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName

/**
 * Motion monitor model
 *
 */
class MotionMonitorModel(ctx: Context, handler: SafeHandler, devId: String):
    BasePanelMoreModel(ctx, devId, handler), IMotionMonitorModel, IThingIPCPTZListener {

    private val TAG = "MotionMonitorModel"

    /**
     * Ordered ICameraFunc list; its order sets both the display order and which entry wins a
     * prefix match in onOperate and getFuncById.
     */
    private val mFuncList: MutableList<ICameraFunc> = mutableListOf()
    /**
     * Flattened rows for the adapter; getListShowData clears and refills this same instance on
     * every call.
     */
    private val mData: MutableList<IDisplayableItem<*>> = mutableListOf()

    private val panelMoreBusiness by lazy {
        PanelMoreBusiness()
    }

    private val panelBusiness by lazy {
        PanelBusiness()
    }

    /**
     * Kept outside the rebuilt list so that the support and open flags written by the cloud
     * callbacks survive each initList rebuild.
     */
    private val funcPackageDetection by lazy {
        FuncPackageDetection(MSG_CLICK_PACKAGE_DETECTION,  mMQTTCamera)
    }

    /**
     * Looked up once per model instance and bound to this devId before initBirdIdentity uses its
     * presenter.
     */
    private val absCameraBirdIdentityService = (MicroServiceManager.getInstance()
        .findServiceByInterface(AbsCameraBirdIdentityService::class.java.name) as AbsCameraBirdIdentityService).apply {
        initPresenter(devId, null)
    }

    /**
     * Passed into FuncMotionMonitorSwitch at each rebuild, so a change only shows after the next
     * MSG_UPDATE_LIST.
     */
    private var hasBirdIdentityCapacity = false

    // Whether the cloud timer setting is shown
    private var isShowCloudTimer = false

    /**
     * The PTZ listener added here must be removed in onDestroy. Both requests answer
     * asynchronously and may arrive before the list has ever been built.
     */
    init {
        mMQTTCamera.ptzManager.addPTZListener(this)
        requestCloudTimerBusiness()
        requestPackageDetectionBusiness()
    }

    /**
     * Only fills mFuncList and leaves filtering by isSupport to initList. If mMQTTCamera is null
     * it adds nothing, and the screen shows no rows.
     */
    private fun initAllFuncList() {
        val localDeviceBean = mMQTTCamera
        if (localDeviceBean == null) {
            return
        }
        // Motion-detection entries; together they decide whether the motion header is shown.
        val klmList = arrayListOf<ICameraFunc>(
            FuncMotionMonitorSwitch(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE, mMQTTCamera).apply {
                setHasBirdIdentityCapacity(hasBirdIdentityCapacity)
            },
            FuncMotionMonitorRecordingTime(mMQTTCamera),
            FuncMotionMonitorAlarmInterval(mMQTTCamera),
            FuncMotionMonitorSensitivity(mMQTTCamera),
            FuncDesignatedScreenswitch(mMQTTCamera),
            FuncHumanFliter(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE, mMQTTCamera),
            FuncFaceDetection(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE, mMQTTCamera),
            FuncMotionTracking(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE, mMQTTCamera),
            FuncPetFliter(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE, mMQTTCamera),
            FuncVehicleDetection(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE, mMQTTCamera),
            funcPackageDetection,
            FuncCommonEnumItem(
                MSG_CLICK_SMART_FRAME,
                mMQTTCamera,
                R.string.ipc_settings_object_outline,
                "ipc_object_outline",
                null,
                "camerasetting_smart_frame"
            ),
            FuncSirenLinkage(mMQTTCamera),
            FuncOutOffBounds(mMQTTCamera),
            FuncCommonSwitchItem(
                mMQTTCamera,
                R.string.ipc_settings_trigger_siren,
                "ipc_auto_siren",
                DynamicSettingItemName.IPC_AUTO_SIREN.getName()
            ),
            FuncCommonSwitchItem(
                mMQTTCamera,
                R.string.ipc_settings_trigger_light,
                "ipc_local_link_light",
                DynamicSettingItemName.IPC_LOCAL_LINK_LIGHT.getName()
            )
        )

        // The header is visible when at least one entry in klmList is supported, e.g. only
        // FuncPetFliter supported still shows the title.
        mFuncList.add(
            FuncDynamicTitle("camerasetting_header_alarm_type_motion_detected",
            R.string.ipc_alarm_type_motion_detected_txt,
                klmList.firstOrNull { it.isSupport() } != null
            )
        )

        mFuncList.addAll(klmList)

        // The sound header depends on the device data points instead of the sound funcs' own
        // isSupport, so the title shows if any of these three codes is reported.
        val soundHeadSupport =
            mMQTTCamera.querySupportByDPCode("decibel_switch")
                    || mMQTTCamera.querySupportByDPCode("decibel_sensitivity")
                    || mMQTTCamera.querySupportByDPCode("cry_detection_switch")

        mFuncList.add(
            FuncDynamicTitle("camerasetting_header_sound_detected_switch_settings",
                R.string.ipc_sound_detected_switch_settings,
                soundHeadSupport)
        )

        // Added unconditionally; initList drops it when its isSupport is false.
        mFuncList.add(
            FuncBaseSoundCheck(
                MSG_OPERATE_SUCC_UPDATE,
                MSG_OPERATE_FAIL_UPDATE,
                mMQTTCamera)
        )

        mFuncList.add(
            FuncBaseSoundSensitivity(1218, mMQTTCamera)
        )

        mFuncList.add(
            FuncCrySoundSwitch(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE, mMQTTCamera)
        )

        // FuncMotionMonitorOpenTime receives the current isShowCloudTimer at construction, so a
        // rebuild carries over the last cloud answer.
        val alarmList = arrayListOf<ICameraFunc>(
            FuncMotionMonitorOpenTime(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE, mMQTTCamera, MSG_GOTO_TIME_PIECE_CONFIG, isShowCloudTimer),
            FuncLocalOpenTime(MSG_GOTO_LOCAL_OPEN_TIME, mMQTTCamera),
            FuncAlarmInterVal(MSG_GOTO_ALARM_INTERVAL, mMQTTCamera)
        )

        // Same rule as the motion header: shown when any alarm-timer entry is supported.
        mFuncList.add(
            FuncDynamicTitle("camerasetting_header_alarm_timer_settings",
                R.string.ipc_alarm_timer_settings_txt,
                alarmList.any { it.isSupport() }
            )
        )

        mFuncList.addAll(alarmList)
    }
    /**
     * mFuncList must be rebuilt before mData because mData is derived from it. Only supported
     * funcs contribute rows, and one func may contribute several.
     */
    private fun initList() {
        mFuncList.clear()
        initAllFuncList()
        mData.clear()
        for (func in mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext))
            }
        }
    }

    /**
     * On success a null result counts as no capacity and a rebuild is requested. On failure the
     * flag is cleared without posting an update.
     */
    override fun initBirdIdentity() {
        absCameraBirdIdentityService?.presenter?.getBirdIdentityCapacity(devId, object : Business.ResultListener<Boolean> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                hasBirdIdentityCapacity = bizResult ?: false
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST)
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                //获取鸟类能力错误
                L.e(TAG, "getBirdIdentityCapacity error ${bizResponse?.errorCode}")
                hasBirdIdentityCapacity = false
            }
        })
    }

    /**
     * A successful response with a null body or a null businessResult value shows the cloud timer,
     * and so does a failed request; only an explicit false hides it.
     */
    private fun requestCloudTimerBusiness() {
        panelMoreBusiness.getCloudTimerStatus(devId, object :Business.ResultListener<JSONObject> {
            override fun onSuccess(businessResponse: BusinessResponse?, jsonObject: JSONObject?, apiName: String?) {
                isShowCloudTimer = jsonObject?.getBoolean("businessResult") ?: true
                // refreshUI updates the existing open-time entry in place; if the list is not
                // built yet, the stored flag is used at the next build.
                refreshUI()
            }

            override fun onFailure(businessResponse: BusinessResponse?, jsonObject: JSONObject?, apiName: String?) {
                isShowCloudTimer = true
                refreshUI()
            }

        })
    }

    /**
     * Two-step check. Ability from the product settings config comes first, then the package
     * detection service config, which is requested only when that ability is present.
     */
    private fun requestPackageDetectionBusiness() {
        panelBusiness.getIPCSettingAbility(devId, object : Business.ResultListener<ProductAbilityVO> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: ProductAbilityVO?,
                apiName: String?
            ) {
                // On failure nothing changes, so funcPackageDetection keeps whatever support state
                // it had.
                L.d(TAG, "getIPCSettingAbility errorcode -1301")
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: ProductAbilityVO?,
                apiName: String?
            ) {
                // Plain substring checks on extConfig. Text containing both "IPC Settings" and
                // "parcel_cloud_ai" gives true; "parcel_cloud_ai" alone gives false, as does a
                // null config.
                val hasPackageDetectionAbility = bizResult?.extConfig?.let {
                    if (it.contains("IPC Settings")) {
                        it.contains("parcel_cloud_ai")
                    } else {
                        false
                    }
                } ?: false

                if (hasPackageDetectionAbility) {
                    panelBusiness.getPackageDetectionServiceConfig(devId, object :
                        Business.ResultListener<IPCServiceConfigBean> {
                        override fun onFailure(
                            bizResponse: BusinessResponse?,
                            bizResult: IPCServiceConfigBean?,
                            apiName: String?
                        ) {
                            L.d(TAG, "getPackageDetectionServiceConfig errorcode -1301")
                        }

                        override fun onSuccess(
                            bizResponse: BusinessResponse?,
                            bizResult: IPCServiceConfigBean?,
                            apiName: String?
                        ) {
                            // A null result leaves the package detection state unchanged and
                            // triggers no refresh.
                            bizResult?.let {
                                funcPackageDetection.isSuuport = it.isHadService
                                // Only items with configCode "ai_package" affect isOpen. A
                                // configState of 1 means open and any other value closed; if
                                // several items match, the last one wins.
                                it.configItemList?.let { configs ->
                                    configs.forEach { configItem ->
                                        if (TextUtils.equals(configItem.configCode, "ai_package")) {
                                            funcPackageDetection.isOpen = configItem.configState == 1
                                        }
                                    }
                                }
                                refreshUI()
                            }
                        }
                    })
                }else {
                    // Without the ability the entry is hidden and the list is refreshed.
                    funcPackageDetection.isSuuport = false
                    refreshUI()
                }
            }
        })
    }

    /**
     * The shown state is set only from the server answer. Success applies the requested value, and
     * failure stores its opposite.
     */
    override fun switchPackageDetection(isOpen: Boolean) {
        panelBusiness.updatePackageDetectionServiceConfig(devId, isOpen, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                L.d(TAG, "switchPackageDetection errorcode-1301")
                funcPackageDetection.isOpen = !isOpen
                refreshUI()
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                funcPackageDetection.isOpen = isOpen
                refreshUI()
            }

        })
    }

    /**
     * Acts only if the open-time entry is already in mFuncList. In that case it re-applies the
     * cloud timer flag and posts a rebuild; otherwise it posts nothing.
     */
    private fun refreshUI() {
        mFuncList.firstOrNull { it is FuncMotionMonitorOpenTime }?.apply {
            (this as FuncMotionMonitorOpenTime).isSupport = isShowCloudTimer
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST)
        }
    }

    /**
     * Falls back to an empty string when no device bean is present.
     */
    override fun getDevId(): String {
        return mDeviceBean?.devId ?: ""
    }

    /**
     * Support checks ask whether the device reports a data point code; value checks below read its
     * current value and treat a missing value as false.
     */
    override fun isSupportMotionMonitor(): Boolean {
        return mMQTTCamera.querySupportByDPCode("motion_switch")
    }

    override fun isMotionMonitorOpen(): Boolean {
        return mMQTTCamera.queryValueByDPCode("motion_switch", Boolean::class.java) ?: false
    }

    override fun isSupportSoundCheck(): Boolean {
        return mMQTTCamera.querySupportByDPCode("decibel_switch")
    }

    override fun isSoundOpen(): Boolean {
        return mMQTTCamera.queryValueByDPCode("decibel_switch", Boolean::class.java) ?: false
    }

    override fun isSupportMotionScreen(): Boolean {
        return mMQTTCamera.querySupportByDPCode("motion_area_switch")
    }

    override fun isSupportDetectionPolygonArea(): Boolean {
        return mMQTTCamera.querySupportByDPCode("ipc_polygon_switch") || mMQTTCamera.querySupportByDPCode("ipc_detection_area")
    }

    override fun isMotionScreenOpen(): Boolean {
        return mMQTTCamera.queryValueByDPCode("motion_area_switch", Boolean::class.java) ?: false
    }

    override fun isHumanoidFilter(): Boolean {
        return mMQTTCamera.queryValueByDPCode("humanoid_filter", Boolean::class.java) ?: false
    }

    override fun isPetDetection(): Boolean {
        return mMQTTCamera.queryValueByDPCode("pet_detection", Boolean::class.java) ?: false
    }

    override fun isSupportHumanoidFilter(): Boolean {
        return mMQTTCamera.querySupportByDPCode("humanoid_filter")
    }

    override fun isSupportPetDetection(): Boolean {
        return mMQTTCamera.querySupportByDPCode("pet_detection")
    }

    /**
     * Picks the area data point by capability. With polygon areas it checks multi_motion_area;
     * otherwise, when supported, it checks motion_area. Without either it returns true. For
     * example, with polygon support and an empty multi_motion_area the result is false.
     */
    override fun getScreenNapShot(): Boolean {
        return if (isSupportDetectionPolygonArea()) {
            !TextUtils.isEmpty(mMQTTCamera.queryValueByDPCode("multi_motion_area", String::class.java))
        } else if (mMQTTCamera.querySupportByDPCode("motion_area")) {
            !TextUtils.isEmpty(mMQTTCamera.queryValueByDPCode("motion_area", String::class.java))
        } else true
    }

    /**
     * Inverted check: true when the device does not report ipc_alarm_ind.
     */
    override fun isSupportMotionLinked(): Boolean {
        return !mMQTTCamera.querySupportByDPCode("ipc_alarm_ind")
    }

    /**
     * Routes the event to the first func whose id equals the given id or is a prefix of it. For
     * example, "abc_2" reaches a func with id "abc" unless an earlier entry also matches; with no
     * match the event is dropped.
     */
    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean) {
        mFuncList.firstOrNull { id == it.getId() || id.startsWith(it.getId()) }?.apply {
            onOperate(id, type, status, mHandler)
        }
    }

    /**
     * Rebuilds on every call, so callers get fresh support and title state but each call recreates
     * the funcs.
     */
    override fun getListShowData(): List<IDisplayableItem<*>> {
        initList()
        return mData
    }

    /**
     * Uses the same equal-or-prefix rule as onOperate, so both resolve the same func for a given
     * id.
     */
    override fun getFuncById(id: String): ICameraFunc? {
        return mFuncList.firstOrNull { id == it.getId() || id.startsWith(it.getId()) }
    }

    /**
     * Only these data point codes trigger a rebuild; a new setting backed by another code will not
     * refresh on device updates unless it is added here.
     */
    override fun onDeviceDpUpdate(dpCode: String) {
        if (TextUtils.equals(dpCode, "motion_area_switch")
            || TextUtils.equals(dpCode, "ipc_face_detection")
            || TextUtils.equals(dpCode, "motion_switch")
            || TextUtils.equals(dpCode, "motion_sensitivity")
            || TextUtils.equals(dpCode, "humanoid_filter")
            || TextUtils.equals(dpCode, "pet_detection")
            || TextUtils.equals(dpCode, "ipc_object_outline")
            || TextUtils.equals(dpCode, "ipc_alarm_ind")
            || TextUtils.equals(dpCode, "decibel_switch")
            || TextUtils.equals(dpCode, "decibel_sensitivity")
            || TextUtils.equals(dpCode, "cry_detection_switch")
            || TextUtils.equals(dpCode, "motion_interval")
            || TextUtils.equals(dpCode, "motion_timer_switch")
            || TextUtils.equals(dpCode, "ipc_auto_siren")
            || TextUtils.equals(dpCode, "ipc_alarm_vehicle")
            || TextUtils.equals(dpCode, "onvif_auth_method")
        ) {
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST)
        }
    }

    /**
     * PTZ updates only refresh the list for motion_tracking, which backs FuncMotionTracking.
     */
    override fun onPTZDeviceDpUpdate(dpCode: String) {
        if (TextUtils.equals(dpCode, "motion_tracking")) {
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST)
        }
    }

    /**
     * Removes the PTZ listener added in init so the camera no longer calls back into this model.
     */
    override fun onDestroy() {
        super.onDestroy()
        mMQTTCamera.ptzManager.removePTZListener(this)
        panelMoreBusiness.onDestroy()
        panelBusiness.onDestroy()
    }

    /**
     * Handler message codes. Some are passed to funcs as their success, failure or click messages,
     * and MSG_UPDATE_LIST is posted here to ask for a list rebuild.
     */
    companion object {

        const val MSG_OPERATE_SUCC = 1679
        const val MSG_OPERATE_FAIL = 1680
        const val MSG_GOTO_TIME_PIECE_CONFIG = 1681
        const val MSG_MOTION_SCREEN_SETTING_SUCC = 1677
        const val MSG_UPDATE_LIST = 1678
        const val MSG_OPERATE_FAIL_UPDATE = 1691
        const val MSG_OPERATE_SUCC_UPDATE = 1690
        const val MSG_DESIGNATED_SCREEN_SETTING = 1683
        const val MSG_GOTO_SENSITIVITY = 1682
        const val MSG_GOTO_LOCAL_OPEN_TIME = 1684
        const val MSG_GOTO_ALARM_INTERVAL = 1685
        const val MSG_ALARM_INTERVAL = 1688
        const val MSG_RECORDING_TIME_CLICK = 1687
        const val MSG_OPERATE_OBJECT_OUTLINE_SUCCESS = 1686
        const val MSG_CLICK_SMART_FRAME = 1692
        const val MSG_OUT_OFF_BOUNDS_CLICK = 1689

        const val MSG_CLICK_PACKAGE_DETECTION = 1693
    }
}
