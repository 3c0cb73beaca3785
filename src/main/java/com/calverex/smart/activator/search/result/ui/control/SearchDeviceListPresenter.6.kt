package com.calverex.smart.activator.search.result.ui.control

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.search.result.util.d
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

class SearchDeviceListPresenter(val mContext: Context, val mView: ISearchDeviceListView, val mSearchActiveViewModel: SearchActiveViewModel) {

    private var mMatterCancelDialogPair: Pair<String, ThingCommonDialog>? = null

    // 当前选中设备
    var needWifiDevice: ThingDisplayActiveBean? = null

    private var bleWiredDevice: ThingDisplayActiveBean? = null // 用在BLE有线设备

    fun cancelResumeActiveDevice(bean: ThingDisplayActiveBean) {
        logd("pause cancelResumeActiveDevice:${bean.deviceState}")
        var errorMsg = ""
        var errorCode: String

        with(mSearchActiveViewModel.mActivePauseState) {
            // Error text and the retry or failure effect are only set for a pause in config stage
            // 2. Any other stage still cancels and moves on.
            if (value?.configStage == 2) {
                when (value?.status.toString()) {
                    ThingDeviceActiveErrorCode.NOT_FOUND_ROUTER.errorCode -> { // stage 2 找不到路由器的error码
                        errorMsg = getString(R.string.thing_activator_not_find_wifi)
                    }
                    ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode -> { // stage 2 错误密码的error码
                        errorMsg = getString(R.string.thing_activator_wifi_password_error)
                    }
                    ThingDeviceActiveErrorCode.CANNOT_NOT_CONNECT_ROUTER.errorCode -> {
                        errorMsg = getString(com.calverex.smart.activator.search.result.R.string.config_ble_wifi_connot_connect_router)
                    }
                    else -> {
                        errorMsg = getString(R.string.thing_activator_add_device_timeout)
                    }
                }

                errorCode = value?.status.toString()

                bean.errorMsg = errorMsg
                bean.errorCode = errorCode

                // 状态为 3 时可重试，否则显示失败
                if (value?.status == 3) {
                    mView.itemRetryEffect(arrayListOf(bean))
                } else {
                    mView.itemFailureEffect(arrayListOf(bean))
                }
            }
        }

        // Throws if the supported list is empty or its first entry is not a
        // ThingDeviceActiveModeEnum.
        val selectActiveMode = bean.scanDeviceBean.supprotActivatorTypeList[0]
        val selectActiveModeEnum = selectActiveMode as ThingDeviceActiveModeEnum

        mSearchActiveViewModel.cancelActive(selectActiveModeEnum)

        // Clears the pause state after cancelling so the same pause is not handled again.
        mSearchActiveViewModel.mActivePauseState.value = null

        goNextDeviceActivate()
    }

    private fun showCancelMatterDeviceDialog(selectActiveBean: ThingDisplayActiveBean) {
        // The dialog is built once and reused until dismissed. It stays bound to the bean and
        // uniqueId it was first built with, even if a later call passes another device.
        if (mMatterCancelDialogPair == null) {
            val cancelDialog = ThingCommonDialog.Builder(mContext)
                .setTitle(getString(R.string.thing_activator_check_cancel_active))
                .setMessageGravity(Gravity.START)
                .setMessage(getString(R.string.thing_activator_check_cancel_active_message))
                .setPositiveButton(getString(R.string.Confirm), object : IThingCommonDialog.OnClickListener {
                    override fun onClick(dialog: IThingCommonDialog?, which: Int) {
                        // 确认取消激活
                        mView.itemCancelEffect(arrayListOf(selectActiveBean))
                        mSearchActiveViewModel.cancelActive(ThingDeviceActiveModeEnum.MATTER_DISCOVERY)

                        dismissCancelMatterDeviceDialog(selectActiveBean)

                        goNextDeviceActivate()
                    }
                })
                .setNegativeButton(getString(R.string.cancel), object : IThingCommonDialog.OnClickListener {
                    override fun onClick(dialog: IThingCommonDialog, which: Int) {
                        dismissCancelMatterDeviceDialog(selectActiveBean)
                    }
                })
                .setDismissOnTouchOutside(true)
                .create()
            mMatterCancelDialogPair = Pair(selectActiveBean.uniqueId, cancelDialog)
        }
        mMatterCancelDialogPair!!.second.show()
    }

    fun dismissCancelMatterDeviceDialog(selectActiveBean: ThingDisplayActiveBean) {
        if (selectActiveBean.isMatterDevice() && mMatterCancelDialogPair != null) {
            // Only the dialog opened for this exact uniqueId is closed. Clearing the pair lets the
            // next call build a fresh dialog.
            if (TextUtils.equals(selectActiveBean.uniqueId, mMatterCancelDialogPair!!.first)) {
                mMatterCancelDialogPair?.second?.let {
                    it.dismiss()
                    mMatterCancelDialogPair = null
                }
            }
        }
    }

