/*
 * Drives the firmware upgrade page by asking the model for the firmware list, progress,
 * auto-upgrade switch and batch-upgrade data, then reacting to the results. The model posts these
 * results back through the handler from BasePresenter, and handleMessage routes each message code
 * to the view. Status changes are filtered against the working firmware list in mFirmwareList, so
 * the list must be loaded (message 16) before any status is accepted. mFirmwareList shrinks as
 * each firmware reports success, while mOriginData keeps the whole list. mOtaStatus,
 * mCurrentOtaType and mCurrentProgress carry the page state between messages, and a delayed
 * WHAT_OTA_FINISH message closes the page once after the final success.
 */
package com.calverex.smart.ota.ui.kit.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.device.enums.UpgradeModeEnum
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.api.PushCenterService
import com.calverex.smart.api.bean.NotificationBean
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.device.bean.FirmwareCheckResult
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.BeaconMethod
import com.calverex.smart.ota.ui.kit.bean.GalaxyLinkMethod
import com.calverex.smart.ota.ui.kit.bean.IUpgradeChecker
import com.calverex.smart.ota.ui.kit.bean.MeshMethod
import com.calverex.smart.ota.ui.kit.bean.MyUpgradeClickChecker
import com.calverex.smart.ota.ui.kit.bean.SingleBleMethod
import com.calverex.smart.ota.ui.kit.bean.UpgradeStatusEnum
import com.calverex.smart.ota.ui.kit.contract.OtaUpgradeContract
import com.calverex.smart.ota.ui.kit.model.IOtaModel
import com.calverex.smart.ota.ui.kit.model.OtaUpgradeModel
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.FirmwareUtils
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.panel.ota.OTAResultEvent
import com.calverex.smart.panel.ota.service.AbsOtaCallerService
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.stencil.event.EventSender
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Presenter of the firmware upgrading page
 *
 * @see OtaUpgradeContract.IOtaPresenter
 */
