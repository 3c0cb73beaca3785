/*
 * Presenter for one home's firmware-upgrade device list. It asks the model for work, and the model
 * posts each result back as a Message carrying a Result, which handleMessage routes by its what
 * code. Each list fetch or status change rebuilds devUpdateList and currentBatchOtaDevIdList and
 * then refreshes the view. The batch path runs in order: batchOtaDevCheck records a device and
 * asks the model for a check. A supported group opens the bottom dialog, and the devices picked
 * there return through batchUpgrade; otherwise that single device is upgraded.
 */
package com.calverex.smart.ota.ui.kit.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo
import com.calverex.smart.device.bean.FirmwareCheckResult
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.contract.UpgradeDevListContract
import com.calverex.smart.ota.ui.kit.model.DevUpgradeListModel
import com.calverex.smart.ota.ui.kit.model.IUpgradeDevListModel
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.stencil.app.ApiConfig
import com.calverex.stencil.app.Wgine

/**
 * Receives the context used for strings, dialogs and routing, the home whose devices are listed,
 * and the view it drives.
 */
class DevsListUpgradePresenter(
    val context: Context,
    private val homeId: String,
    private val mView: UpgradeDevListContract.IDevListView
) : BasePresenter(), UpgradeDevListContract.IPresenter {

    /**
     * Built with the handler inherited from BasePresenter, so every model callback arrives as a
     * Message in handleMessage below.
     */
    private val mModel: IUpgradeDevListModel = DevUpgradeListModel(homeId, context, mHandler)

    // Params
    private val mSuccessCallbackTimesMap = mutableMapOf<String, Int>() // 不重复提示升级成功 devid-> 次数

    /**
     * Copy of the list last shown; it is cleared and refilled on every successful fetch and every
     * status update.
     */
    private val devUpdateList = mutableListOf<UpgradeDevUIBean>()

    /**
     * Device passed to batchOtaDevCheck. It is the single-upgrade fallback when no batch group
     * exists, and the target of startUpgradeCurrent. Empty means no device has been chosen yet.
     */
    private var currentBatchOtaDevId = ""
    /**
     * Devices from the latest list that OtaDataWrapper does not report as ready-upgrading. This is
     * the default target of batchUpgrade(null), and its size is what getUpgradeDevListSize
     * returns.
     */
    private val currentBatchOtaDevIdList = mutableListOf<String>()


    /**
     * Every message reaching here must carry a Result in obj, because the cast happens before the
     * what code is checked. The call to super always runs last.
     */
    override fun handleMessage(msg: Message): Boolean {
        val result = msg.obj as Result
        when (msg.what) {
            // Device list to be upgraded fetched
            16 -> {
                // Unchecked cast: the model must post a List<UpgradeDevUIBean> for code 16.
                val devList = result.obj as List<UpgradeDevUIBean>
                // Hide loading view
                ProgressUtils.hideLoadingViewInPage()
                if (mView.hasFailureView()) {
                    mView.removeFailureView()
                }
                // Check empty
                if (devList.isEmpty()) {
                    mView.showEmptyView()
                } else {
                    devUpdateList.clear()
                    currentBatchOtaDevIdList.clear()

                    // Sets each bean's selection flag in place before the beans are stored and
                    // displayed.
                    val afterCheckList = checkOptional(devList)
                    L.i("firmware_ota_DeviceOtaListActivity", "after checkOptional list:$afterCheckList")

                    devUpdateList.addAll(afterCheckList)
                    // 用于批量升级的需要的设备列表
                    afterCheckList.forEach {
                        if (!OtaDataWrapper.isReadyUpgrading(it.otaStatus)) {
                            currentBatchOtaDevIdList.add(it.devId)
                        }
                    }
                    mView.displayDevList(afterCheckList)
                }
            }
            // Fetching the device list failed
            17 -> {
                ProgressUtils.hideLoadingViewInPage()
                if (!mView.hasFailureView()) {
                    mView.showFailureView()
                }
            }

            // OTA status of a device changed
            18 -> {
                // Code 18 carries the changed device's status together with the model's whole
                // refreshed list, not just one row.
                val updateData =
                    result.obj as Pair<DevOtaStatusUIBean, List<UpgradeDevUIBean>>
                handleUpgradeListStatus(updateData.first, updateData.second)
            }
            // All devices upgraded
            19 -> {
                L.i(TAG, "all devices upgraded succeed in this home.")
                mView.showEmptyView()
            }

            // Batch OTA check succeeded
            21 -> {
                ProgressUtils.hideLoadingViewInPage()
                val batchOtaResult = result.obj as FirmwareCheckResult
                // true 该房间下有设备可以批量升级

                if (batchOtaResult.isSupportGroup) {
                    L.i(TAG, "有可以一起批量升级的设备")
                    // 调出底部可以批量升级的设备列表
                    mView.showBatchOtaBottomDialog(mModel.getBatchOtaDevListByRoom())
                } else {
                    L.i(TAG, "没有可以一起批量升级的设备")
                    startUpgrade(currentBatchOtaDevId)
                }
            }
            // Batch OTA check failed
            22 -> {
                ProgressUtils.hideLoadingViewInPage()
                L.i(TAG, "WHAT_REQUEST_BATCH_DEV_LIST_FAILED ：${result.errorCode} ${result.error}")
                // The toast shows the model's error text as is.
                ThingToast.show(context, result.error)
            }
            // Batch OTA succeeded
            23 -> {
                val res = result.obj as BatchFirmwareConfirmInfo
                L.i(TAG, "WHAT_BATCH_OTA_SUCCESS :$res")
                // Hiding the loading view and the bottom dialog happens inside
                // handleBatchOtaSuccess.
                handleBatchOtaSuccess(res)
            }
            // Batch OTA failed
            24 -> {
                // On failure, only the loading view is hidden; the batch bottom dialog stays open.
                ProgressUtils.hideLoadingViewInPage()
                L.i(TAG, "WHAT_BATCH_OTA_FAILED ：${result.errorCode} ${result.error}")
            }

            else -> {
            }
        }

        return super.handleMessage(msg)
    }

    /**
     * Merges unsupported and confirm-failed ids, either of which may be null. Example: two
     * unsupported plus one failed gives a tip naming the first unsupported device with count 3.
     * All three ids are then given a failed status.
     */
    private fun handleBatchOtaSuccess(result: BatchFirmwareConfirmInfo) {
        L.i(
            TAG,
            "WHAT_BATCH_OTA_SUCCESS unSupportDevIds:${result.unSupportDevIds} confirmFailureDevIds:${result.confirmFailureDevIds}"
        )

        // 部分设备无法升级，弹窗提示
        val disUpdateList = mutableListOf<String>()
        result.unSupportDevIds?.let { disUpdateList.addAll(it) }
        result.confirmFailureDevIds?.let { disUpdateList.addAll(it) }

        L.i(TAG, "disUpdateList:$disUpdateList")

        if (disUpdateList.size > 0) {
            val devId = disUpdateList[0]
            val deviceBean = DeviceUtils.getDeviceBean(devId)

            // If the first id has no local device or no name, the tip is skipped, but the failure
            // statuses below are still applied.
            var deviceName: String? = deviceBean?.name
            deviceName?.let {
                // 不支持升级的设备
                mView.showDisableBatchOtaTip(it, disUpdateList.size)
            }

            disUpdateList.forEach {
                // Status 4 is the same failure code handled in handleUpgradeListStatus; here it
                // always carries error code 5019, and it goes through the model's normal status
                // handling.
                val errorStatusBean = DevOtaStatusUIBean(4, it, "", -1, "5019", "")
                mModel.dealWithDevOtaStatus(errorStatusBean)
            }
        }

        // Runs whether or not any device was rejected, so the dialog closes after every successful
        // batch response.
        ProgressUtils.hideLoadingViewInPage()
        mView.hideBatchOtaBottomDialog()
    }

    /**
     * Rebuilds the presenter state the same way code 16 does, reloads the view with the status
     * bean, and then adds dialogs or toasts for failure status 4 and success status 101.
     */
    private fun handleUpgradeListStatus(
        statusBean: DevOtaStatusUIBean,
        updatedList: List<UpgradeDevUIBean>
    ) {
        val devName = statusBean.devName
        L.d(
            TAG,
            "handleUpgradeListStatus, 【$devName】status: ${statusBean.status}, errorCode: ${statusBean.errorCode}"
        )

        L.i(TAG, "handleUpgradeListStatus list:$updatedList")
        val afterCheckList = checkOptional(updatedList)

        L.i("firmware_ota_DeviceOtaListActivity", "after checkOptional list:$afterCheckList")

        devUpdateList.clear()
        devUpdateList.addAll(afterCheckList)

        currentBatchOtaDevIdList.clear()
        // 用于批量升级的需要的设备列表
        afterCheckList.forEach {
            if (!OtaDataWrapper.isReadyUpgrading(it.otaStatus)) {
                currentBatchOtaDevIdList.add(it.devId)
            }
        }
        mView.reloadDevList(statusBean, afterCheckList)

        // Any status other than 4 or 101 only refreshes the list.
        when (statusBean.status) {
            // Failed
            4 -> {
                // A failure with a null errorCode shows nothing beyond the refresh.
                statusBean.errorCode?.let {
                    when (it) {
                        "5005" -> {
                            // WIFI 信号微弱
                            val tip =
                                context.getString(R.string.ota_wifi_signal_weak_tips)
                            val confirmTip =
                                context.getString(R.string.ota_still_update)
                            val cancelTip =
                                context.getString(R.string.ota_I_know)

                            OtaDialogUtils.showConfirmAndCancelDialog(
                                context,
                                tip,
                                confirmTip,
                                cancelTip,
                                object : BooleanConfirmAndCancelListener {
                                    override fun onConfirm(o: Any?): Boolean {
                                        mModel.continueUpdate(statusBean.devId, true)
                                        return true
                                    }

                                    override fun onCancel(o: Any?): Boolean {
                                        mModel.continueUpdate(statusBean.devId, false)
                                        return true
                                    }

                                })
                        }
                        "5000" -> {
                            // The view can answer this through handleLatestVersionDev, which asks
                            // the model to drop the device.
                            mView.remindShowLatestVersion(statusBean)
                        }
                        "5002" -> {
                            // A tip-only dialog; nothing is sent to the model for this code.
                            val tip = context.getString(R.string.thing_device_upgrade_ble_device_update_max)
                            val confirmTip = context.getString(R.string.ota_I_know)
                            OtaDialogUtils.showTipDialog(context, tip, confirmTip)
                        }
                        else -> {
                        }
                    }
                }
            }
            // Succeeded
            101 -> {
                // A success that carries error code 5000 returns before counting or any toast.
                if (TextUtils.equals(
                        statusBean.errorCode,
                        "5000"
                    )
                ) {
                    return
                }
                // Without a device name, the success is neither counted nor announced.
                devName?.let {
                    val devId = statusBean.devId
                    mSuccessCallbackTimesMap[devId] =
                        (mSuccessCallbackTimesMap[devId]?.plus(1)) ?: 1
                    L.i(
                        TAG,
                        "Current device has call success ${mSuccessCallbackTimesMap[devId]} times."
                    )
                    // Hack: Prevent repetitive callbacks in special situations.
                    if (mSuccessCallbackTimesMap[devId] ?: 0 > 1) {
                        mSuccessCallbackTimesMap.remove(devId)
                        return
                    }

                    ThingToast.show(
                        context,
                        context.getString(R.string.thing_device_upgrade_list_ota_success, devName)
                    )
                }
            }
        }
    }

    /**
     * Mutates the given beans and returns the same list object, not a copy. Ready-upgrading
     * devices get isSelect 0; all others get 1.
     */
    private fun checkOptional(list: List<UpgradeDevUIBean>): List<UpgradeDevUIBean> {
        val checkList = list
        checkList.forEach {
            val isUpgrading = OtaDataWrapper.isReadyUpgrading(it.otaStatus)
            if (isUpgrading) {
                // 不允许勾选
                it.isSelect = 0
            } else {
                // 默认勾选
                it.isSelect = 1
            }
        }

        return checkList
    }


    /**
     * True only when the device is known locally, is not a Wi-Fi/BLE device, and does not match
     * the case where communicationId equals devId with protocolAttribute above 0. Its otaStatus
     * must also be 2, and it must be SIG Mesh, single BLE, beacon or Blue Mesh.
     */
    private fun forbiddenReturn(updateBean: UpgradeDevUIBean): Boolean {
        val deviceBean = DeviceUtils.getDeviceBean(updateBean.devId) ?: return false
        // Ignore wifi ble devices
        if (DeviceUtils.isWifiBleDevice(updateBean.devId)) {
            return false
        }
        if (TextUtils.equals(
                deviceBean.communicationId,
                deviceBean.devId
            ) && deviceBean.protocolAttribute > 0
        ) {
            return false
        }
        return if (updateBean.otaStatus == 2) {
            deviceBean.isSigMesh || deviceBean.isSingleBle || deviceBean.isBeacon || deviceBean.isBlueMesh
        } else {
            false
        }
    }

    /**
     * Routes through UrlRouter to the home scheme.
     */
    private fun backToHome() {
        UrlRouter.execute(context, "thingSmart://home")
    }

    /**
     * Only shows a tip dialog; the page is not closed here.
     */
    private fun dealBleOtaBackPressed() {
        val confirmTip = context.getString(R.string.thing_ota_ble_back_tip)
        val cancelTip = context.getString(R.string.cancel_tip)
        OtaDialogUtils.showTipDialog(context, confirmTip, cancelTip)
    }

    /**
     * Opens the update_firmware route for this device, with from_dev_list set to true.
     */
    private fun navigateToOtaDetails(devId: String) {
        val urlBuilder = UrlBuilder(context, "update_firmware")
        val bundle = Bundle()
        bundle.putString("devId", devId)
        bundle.putBoolean("from_dev_list", true)
        urlBuilder.putExtras(bundle)
        UrlRouter.execute(urlBuilder)
    }

    /**
     * The loading view shown here is hidden when message 16 or 17 arrives.
     */
    override fun getUpgradeDevList() {
        ProgressUtils.showLoadViewInPage(context)
        mModel.fetchDevListTobeUpgraded()
    }

    /**
     * This counts devices eligible for batching, not all listed devices.
     */
    override fun getUpgradeDevListSize(): Int {
        return currentBatchOtaDevIdList.size
    }

    /**
     * If the model gives no checker for this device, nothing happens. Otherwise startOta runs only
     * from inside the checker's callback.
     */
    override fun startUpgrade(devId: String) {
        L.d(TAG, "startUpgrade, devId: $devId.")
        val upgradeClickChecker = mModel.getUpgradeClickChecker(devId)

        upgradeClickChecker?.check {
            L.i(TAG, "startUpgrade >> after check, begin to upgrade.")
            mModel.startOta(devId)
        }
    }

    /**
     * Does nothing until batchOtaDevCheck has stored a device id.
     */
    override fun startUpgradeCurrent() {
        if (currentBatchOtaDevId.isNotEmpty()) {
            startUpgrade(currentBatchOtaDevId)
        }
    }

    /**
     * The id must be stored before the request, because the fallback for message 21 reads it. The
     * result arrives as message 21 or 22.
     */
    override fun batchOtaDevCheck(devId: String) {
        currentBatchOtaDevId = devId
        L.i(TAG, "devId:$devId")
        mModel.getBatchOtaDevList(devId)
    }

    /**
     * A null list falls back to the eligible ids from the last refresh.
     */
    override fun batchUpgrade(deviceIdList: MutableList<String>?) {
        L.i(TAG, "batchUpgrade:$deviceIdList")

        // 存在只升级一个设备的可能性
        val devIdList = deviceIdList ?: currentBatchOtaDevIdList
        // A single device goes through startUpgrade and its click checker. Any other size,
        // including zero, goes to batchOta, whose result arrives as message 23 or 24.
        if (devIdList.size == 1) {
            startUpgrade(devIdList[0])
        } else {
            mModel.batchOta(devIdList)
        }
    }

    override fun destroy() {
        mModel.destroy()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1002 with RESULT_OK reads ota_upgrade_state, which defaults to 1 when
        // the extra is absent.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            val otaResult =
                data?.getIntExtra("ota_upgrade_state", 1)
        }
    }

    override fun handleLatestVersionDev(statusBean: DevOtaStatusUIBean) {
        mModel.removeLatestVersionFirmware(statusBean)
    }

    override fun handleDevItemClick(devId: String) {
        val curEnv = Wgine.getEnv()
        // A device under the online environment cannot be opened unless the app is also running in
        // ONLINE; a tip dialog is shown and navigation stops.
        if (DeviceUtils.isDevUnderOnlineEnv(devId) && curEnv != ApiConfig.EnvConfig.ONLINE) {
            val confirmTip = context.getString(R.string.env_wrong_tip)
            val cancelTip = context.getString(R.string.ota_I_know)
            OtaDialogUtils.showTipDialog(context, confirmTip, cancelTip)
            return
        }
        navigateToOtaDetails(devId)
    }

    override fun handleBackPressed(isFromDetail: Boolean) {
        // When coming from a detail page, the user goes to the home route instead of simply
        // leaving this page.
        if (isFromDetail) {
            backToHome()
        } else {
            mView.exitPage()
        }
    }




    companion object {
        /**
         * Log tag; the list-handling logs above use a separate literal tag instead.
         */
        const val TAG = "firmware_ota_DevsListUpgradePresenter"
    }
}
