package com.calverex.smart.activator.search.result.ui.control

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.isSameMatterDiscoverDevice
import com.calverex.smart.activator.core.kit.utils.lowAndRemoveColon
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.plug.api.enums.ThingDeviceStateEnum
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.search.result.util.d
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

class SearchDeviceListPresenter constructor(
    internal val mContext: Context,
    internal val mSearchActiveViewModel: SearchActiveViewModel,
    internal val mView: ISearchDeviceListView,
) {

    internal var isShowedWifiInput = false

    /**
     * BLE_WIFI counts as wired when any entry in the list also supports BLE_WIRED. All other modes
     * except BLE_WIRED return false.
     */
    private fun realIsBleWired(
        activeMode: ThingDeviceActiveModeEnum,
        allSupportActiveList: List<ThingDisplayActiveBean>
    ): Boolean {
        logi("realIsBleWired activeMode = $activeMode , list = $allSupportActiveList")
        when (activeMode) {
            ThingDeviceActiveModeEnum.BLE_WIRED -> return true
            ThingDeviceActiveModeEnum.BLE_WIFI -> return allSupportActiveList.any {
                it.isSupport(
                    ThingDeviceActiveModeEnum.BLE_WIRED
                )
            }

            else -> return false
        }
    }


    /**
     * Shows a failure dialog built from the item's error code. An already-bound device gets its
     * own dialog and this one is not shown.
     */
    fun failureJump(bean: ThingDisplayActiveBean) {
        if (bean.errorCode == "DEVICE_ALREADY_BIND") {
            showDevAlreadyBindTip(bean)
            return
        }
        // ACTIVE_IP_NOT_MATCHED always uses the timeout title, even when errorMsg is set. Other
        // codes use errorMsg, or the timeout title if it is empty.
        var title: String? = if (bean.errorCode.equals("ACTIVE_IP_NOT_MATCHED")
        ) getString(R.string.thing_activator_add_device_timeout)
        else if (TextUtils.isEmpty(bean.errorMsg)) getString(R.string.thing_activator_add_device_timeout)
        else bean.errorMsg
        val you = StringBuilder()
        val isMatterDevice = bean.isMatterDevice
        // For Matter devices the mapped error title replaces the title chosen above, and each
        // mapped content line becomes a "·" bullet.
        if (isMatterDevice) {
            val errorInfoBean = ErrorCodeMappingController.getErrorInfoByCode(bean.errorCode)
            title = errorInfoBean.errorTitle
            errorInfoBean.errorContents?.forEach {
                you.append("\n").append("·").append(getString(it.contentRes))
            }
        } else {
            errorContentAssembly(bean, you)
        }

        ThingCommonDialog.Builder(mContext)
            .setTitle(title)
            .setMessageGravity(Gravity.START)
            .setMessage(you.toString())
            .setPositiveButton(
                mContext.getString(R.string.thing_alert_confirm)
            )
            .setDismissOnTouchOutside(true)
            .show()
    }

    private fun showDevAlreadyBindTip(deviceBean: ThingDisplayActiveBean) {
        val bindTipSb = StringBuilder()

        // Counts items that are neither activated nor failed, meaning items still pending. This
        // choice picks which message and cancel label are shown.
        val notAddDevice = mView.getAllData().filter {
            !it.isActiveSuccess && it.deviceState != ThingDeviceStateEnum.DEVICE_FAIL_STATE
        }
        val confirmText: String
        val cancelText: String
        // The confirm label is the same in both cases. Only the cancel label and message text
        // differ.
        if (notAddDevice.isEmpty()) {
            confirmText = getString(R.string.submit)
            cancelText = getString(R.string.cancel)
            bindTipSb.append(getString(R.string.thing_activator_pairing_unbind_alert_message1))
        } else {
            confirmText = getString(R.string.submit)
            cancelText = getString(R.string.config_nearby_back_alert_no)
            bindTipSb.append(getString(R.string.thing_activator_pairing_unbind_alert_message2))
        }
        ThingCommonDialog.Builder(mContext)
            .setTitle(getString(R.string.config_fail_feedback))
            .setMessageGravity(Gravity.START)
            .setMessage(bindTipSb.toString())
            .setPositiveButton(
                confirmText,
                object : IThingCommonDialog.OnClickListener {
                    override fun onClick(dialog: IThingCommonDialog, which: Int) {
                        dialog.dismiss()
                    }
                }
            )
            .setNegativeButton(
                cancelText
            )
            .setDismissOnTouchOutside(true)
            .show()
    }

    private fun errorContentAssembly(deviceBean: ThingDisplayActiveBean, sb: StringBuilder) {
        // Each case adds only message text. The dialog title is set by failureJump.
        when (deviceBean.errorCode) {
            "207026",
            ThingDeviceActiveErrorCode.SUB_DEV_OVER_LIMIT.errorCode,
                -> {
                sb.append(
                    getString(R.string.thing_activator_pair_zigbee_limit_message)
                )
                return
            }

            // A wrong Wi-Fi password adds no body text, so the dialog shows only its title.
            ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode -> {
                return
            }

            ThingDeviceActiveErrorCode.NOT_FOUND_ROUTER.errorCode -> {
                sb.append(mContext.getString(R.string.thing_activator_add_after_troubleshotting))
                    .append(":\n")
                    .append("·")
                    .append(mContext.getString(R.string.thing_activator_check_wifi_name_correct))
                    .append("\n")
                    .append("·")
                    .append(mContext.getString(R.string.thing_activator_check_wifi_signal_strength))
                return
            }

            ThingDeviceActiveErrorCode.CANNOT_NOT_CONNECT_ROUTER.errorCode -> {
                sb.append(mContext.getString(R.string.thing_activator_add_after_troubleshotting))
                    .append(":\n")
                    .append("·")
                    .append(mContext.getString(R.string.thing_activator_check_connect_external_network))
                    .append("\n")
                    .append("·")
                    .append(mContext.getString(R.string.thing_activator_check_wifi_unobstructed))
                return
            }

            "GUEST_NOT_SUPPORT_STRONG_BIND" -> {
                sb.append(mContext.getString(R.string.thing_activator_pair_complete_account_message))
                return
            }

            "device_double_scan_check_failure" -> {
                sb.append(mContext.getString(R.string.thing_activator_add_after_troubleshotting))
                    .append(":\n")
                    .append("·")
                    .append(mContext.getString(R.string.thing_activator_check_device_powered_on))
                    .append("\n")
                    .append("·")
                    .append(mContext.getString(R.string.thing_activator_check_device_nearby))
                return
            }

            "420" -> sb.append(
                mContext.getString(
                    R.string.act_contact_service_certify_device
                )
            )

            else -> {
                // Unlisted codes show the server's errorDesc when present. Otherwise a generic
                // three-point checklist is shown.
                if (!TextUtils.isEmpty(deviceBean.errorDesc)) {
                    sb.append(deviceBean.errorDesc)
                } else {
                    sb.append(mContext.getString(R.string.thing_activator_add_after_troubleshotting))
                        .append(":\n")
                        .append("·")
                        .append(mContext.getString(R.string.thing_activator_pair_timeout_check_network))
                        .append("\n")
                        .append("·")
                        .append(mContext.getString(R.string.thing_activator_check_device_nearby))
                        .append("\n")
                        .append("·")
                        .append(mContext.getString(R.string.thing_activator_check_device_powered_on))
                }
            }
        }
    }

    /**
     * The password is stored under "THING_WIFI_PASSWD" plus the current Wi-Fi name, so each
     * network keeps its own entry.
     */
    private fun saveWifiInfo(deviceBean: ThingDisplayActiveBean, scanResultBean: DeviceBean) {
        if (deviceBean.isNeedWifiDevice || deviceBean.isBleWiredDeviceUseBleWifi) {
            // A multi-mode device whose scan result has wifiEnableState 1 does not store the
            // password. Any other device needing Wi-Fi always stores it.
            if (deviceBean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE)) {
                if (scanResultBean.wifiEnableState != 1) {
                    ThingSecurityPreferenceGlobalUtil.set(
                        "THING_WIFI_PASSWD" + mView.wifiName(),
                        mView.wifiPassword()
                    )
                }
            } else {
                ThingSecurityPreferenceGlobalUtil.set(
                    "THING_WIFI_PASSWD" + mView.wifiName(),
                    mView.wifiPassword()
                )
            }
        }
    }

    /**
     * Resets the Wi-Fi input state and clears the selection effect on activatable items that need
     * Wi-Fi.
     */
    private fun clearWifiInfo() {
        isShowedWifiInput = false
        mView.resetWifiInfo()
        var possbileList = mView.getAllAvailableData().filter {
            it.isActivatable && it.isNeedWifiDevice
        }
        // After a skip, multi-mode items stay out of the cancel list, so their selection is kept.
        if (mView.isClickSkip()) {
            possbileList = possbileList.filter {
                !it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE)
            }
        }
        mView.itemCancelEffect(possbileList)
    }

    private fun getCurrentDataInList(
        scanResultBean: DeviceBean,
        activeMode: ThingDeviceActiveModeEnum?
    ): ThingDisplayActiveBean? {
        // Chooses the match rule by activation mode and returns the first list item that matches,
        // or null if none does. Every comparison uses TextUtils.equals, so two null ids count as
        // equal.
        when (activeMode) {
            ThingDeviceActiveModeEnum.BLUETOOTH_NORMAL -> {
                return getAllTypeDevice(activeMode).firstOrNull {
                    TextUtils.equals(scanResultBean.uuid, it.uniqueId) ||
                            TextUtils.equals(scanResultBean.devId, it.uniqueId)
                }
            }

            // SUB devices are matched by uuid, devId or lower-cased, colon-free MAC. ZIGBEE_SUB
            // items are tried only after that, and only by nodeId.
            ThingDeviceActiveModeEnum.SUB -> {
                getAllTypeDevice(ThingDeviceActiveModeEnum.SUB).forEach {
                    d("SUB , deviceNodeId = ${scanResultBean.uuid},itemData uniqueId = ${it.uniqueId}")
                    if ((TextUtils.equals(scanResultBean.uuid, it.uniqueId)) ||
                        TextUtils.equals(scanResultBean.devId, it.uniqueId) ||
                        TextUtils.equals(scanResultBean.mac.lowAndRemoveColon(), it.uniqueId)
                    ) {
                        return it
                    }
                }
                getAllTypeDevice(ThingDeviceActiveModeEnum.ZIGBEE_SUB).forEach {
                    d("ZIGBEE_SUB , deviceNodeId = ${scanResultBean.nodeId},itemData uniqueId = ${it.uniqueId}")
                    if (TextUtils.equals(scanResultBean.nodeId, it.uniqueId)) {
                        return it
                    }
                }
                return null
            }

            ThingDeviceActiveModeEnum.MATTER_DISCOVERY -> {
                return getAllTypeDevice(ThingDeviceActiveModeEnum.MATTER_DISCOVERY).firstOrNull {
                    TextUtils.equals(scanResultBean.uuid, it.uniqueId) ||
                            scanResultBean.isSameMatterDiscoverDevice(it.uniqueId)
                }
            }

            // The scan result is not used here. This returns the first item that supports
            // ACTIVATING and is currently activating.
            ThingDeviceActiveModeEnum.ACTIVATING -> {
                return getAllTypeDevice(activeMode).find {
                    it.isActiving
                }
            }

            else -> {
                mView.getAllData().run {
                    // Mesh devices without Wi-Fi are matched on the raw MAC against the scanned
                    // bean's uniqueId, not the item's uniqueId. Other branches lower-case the MAC
                    // and strip its colons first.
                    if (scanResultBean.isBlueMesh && !scanResultBean.isBlueMeshWifi
                        || scanResultBean.isSigMesh && !scanResultBean.isSigMeshWifi
                    ) {
                        forEach { itemData ->
                            if (TextUtils.equals(itemData.scanDeviceBean.uniqueId, scanResultBean.mac)) {
                                d("isSigmeshSub , uniqueId = ${itemData.scanDeviceBean.uniqueId}")
                                return itemData
                            }
                            d("isSigmeshSub, not find in current list data !!!")
                        }
                        return null
                    } else if (scanResultBean.isZigBeeSubDev) {
                        forEach { itemData ->
                            d("isZigBeeSubDev , deviceNodeId = ${scanResultBean.nodeId},itemData uniqueId = ${itemData.uniqueId}")
                            if (TextUtils.equals(scanResultBean.nodeId, itemData.uniqueId)) {
                                return itemData
                            }
                        }
                        return null
                    } else {
                        // Fallback for every other mode: it searches all items, not just those
                        // supporting the mode, and the first item matching any of the four
                        // identifiers wins.
                        forEach { itemData ->
                            logi("current uniqueId = ${itemData.uniqueId},${itemData.deviceName}信息：uuid = ${scanResultBean.uuid},devId = ${scanResultBean.devId},mac = ${scanResultBean.mac}")
                            if (
                                TextUtils.equals(scanResultBean.uuid, itemData.uniqueId) ||
                                TextUtils.equals(
                                    scanResultBean.mac.lowAndRemoveColon(),
                                    itemData.uniqueId
                                ) ||
                                TextUtils.equals(scanResultBean.devId, itemData.uniqueId) ||
                                scanResultBean.isSameMatterDiscoverDevice(itemData.uniqueId)
                            ) {
                                return itemData
                            }
                        }
                        return null
                    }
                }
            }
        }
    }

    /**
     * Returns the items from the view's full list that support the given activation mode.
     */
    private fun getAllTypeDevice(activeMode: ThingDeviceActiveModeEnum): List<ThingDisplayActiveBean> {
        return mView.getAllData().filter { it.isSupport(activeMode) }.toList()
    }


    fun onClickClosePage() {
        // Every item not in the fail state counts here, including ones that have already
        // activated. So any such item makes closing ask for confirmation first.
        val notAddDevice = mView.getAllData().filter {
            it.deviceState != ThingDeviceStateEnum.DEVICE_FAIL_STATE
        }

        if (notAddDevice.isNotEmpty()) {
            ThingCommonDialog.Builder(mContext)
                .setTitle(getString(R.string.thing_activator_pair_exit_alert_title))
                .setPositiveButton(
                    getString(R.string.thing_activator_pair_exit_alert_cancel)
                )
                .setNegativeButton(
                    getString(R.string.thing_activator_pair_exit_alert_confirm),
                    object : IThingCommonDialog.OnClickListener {

                        override fun onClick(
                            dialog: IThingCommonDialog,
                            which: Int
                        ) {
                            // The cancel-continue event is uploaded before the page closes.
                            ThingActivatorEventPointsUploadKit.getInstance()
                                .clickCancelActiveContinue(mSearchActiveViewModel.linkmode)
                            closePage(false)
                            dialog.dismiss()
                        }
                    })
                .setDismissOnTouchOutside(false)
                .setDoubleButtonsOrientation(1)
                .setDialogType(1)
                .setShowCloseButton(false)
                .show()
            // The exposure event is sent right after the dialog is shown, once per prompt.
            ThingActivatorEventPointsUploadKit.getInstance().exposeCancelActiveDialog(
                mSearchActiveViewModel.linkmode
            )
        } else {
            closePage(false)
        }
    }

    fun onClickDoneLogic() {
        closePage()
    }
}