class OtaUpgradePresenter(
    private val context: Context,
    private val devId: String,
    private val view: OtaUpgradeContract.IFirmwareUpgradeView
) : BasePresenter(), OtaUpgradeContract.IOtaPresenter {

    /**
     * Built lazily on first use and given mHandler, so every result the model produces comes back
     * as a Message handled in handleMessage.
     */
    private val mModel: IOtaModel by lazy {
        OtaUpgradeModel(devId, context, mHandler)
    }
    /**
     * Working firmware list, replaced on every list load. splitSuccessFromLocal removes each
     * firmware once it succeeds, so isForceUpgrade, checkValidity and checkHasNextUpgradeFirmware
     * see only the firmware still to be done.
     */
    private var mFirmwareList: MutableList<UpgradeInfoBean> = ArrayList()
    /**
     * Looked up on first access and may stay null; returnToRootPage then falls back to finishing
     * the Activity.
     */
    private val mOtaCallerService: AbsOtaCallerService? by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsOtaCallerService>(AbsOtaCallerService::class.java.name)
    }

    /**
     * Type of the firmware being handled, or -1 when none. cancelForWaking sends no cancel request
     * while it is -1.
     */
    private var mCurrentOtaType: Int = DEFAULT_OTA_TYPE_INVALID
    /**
     * Set only by the first progress message with a positive value. Once it is non-zero,
     * handleFirmwareResult stops requesting progress for updating, pending or loading firmware.
     */
    private var mCurrentProgress: Int = 0
    /**
     * Last known status code, -1 before a list arrives or when everything is up to date;
     * isUpgrading, isReadyUpgrading and getCurrentStatus all derive from it.
     */
    private var mOtaStatus: Int = -1
    /**
     * Guards the finish path so the page exits only once even if several finish messages are
     * queued.
     */
    private val isFinish = AtomicBoolean(false)

    /**
     * Unpruned copy of the last loaded list. After a direct-connection device succeeds, it is used
     * because the finished entry is already gone from mFirmwareList.
     */
    private var mOriginData: MutableList<UpgradeInfoBean> = ArrayList()

    override fun isUpgrading(): Boolean {
        return OtaDataWrapper.isUpgrading(mOtaStatus)
    }

    fun isReadyUpgrading(): Boolean {
        return OtaDataWrapper.isReadyUpgrading(mOtaStatus)
    }

    override fun isControllable(): Boolean {
        // The single-BLE method is never controllable, whatever the firmware list says.
        if (mModel.getOtaMethod() == SingleBleMethod) {
            return false
        }
        return OtaDataWrapper.isControllable(mFirmwareList)
    }

    override fun isForceUpgrade(): Boolean {
        return FirmwareUtils.isHardwareForceByList(mFirmwareList)
    }

    override fun isCanUpgrade(): Boolean {
        return OtaDataWrapper.checkIfCanUpgrade(mFirmwareList)
    }

    private fun isLowPowerDevType() = OtaDataWrapper.isLowPowerDevType(mFirmwareList)

    @Suppress("UNCHECKED_CAST")
    override fun handleMessage(msg: Message): Boolean {
        // Every message must carry a Result in obj, including WHAT_OTA_FINISH. A null or different
        // obj fails this cast, which is why the success path wraps its bean in a Result.
        val result = msg.obj as Result
        when (msg.what) {
            // ota status changed
            9 -> {
                dealOtaStatusChanged(result.obj as ThingDevUpgradeStatusBean)
            }
            // firmware list loaded
            16 -> {
                handleFirmwareResult(result.obj as List<UpgradeInfoBean>)
                // A page opened from the upgrade-device list skips the batch-upgrade check.
                if (!view.isFromUpgradeDeviceList()) {
                    checkDeviceBatchOta(devId)
                }
            }
            // firmware request failed
            17 -> {
                result.errorCode?.also { errorCode ->
                    if (!TextUtils.isEmpty(errorCode) && TextUtils.equals("ZIGBEE_UPGRADE_ING_ALREADY", errorCode)) {
                        OtaDialogUtils.showTipDialog(context, context.getString(R.string.thing_device_upgrade_sub_device_update_max), context.getString(R.string.ota_I_know)) {
                            view.exitPage()
                        }
                        return super.handleMessage(msg)
                    }
                    NetworkErrorHandler.showErrorTip(context, errorCode, result.error)
                }
            }
            // upgrading progress
            18 -> {
                val progressResult = result.obj as ThingDevUpgradeStatusBean
                // Progress for firmware type -101 is dropped without touching any state.
                if (progressResult.firmwareType == -101) {
                    return super.handleMessage(msg)
                }

                L.i(TAG, "Has a firmware upgrading, type is: $mCurrentOtaType, status: ${progressResult.status}, progress is: ${progressResult.progress}")

                // The first positive progress while none is recorded forces status 2. It takes the
                // type of the first status-2 firmware in mFirmwareList, or -1, and shows the
                // progress. For example, a stored 0 and an incoming 35 store 35, and later
                // messages take the path below.
                if (mCurrentProgress == 0 && progressResult.progress > 0) {
                    mCurrentProgress = progressResult.progress
                    mOtaStatus = 2
                    view.onUpgradeStatusChanged(
                        2,
                        OtaDataWrapper.getFirstTargetStatusFirmware(
                            2,
                            mFirmwareList
                        )?.type ?: DEFAULT_OTA_TYPE_INVALID,
                        mFirmwareList
                    )
                    view.displayUpgrading(progressResult.progress, progressResult.remainTime)
                    return super.handleMessage(msg)
                }

                // Later messages, or progress 0, only replay the status of a cached SDK task when
                // one is present, and adopt that status as mOtaStatus.
                progressResult.status?.also {
                    L.i(TAG, "Local SDK has cached task in [${it}] state.")
                    mOtaStatus = it.status
                    view.onUpgradeStatusChanged(
                        it.status,
                        progressResult.firmwareType,
                        mFirmwareList
                    )
                }
            }
            // auto upgrade switch state
            20 -> {
                view.onAutoUpgradeStatusChanged(result.obj as Boolean)
            }
            // auto upgrade switch state request failed
            21 -> {
                view.hideAutoUpgradeSwitchTab()
                NetworkErrorHandler.showErrorTip(context, result.errorCode, result.error)
            }
            22 -> {
                // Message 22 carries no data used here; it only asks the view to refresh its
                // upgrade info.
                view.updateUpgradeInfo()
            }
            // auto upgrade switch modification failed
            23 -> {
                // When a switch change fails, obj, if present, holds the state to put the switch
                // back to.
                result.obj?.also {
                    view.onAutoUpgradeStatusChanged(it as Boolean)
                }
                NetworkErrorHandler.showErrorTip(context, result.errorCode, result.error)
            }
            24 -> {
                L.i(TAG, "cancel wake up success.")
                // A successful cancel reloads the firmware list, which rebuilds the page state.
                resetUIState()
            }
            25 -> {
                L.w(TAG, "cancel wake up failure.")
                result.error?.also {
                    OtaDialogUtils.showTipDialog(context, it, context.getString(R.string.Confirm))
                }
            }
            32 -> {
                L.i(TAG, "get batch ota list success.")
                val res = result.obj as FirmwareCheckResult
                // The batch warning with the device count appears only when grouping is supported
                // and the page is not in the ready-upgrading state.
                if (res.isSupportGroup && !isReadyUpgrading()) {
                    view.showBatchOtaWarning(res.deviceList.size, true)
                }
            }
            33 -> {
                L.i(
                    TAG,
                    "get batch ota list failure.errorcode:${result.errorCode} error:${result.error}"
                )
            }
            // Posted by dealOtaStatusChanged 300 ms after the last firmware succeeds.
            WHAT_OTA_FINISH -> {
                //避免重复
                if (!isFinish.get()) {
                    val statusBean = result.obj as? ThingDevUpgradeStatusBean
                    // For PID upgrade mode the previous activity is closed and a panel-opened
                    // event is sent before exiting. A failed safe cast gives null and skips this
                    // step.
                    if (statusBean?.upgradeModelEnum == UpgradeModeEnum.PID) {
                        EventSender.closeBeforeActivity()
                        EventSender.sendDevControlPanelOpenedEvent(devId)
                    }
                    isFinish.set(true)
                    view.exitPage()
                }
            }
            else -> {
            }
        }
        // Every branch, including the early returns above, ends by delegating to the base handler
        // for the return value.
        return super.handleMessage(msg)
    }

    /**
     * handle ota status changed message
     */
    private fun dealOtaStatusChanged(statusBean: ThingDevUpgradeStatusBean) {
        // Statuses for a type not in mFirmwareList, or whose entry is marked NO_UPGRADE, are
        // ignored. This also means nothing is accepted before the list loads.
        if (!checkValidity(statusBean)) {
            return
        }

        // Compared before mOtaStatus is overwritten; the success and failure branches use it to
        // drop duplicate final notifications.
        val hasRepeatNotify = mOtaStatus == statusBean.status.status
        mOtaStatus = statusBean.status.status
        L.i(TAG, "mOtaStatus=== $mOtaStatus hasRepeatNotify=== $hasRepeatNotify")
        // Recorded for every accepted status, including codes that fall into the empty else
        // branch.
        mCurrentOtaType = statusBean.firmwareType

        val statusDataJson = JSONObject.toJSON(statusBean)

        L.i(TAG, "Ota status changed, data: ${JSONObject.toJSON(statusBean)}")
        when (statusBean.status.status) {
            2, 5, 100 -> {
                L.d(
                    TAG, "dealOtaStatusChanged, upgrade >> in progress, "
                            + "status: ${statusBean.status}, "
                            + "firmware ${statusBean.firmwareType} ota progress is: ${statusBean.progress}."
                )
                var currentStatus = statusBean.status.status
                // Adjusts the status shown to the view. Status 100 under GalaxyLink becomes 11;
                // otherwise any of 2, 5 or 100 on an AP-direct device becomes 102. For example,
                // 100 on an AP-direct GalaxyLink device shows 11, because the first branch wins.
                if (currentStatus == 100 && mModel.getOtaMethod() == GalaxyLinkMethod) {
                    currentStatus = 11
                } else if (DeviceUtils.isApDirectDev(devId)) {
                    currentStatus = 102
                }
                view.onUpgradeStatusChanged(
                    currentStatus,
                    statusBean.firmwareType,
                    mFirmwareList
                )
                // A negative progress updates only the status. The return also skips the
                // batch-warning check at the end.
                if (statusBean.progress < 0) {
                    return
                }
                view.displayUpgrading(statusBean.progress, statusBean.remainTime)
            }
            3 -> {
                // The succeeded firmware is removed first so the following check counts only
                // firmware still pending; the Boolean result is not used.
                splitSuccessFromLocal(statusBean.firmwareType)
                L.d(
                    TAG, "dealOtaStatusChanged, upgrade >> firmware ${statusBean.firmwareType}"
                            + " ota succeed."
                )
                // If other firmware still has a new version, nothing more happens and the page
                // waits for their statuses.
                if (!checkHasNextUpgradeFirmware()) {
                    L.i(TAG, "dealOtaStatusChanged, upgrade >> all succeed.")
                    // A repeated final success posts no event and schedules no second finish.
                    if (hasRepeatNotify) {
                        return
                    }
                    val otaResultEvent = OTAResultEvent()
                    otaResultEvent.deviceId = devId
                    // The event result is 0 here, 1 for failure and 2 for timeout, each posted
                    // with the device id.
                    otaResultEvent.result = 0
                    ThingBaseSdk.getEventBus().post(otaResultEvent)
                    // An AP-direct device records the finished version through the model and shows
                    // the full original list as status 1 with type -1. It disables the button and
                    // stays on the page instead of finishing.
                    if (DeviceUtils.isApDirectDev(devId)) {
                        val curFirmware =
                            mOriginData.firstOrNull { it.type == statusBean.firmwareType }
                        if (curFirmware != null) {
                            mModel.setLocalDirectDevOtaFinish(
                                curFirmware.version,
                                curFirmware.type
                            )
                        }
                        view.onUpgradeStatusChanged(
                            1,
                            -1,
                            mOriginData
                        )
                        ThingToast.show(context, context.getString(R.string.thing_direct_connection_ota_transfer_success))
                        view.updateConfirmButtonText(context.getString(R.string.thing_direct_connection_wait_for_upgrading))
                        view.disableUpgradeClick()
                        return
                    }
                    view.showUpgradeSuccess()
                    // The 300 ms delay lets the success view show before the exit. The bean rides
                    // inside a Result so the cast in handleMessage holds.
                    mHandler.obtainMessage(WHAT_OTA_FINISH).also {
                        it.obj = Result(statusBean)
                    }.also {
                        mHandler.sendMessageDelayed(it, 300)
                    }
                }
            }
            4 -> {
                // A repeated failure is logged and otherwise ignored, so no second event or dialog
                // appears.
                if (hasRepeatNotify) {
                    L.w(TAG, "repeat failure status.....")
                    return
                }

                L.i(TAG, "dealOtaStatusChanged, upgrade >> failure: $statusDataJson")
                val otaResultEvent = OTAResultEvent()
                otaResultEvent.deviceId = devId
                otaResultEvent.result = 1
                ThingBaseSdk.getEventBus().post(otaResultEvent)
                // The timeout view is reset first, then processOtaFailure picks the dialog to
                // show.
                view.showOTATimeOutView(0)
                processOtaFailure(statusBean)
            }
            7 -> {
                val otaResultEvent = OTAResultEvent()
                otaResultEvent.deviceId = devId
                otaResultEvent.result = 2
                ThingBaseSdk.getEventBus().post(otaResultEvent)
                L.d(TAG, "dealOtaStatusChanged, upgrade >> timeout: $statusDataJson")
                view.showOTATimeOutView(0)
                OtaDialogUtils.showTipDialog(
                    context,
                    context.getString(R.string.ota_upgrade_timeout),
                    context.getString(R.string.ota_I_know)
                ) {
                    // After the timeout dialog, a forced upgrade goes to the home page; otherwise
                    // only this page closes.
                    if (isForceUpgrade()) {
                        backToHome()
                    } else {
                        view.exitPage()
                    }
                }
            }
            13 -> {
                // Status 13 is forwarded unchanged, with no progress display.
                view.onUpgradeStatusChanged(
                    statusBean.status.status,
                    statusBean.firmwareType,
                    mFirmwareList
                )
            }
            else -> {}
        }

        // check for batch ota warning
        if (isReadyUpgrading()) {
            // In the ready-upgrading state any batch warning is hidden. Otherwise the batch check
            // runs again, and its answer arrives as message 32 or 33.
            view.showBatchOtaWarning(null, false)
        } else {
            checkDeviceBatchOta(devId)
        }
    }

    private fun checkValidity(statusBean: ThingDevUpgradeStatusBean): Boolean {
        // Only the first entry with a matching type decides, because of the break. With two type-0
        // entries where the first is NO_UPGRADE, the result is false. An empty list also gives
        // false.
        var isValid = false
        val type = statusBean.firmwareType
        for (item in mFirmwareList) {
            if (type == item.type) {
                if (UpgradeStatusEnum.to(item.upgradeStatus) != UpgradeStatusEnum.NO_UPGRADE) {
                    isValid = true
                }
                break
            }
        }
        return isValid
    }

    /**
     * check has next upgrade firmware when multi firmware scenario
     *
     * @return true has next upgrade firmware, otherwise false
     */
    private fun checkHasNextUpgradeFirmware(): Boolean {
        // True while any firmware left in the pruned list still reports a new version, according
        // to OtaDataWrapper.
        return OtaDataWrapper.hasNewVersion(mFirmwareList)
    }

    private fun splitSuccessFromLocal(firmwareType: Int): Boolean {
        // successful case
        if (mFirmwareList.isEmpty()) {
            // Empty list: nothing to remove, so it reports false.
            return false
        }

        // Removes only the first entry with the matching type and returns true; with no match the
        // list is unchanged and it returns false.
        val iterator = mFirmwareList.iterator()
        while (iterator.hasNext()) {
            val firmware = iterator.next()
            if (firmware.type == firmwareType) {
                iterator.remove()
                return true
            }
        }

        return false
    }

    private fun processOtaFailure(statusBean: ThingDevUpgradeStatusBean) {
        L.w(
            TAG,
            "processOtaFailure, error code: ${statusBean.errorCode}"
                    + ", error msg: ${statusBean.errorMsg}"
                    + ", statusTitle: ${statusBean.statusTitle}"
                    + ", statusText: ${statusBean.statusText}"
        )

        // A non-empty statusText from the status bean wins over the error-code mapping below, and
        // its title falls back to an empty string.
        if (!TextUtils.isEmpty(statusBean.statusText)) {
            showDialogAndReset(statusBean.statusText, statusBean.statusTitle ?: "")
            return
        }

        // Computed before the branch, although only the 5005 case and the default case use it.
        val errorTipWrapped = OtaDataWrapper.getErrorTipByCode(
            context,
            devId,
            statusBean.errorCode,
            statusBean.errorMsg
        )

        // "5000" shows a fixed text and reloads. "5005" asks the user and passes the choice to the
        // model, with cancel also reloading. "5007" leaves the UI as it is. "5013" reloads without
        // a dialog. Any other code shows the mapped tip.
        when (statusBean.errorCode) {
            "5000" -> {
                showDialogAndReset(context.getString(R.string.update_no_new_version))
            }
            "5005" -> {
                OtaDialogUtils.showConfirmAndCancelDialog(
                    context,
                    errorTipWrapped,
                    context.getString(R.string.ota_still_update),
                    context.getString(R.string.ota_I_know),
                    object : BooleanConfirmAndCancelListener {
                        override fun onConfirm(data: Any?): Boolean {
                            mModel.continueUpgrade(true)
                            return true
                        }

                        override fun onCancel(data: Any?): Boolean {
                            mModel.continueUpgrade(false)
                            resetUIState()
                            return true
                        }
                    })
            }
            "5007" -> {
            }
            "5013" -> {
                resetUIState()
            }
            else -> {
                showDialogAndReset(errorTipWrapped)
            }
        }
    }

    /**
     * Title defaults to empty and the button to the shared acknowledge text.
     */
    private fun showDialogAndReset(
        tip: String,
        title: String = "",
        confirm: String = context.getString(R.string.ota_I_know)
    ) {
        // The reload runs only from the dialog callback, so the page keeps its failure state until
        // the user dismisses the tip.
        OtaDialogUtils.showTipDialog(context, tip, confirm, title) {
            resetUIState()
        }
    }

    /**
     * reset UI state
     */
    private fun resetUIState() {
        // Resetting means fetching the list again; the new message 16 rebuilds all state through
        // handleFirmwareResult.
        requestFirmwareInfo()
    }

    override fun requestFirmwareInfo() {
        mModel.fetchFirmwareInfo()
    }

    override fun fetchAutoUpgradeSwitchStatus() {
        mModel.getAutoUpgradeState()
    }

    override fun checkDeviceBatchOta(devId: String) {
        mModel.checkDeviceBatchOta(devId)
    }

    override fun startUpgrade() {
        // With no firmware loaded, the request is logged and dropped.
        if (mFirmwareList.isEmpty()) {
            L.w(TAG, "None firmware found.")
            return
        }

        // The model starts the upgrade only inside the checker's callback, once its checks pass.
        getUpgradeClickChecker()?.check {
            mModel.startUpgrade()
        }
    }

    override fun cancelForWaking() {
        OtaDialogUtils.showConfirmAndCancelDialog(
            context,
            context.getString(R.string.ota_update_confirm_cancel_content),
            context.getString(R.string.Confirm),
            context.getString(R.string.cancel),
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    // Without a known current type, confirming just closes the dialog and sends
                    // nothing.
                    if (mCurrentOtaType != DEFAULT_OTA_TYPE_INVALID) {
                        mModel.cancelWaitingToWakeUp(mCurrentOtaType)
                    }
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    return true
                }

            },
            context.getString(R.string.ota_update_confirm_cancel_title)
        )
    }

    override fun getCurrentStatus(): Int {
        return mOtaStatus
    }

    override fun handleBackPressed() {
        dealCommonOtaBackPressed()
    }

    /**
     * shows a notification while a BLE mesh device (or a device of ability 5) is upgrading
     */
    override fun checkShowNotification() {
        // An empty device id means no lookup and no notification.
        if (TextUtils.isEmpty(devId)) {
            return
        }
        val device = DeviceUtils.getDeviceBean(devId)
        // Shows only for BLE mesh devices that are not SIG-mesh Wi-Fi, or for ability 5, and only
        // while isUpgrading is true.
        if (device != null && (
                    device.isBleMesh && !device.isSigMeshWifi || device.ability == 5
                        ) && isUpgrading()
        ) {
            showNotification()
        }
    }

    override fun destroy() {
        mModel.destroy()
    }

    override fun getUpgradeClickChecker(): IUpgradeChecker {
        // A new checker is built on each call over the current mFirmwareList, so it reflects any
        // firmware already removed.
        return MyUpgradeClickChecker(context, devId, mFirmwareList, 2)
    }

    override fun isSupportAnimationInProgress(): Boolean {
        // An unknown device counts as supporting the animation. Otherwise this is the inverse of
        // the device test in checkShowNotification.
        val deviceBean = DeviceUtils.getDeviceBean(devId) ?: return true
        return !(deviceBean.isBleMesh && !deviceBean.isSigMeshWifi) && deviceBean.ability != 5
    }

    /**
     * show upgrade notification
     */
    private fun showNotification() {
        val service = MicroServiceManager.getInstance()
            .findServiceByInterface<PushCenterService>(PushCenterService::class.java.name)
        if (service != null) {
            val bean = NotificationBean()
            bean.content = context.getString(R.string.thing_ota_ble_push_content)
            bean.title = context.getString(R.string.thing_ota_ble_push_title)
            // Uses a fixed notification id. The intent targets the context's own class as a
            // launcher entry and carries devId as an extra.
            bean.id = 100011
            val intent = Intent(context, context.javaClass)
            intent.apply {
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_LAUNCHER)
                putExtra("devId", devId)
            }
            bean.setIntent(intent)
            service.showNotificaion(bean)
        }
    }

    /**
     * handle back key event pressed
     */
    private fun dealCommonOtaBackPressed() {
        // While upgrading and either not controllable or forced, the user must confirm before
        // going to the root page. A forced upgrade that is not running goes straight there. Any
        // other case just closes the page.
        if (isUpgrading() && (!isControllable() || isForceUpgrade())) {
            OtaDialogUtils.showBackHomeDialog(context) {
                returnToRootPage()
            }
        } else if (isForceUpgrade()) {
            returnToRootPage()
        } else {
            view.exitPage()
        }
    }

    /**
     * handle back key event pressed for ble ota
     */
    private fun dealBleOtaBackPressed() {
        // While a BLE, mesh or beacon upgrade runs, back only shows a tip and stays on the page;
        // otherwise the common rules apply.
        if (isBleFirmwareUpgradeUnderway || isMeshUpgrading || isBeaconUpgrading) {
            OtaDialogUtils.showTipDialog(
                context,
                context.getString(R.string.thing_ota_ble_back_tip),
                context.getString(R.string.cancel_tip)
            )
        } else {
            dealCommonOtaBackPressed()
        }
    }

    private val isBleFirmwareUpgradeUnderway: Boolean
        get() {
            val curFirmware = getCurrentFirmware()
            val device = DeviceUtils.getDeviceBean(devId)
            // False when no current firmware matches mCurrentOtaType or the device cannot be
            // found.
            return if (curFirmware == null || device == null) {
                false
            } else OtaDataWrapper.isBleSupportedFirmware(curFirmware.type) && isUpgrading()
        }

    /**
     * Both this and the beacon check combine the model's method with isUpgrading, so a matching
     * method alone is not enough.
     */
    private val isMeshUpgrading get() = mModel.getOtaMethod() == MeshMethod && isUpgrading()

    private val isBeaconUpgrading get() = mModel.getOtaMethod() == BeaconMethod && isUpgrading()


    /**
     * return to root page, condition for force upgrade
     */
    private fun returnToRootPage() {
        // If the caller service exists, has an observer and the context is an Activity, the
        // service decides what a forced upgrade does. Otherwise an Activity context is finished
        // and routed home, and a non-Activity context does nothing.
        if (this.mOtaCallerService != null && (
                    this.mOtaCallerService
                        ?.hasObserver() == true &&
                            context is Activity)
        ) {
            mOtaCallerService?.notifyForceUpgradeBehavior(context as Activity)
        } else if (context is Activity) {
            (context as Activity).finish()
            backToHome()
        }
    }

    /**
     * back to home page
     */
    private fun backToHome() {
        // Uses the app's router with the home URL.
        UrlRouter.execute(context, "thingSmart://home")
    }

    override fun modifyAutoUpgradeSwitchStatus(open: Boolean) {
        mModel.switchAutoUpgradeState(open)
    }

    private fun getCurrentFirmware(): UpgradeInfoBean? {
        // Looks the firmware up in the pruned list, so a firmware already removed on success is no
        // longer found.
        return OtaDataWrapper.extractFirmwareByType(mFirmwareList, mCurrentOtaType)
    }

    private fun handleFirmwareResult(result: List<UpgradeInfoBean>) {
        // Two separate copies, so removals from mFirmwareList leave mOriginData and the caller's
        // list untouched.
        mOriginData = result.toMutableList()
        mFirmwareList = result.toMutableList()
        // The first matching case wins, in this order: updating 2, pending 13, loading 100,
        // waiting for wake 5, has update 1, and otherwise up to date. The first three request
        // progress only when a type was found and no progress is stored yet.
        if (FirmwareUtils.isHardwareUpdatingByList(result)) {
            L.i(TAG, "handleFirmwareResult, device is under upgrading.")
            mOtaStatus = 2
            mCurrentOtaType = getCurrentOtaType(mOtaStatus, result)
            view.onUpgradeStatusChanged(mOtaStatus, mCurrentOtaType, result)
            if (mCurrentOtaType == DEFAULT_OTA_TYPE_INVALID || mCurrentProgress != 0) {
                return
            }
            requestProgressWithStatusCheck(mCurrentOtaType)
        } else if (FirmwareUtils.hasHardwarePendingByList(result)) {
            L.i(TAG, "handleFirmwareResult, device is under pending.")
            mOtaStatus = 13
            mCurrentOtaType = getCurrentOtaType(mOtaStatus, result)
            view.onUpgradeStatusChanged(mOtaStatus, mCurrentOtaType, result)
            if (mCurrentOtaType == DEFAULT_OTA_TYPE_INVALID || mCurrentProgress != 0) {
                return
            }
            requestProgressWithStatusCheck(mCurrentOtaType)
        } else if (FirmwareUtils.hasHardwareLoadingByList(result)) {
            L.i(TAG, "handleFirmwareResult, device is under start.")
            mOtaStatus = 100
            mCurrentOtaType = getCurrentOtaType(mOtaStatus, result)
            view.onUpgradeStatusChanged(mOtaStatus, mCurrentOtaType, result)
            if (mCurrentOtaType == DEFAULT_OTA_TYPE_INVALID || mCurrentProgress != 0) {
                return
            }
            requestProgressWithStatusCheck(mCurrentOtaType)
        } else if (FirmwareUtils.hasHardwareWaitForWaking(result)) {
            mOtaStatus = 5
            L.i(TAG, "handleFirmwareResult, device is waiting to be waked")
            mCurrentOtaType = getCurrentOtaType(mOtaStatus, result)
            view.onUpgradeStatusChanged(mOtaStatus, mCurrentOtaType, result)
            // The waiting-for-wake branch always requests progress, even with type -1.
            requestProgressWithStatusCheck(mCurrentOtaType)
        } else if (FirmwareUtils.hasHardwareUpdateByList(result)) {
            mOtaStatus = 1
            L.i(TAG, "handleFirmwareResult, device has new version firmwares.")
            // The view gets type -1, but mCurrentOtaType keeps its earlier value, which the
            // progress request below then uses.
            view.onUpgradeStatusChanged(mOtaStatus, DEFAULT_OTA_TYPE_INVALID, result)
            checkIfCanUpgradeDirectly(result)
            requestProgressWithStatusCheck(mCurrentOtaType)
        } else {
            mOtaStatus = -1
            L.i(
                TAG,
                "handleFirmwareResult, device all firmwares already latest version."
            )
            mCurrentOtaType = DEFAULT_OTA_TYPE_INVALID
            // mOtaStatus becomes -1 while the view is told status 0.
            view.onUpgradeStatusChanged(
                0,
                DEFAULT_OTA_TYPE_INVALID, result
            )
        }
    }

    private fun requestProgressWithStatusCheck(type: Int) {
        // Forwards unchanged; the answer comes back as message 18.
        fetchOtaProgress(type)
    }

    private fun checkIfCanUpgradeDirectly(list: List<UpgradeInfoBean>) {
        // An empty list changes nothing. Otherwise the button is disabled and the description
        // changed only when the list cannot be upgraded, and the reason is shown only if it is
        // non-empty.
        if (list.isEmpty()) return
        val canUpgrade = OtaDataWrapper.checkIfCanUpgrade(list)
        val warningTip = OtaDataWrapper.getCantUpgradeReason(list)
        if (!canUpgrade) {
            view.disableUpgradeClick()
            view.displaySwitchDescText(context.getString(R.string.thing_firmware_auto_upgrade_switch_desc_when_possible))
            if (!TextUtils.isEmpty(warningTip)) {
                view.displayTopNotification(warningTip, false)
            }
        }
    }

    private fun getCurrentOtaType(upgradeStatus: Int, list: List<UpgradeInfoBean>): Int {
        // Returns -1 when no firmware in the list has the requested status.
        val upgradingFirmware = OtaDataWrapper.getFirstTargetStatusFirmware(upgradeStatus, list)
        return upgradingFirmware?.type ?: DEFAULT_OTA_TYPE_INVALID
    }


    private fun fetchOtaProgress(otaType: Int) {
        L.i(TAG, "fetchOtaProgress, type: $otaType.")
        mModel.queryUpgradingProgress(otaType)
    }

    /**
     * Suspends until the model returns the version, which may be null.
     */
    override suspend fun getSecurityVersion(): String? {
        return mModel.getDeviceSecurityVersion()
    }

    companion object {
        const val TAG = "firmware_ota_OtaUpgradePresenter"
        const val DEFAULT_OTA_TYPE_INVALID = -1
        /**
         * Kept apart from the message codes the model sends, so the delayed finish message cannot
         * be mistaken for another result.
         */
        const val WHAT_OTA_FINISH = 120
    }

}