    /**
     * 取消激活设备
     *
     * @param bean 选中的设备
     */
    fun cancelActiveDevice(bean: ThingDisplayActiveBean) {
        // A device that is not activating has nothing to stop in the view model, so only the item
        // effect is applied.
        if (!bean.isActiving()) {
            logi("cancelActiveDevice : current device is not activing , bean = ${bean.deviceName}, uniqueId = ${bean.uniqueId}")
            mView.itemCancelEffect(arrayListOf(bean))

            return
        }
        // The first supported mode is the default, so the list must not be empty. LIGHTNING below
        // takes precedence wherever it appears in the list.
        var selectActiveMode = bean.scanDeviceBean.supprotActivatorTypeList[0]

        logi(" ---- cancelActiveDevice : activeMode = $selectActiveMode ")

        // 支持 lightning 的设备按 lightning 模式取消
        if (bean.scanDeviceBean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.LIGHTNING)) {
            selectActiveMode = ThingDeviceActiveModeEnum.LIGHTNING
        }

        // MULT_BLE is taken from the mode the user selected, not the supported list, and is
        // checked before the switch below. Only this device is cancelled, by uniqueId, and the
        // rest of the batch keeps running.
        if (bean.selectedActiveModeEnum == ThingDeviceActiveModeEnum.MULT_BLE) {
            logi("cancelActiveDevice: MULT_BLE cancelActivate: ${bean.uniqueId}")
            mSearchActiveViewModel.cancelActive(
                ThingDeviceActiveModeEnum.MULT_BLE, bean.uniqueId
            )
            mView.itemCancelEffect(arrayListOf(bean))
            goNextDeviceActivate()
            return
        }

        when (selectActiveMode) {
            ThingDeviceActiveModeEnum.LIGHTNING -> {
                d("lightning devices cancel click : ${bean.deviceName}")
                // 需要同步在取消时候将lightning模式的设备同时进行操作
                val selectActiveList = getAllTypeDevice(selectActiveMode)

                // With several lightning devices the user confirms stopping them all through the
                // dialog. goNextDeviceActivate at the end of this method still runs while the
                // dialog is open.
                if (selectActiveList.size > 1) {
                    showMeshCancelDialog(
                        bean.deviceName, selectActiveList, selectActiveMode
                    )
                } else {
                    mView.itemCancelEffect(selectActiveList)
                    mSearchActiveViewModel.cancelActive(selectActiveMode)
                }
            }
            ThingDeviceActiveModeEnum.MATTER_DISCOVERY -> {
                showCancelMatterDeviceDialog(bean)
            }
            ThingDeviceActiveModeEnum.SUB -> {
                d("sub devices cannot cancel active !")
                // SUB devices, and zigbee devices whose gateway lacks plug-and-play, return early.
                // The item is left unchanged and goNextDeviceActivate is skipped.
                return
            }
            ThingDeviceActiveModeEnum.BLE_WIRED -> {
                bleWiredDevice = null
                if (bean.errorMsg.isNullOrEmpty()) {
                    mView.itemCancelEffect(arrayListOf(bean))
                } else { // 有错误信息时 取消 -> 重试
                    bean.selectedActiveModeEnum = null // 清除选中
                    mView.itemRetryEffect(arrayListOf(bean))
                }
            }
            ThingDeviceActiveModeEnum.BLE_WIFI, ThingDeviceActiveModeEnum.MULT_MODE -> {
                if (bean.isActiving()) {
                    logi("cancelActiveDevice: BLE_WIFI And MULT_MODE cancelActivate: ${bean.uniqueId}")
                    // During a multi-mode batch only this device is cancelled, by uniqueId.
                    // Otherwise the whole mode is cancelled.
                    if (mSearchActiveViewModel.isMutilModeBatchActiving()) {
                        mSearchActiveViewModel.cancelActive(
                            ThingDeviceActiveModeEnum.BLE_WIFI_BATCH, bean.uniqueId
                        )
                    } else {
                        mSearchActiveViewModel.cancelActive(selectActiveMode)
                    }
                }
                mView.itemCancelEffect(arrayListOf(bean))

                if (mSearchActiveViewModel.isNeedStartEzScan()) {
                    // 没有可激活或激活中的设备时重新开始扫描
                    val filterList = getAllTypeDevice(selectActiveMode).filter {
                        it.isActivatable() || it.isActiving()
                    }
                    // Scanning restarts only when no device of this mode is left to activate or
                    // still activating.
                    if (filterList.isEmpty()) {
                        startEZScan()
                    }
                }
            }
            ThingDeviceActiveModeEnum.ZIGBEE_SUB -> {
                // zigbee 子设备是否支持网关免激活
                if (gatewayIsSupportPlugPlay) {
                    mView.itemCancelEffect(arrayListOf(bean))
                    mSearchActiveViewModel.cancelActive(selectActiveMode)
                } else {
                    d("zigbee by sub devices cannot cancel active !")
                    return
                }
            }
            ThingDeviceActiveModeEnum.SIGMESH_SUB -> {
                // Devices waiting to activate count too, so stopping one that shares the mesh is
                // confirmed against every pending device.
                val filterList = getAllTypeDevice(selectActiveMode).filter {
                    it.isActivatable() || it.isActiving()
                }
                logi("SIGMESH_SUB deviceList = $filterList")

                if (filterList.size > 1) {
                    showMeshCancelDialog(bean.deviceName, filterList, selectActiveMode)
                } else {
                    if (bean.isActiving()) {
                        mSearchActiveViewModel.cancelActive(selectActiveMode)
                    }
                    mView.itemCancelEffect(filterList)
                }
            }
            ThingDeviceActiveModeEnum.MESH_SUB -> {
                // A MESH_SUB device that has not started is removed without cancelling the mesh
                // run of the others.
                if (bean.isActivatable()) { // 未激活设备直接取消
                    mView.itemCancelEffect(listOf(bean))

                    return
                }

                val filterList = getAllTypeDevice(selectActiveMode).filter {
                    it.isActiving()
                }
                if (filterList.size > 1) {
                    showMeshCancelDialog(bean.deviceName, filterList, selectActiveMode)
                } else {
                    mView.itemCancelEffect(filterList)
                    mSearchActiveViewModel.cancelActive(selectActiveMode)
                }
            }
            ThingDeviceActiveModeEnum.BEACON -> {
                if (bean.isActiving()) {
                    // Beacon cancellation targets this device by uniqueId, not the whole mode.
                    mSearchActiveViewModel.cancelActive(
                        selectActiveMode, bean.uniqueId
                    )
                }
                mView.itemCancelEffect(listOf(bean))
            }
            else -> {
                if (bean.isActiving()) {
                    mSearchActiveViewModel.cancelActive(selectActiveMode)
                }
                mView.itemCancelEffect(arrayListOf(bean))
            }
        }

        // 取消以后开启下一轮激活
        goNextDeviceActivate()
    }

    private fun showMeshCancelDialog(
        selectActiveName: String,
        filterList: List<ThingDisplayActiveBean>,
        selectActiveMode: ThingDeviceActiveModeEnum
    ) {
        // The label must name a device other than the tapped one, so if the first entry is the
        // tapped device (matched by display name, not id) the second is used. This needs at least
        // two entries, which every caller ensures by checking size > 1. Example: tapped A in [A,
        // B, C] gives B and a count of 3 - 1 = 2.
        val index = if (TextUtils.equals(filterList[0].deviceName, selectActiveName)) {
            1
        } else {
            0
        }
        val selectDeviceName = filterList[index].deviceName
        val message: String
        // With exactly two devices the other one is named alone; with more, the remaining count
        // (size - 1) is added to the message.
        if (filterList.size > 2) {
            message = String.format(
                mContext.getString(R.string.thing_activator_activate_stop_dialog_content_muti_device),
                selectDeviceName,
                filterList.size - 1
            )
        } else {
            message = String.format(
                mContext.getString(R.string.thing_activator_activate_stop_dialog_content_one_device),
                selectDeviceName
            )
        }

        FamilyDialogUtils.showConfirmAndCancelDialog(
            mContext,
            String.format(
                mContext.getString(com.calverex.smart.activator.search.result.R.string.thing_activator_activate_stop_dialog_title),
                selectActiveName
            ),
            message,
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    // 同时取消列表中的所有设备
                    mView.itemCancelEffect(filterList)
                    mSearchActiveViewModel.cancelActive(selectActiveMode)
                    goNextDeviceActivate()
                }

                // Declining leaves every device activating as before.
                override fun onCancelClick() {
                }
            }
        )
    }

    // 更新当前正在使用的选中的设备
    fun updateCurrentItem(selectActiveBean: ThingDisplayActiveBean?) {
        needWifiDevice = selectActiveBean
    }

    // 按有线或 BLE_WIFI 方式重新激活 BLE 有线设备
    fun restartActiveBleWiredDevice(isUseWired: Boolean) {
        // Returns with an error log when no BLE wired device is held. Otherwise it restarts with
        // the wired or BLE_WIFI mode chosen by the flag.
        if (bleWiredDevice == null) {
            loge("restartActiveBleWiredDevice blueWiredDevice is null")
            return
        }
        logi("restartActiveBleWiredDevice : isUseWired = $isUseWired")
        bleWiredDevice?.apply {
            // 是否使用有线
            selectedActiveModeEnum = if (isUseWired) {
                ThingDeviceActiveModeEnum.BLE_WIRED
            } else {
                ThingDeviceActiveModeEnum.BLE_WIFI
            }
            startActiveDevice(this)
        }
    }
}
