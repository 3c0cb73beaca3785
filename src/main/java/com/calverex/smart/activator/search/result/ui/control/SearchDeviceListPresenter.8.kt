package com.calverex.smart.activator.search.result.ui.control

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.google.android.flexbox.FlexboxLayoutManager
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.inter.WifiRequestCallback
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.databinding.ActivatorEditDeviceInfoDialogViewBinding
import com.calverex.smart.activator.search.result.ui.adapter.BindRoomItemAdapter
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.search.result.util.i
import com.calverex.smart.activator.search.result.util.RelationBean
import com.calverex.smart.activator.search.result.util.getRoomList
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.activator.ui.kit.utils.getPackageName
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.WiFiScanResult
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.widget.common.dialog.ThingCommonDialog

class SearchDeviceListPresenter {
    companion object {
        /**
         * Used as the timeout of every device Wi-Fi list request made here.
         */
        private const val SWITCH_WIFI_TIMEOUT = 20000L
    }

    private lateinit var mContext: Context
    private lateinit var mView: ISearchDeviceListView
    private lateinit var mSearchActiveViewModel: SearchActiveViewModel

    fun fetchDeviceSsidListByRefresh(callback: WifiRequestCallback) {
        // With no device waiting for Wi-Fi input, the caller gets an empty list at once and no
        // request is made.
        val displayActiveBean = needWifiDevice ?: run {
            callback.onRequestCallback(emptyList())
            return
        }
        // The first supported activator type decides the mode; an empty supprotActivatorTypeList
        // makes this index throw.
        val mode = displayActiveBean.scanDeviceBean.supprotActivatorTypeList[0]
        val wifiInfoRequestBean = WifiInfoRequestBean(
            timeout = SWITCH_WIFI_TIMEOUT,
            activatorType = mode,
            scanDeviceBean = displayActiveBean.scanDeviceBean
        )
        mSearchActiveViewModel.fetchDeviceWifiListByActiveMode(
            mode,
            displayActiveBean.uniqueId,
            wifiInfoRequestBean
        ) { wifis ->
            i("fetchDeviceSsidListByRefresh update $wifis")

            // An empty list restarts activation as NOT_FIND_WIFI with empty ssid and password, and
            // the callback is not invoked on this path.
            if (wifis.isEmpty()) {
                restartActiveAfterChooseWifi(
                    InputWifiClickTypeEnum.NOT_FIND_WIFI,
                    "",
                    ""
                )
            } else {
                callback.onRequestCallback(wifis)
            }
        }

    }


    private var isShowedWifiInput = false
    var needWifiDevice: ThingDisplayActiveBean? = null
    private var mGatewayBean: DeviceBean? = null

    // ssid 请求回拉标志
    private var hasQueriedSsidListShow = false
    private fun startFetchDeviceSsid(displayActiveBean: ThingDisplayActiveBean) {
        logi("startFetchDeviceSsid name:${displayActiveBean.deviceName},uuid: ${displayActiveBean.uniqueId}")
        // Recording the device lets fetchDeviceSsidListByRefresh query the same device again
        // later.
        isShowedWifiInput = true
        needWifiDevice = displayActiveBean
        mView.itemWifiQueryEffect(listOf(displayActiveBean))
        // In a start-all run, before any ssid list has been shown, all addible items get the start
        // effect too, not just this device.
        if (isStartAllDevice && !hasQueriedSsidListShow) {
            val subList = mView.allAvailableData.filter { it.isAddible }
            mView.itemStartEffect(subList)
        }
        val mode = displayActiveBean.scanDeviceBean.supprotActivatorTypeList[0]
        val wifiInfoRequestBean = WifiInfoRequestBean(
            timeout = SWITCH_WIFI_TIMEOUT,
            activatorType = mode,
            scanDeviceBean = displayActiveBean.scanDeviceBean
        )
        mSearchActiveViewModel.fetchDeviceWifiListByActiveMode(
            mode,
            displayActiveBean.uniqueId,
            wifiInfoRequestBean
        ) { showWifiLiveData ->
            i("showWifiLiveData update $showWifiLiveData")

            if (showWifiLiveData.isEmpty()) {
                restartActiveAfterChooseWifi(InputWifiClickTypeEnum.NOT_FIND_WIFI, "", "")
            } else {
                // Each result is converted to the WiFiScanResult form that openWifiChoose takes,
                // as a mutable list.
                val wifiList = showWifiLiveData.map {
                    WiFiScanResult(
                        it.sec,
                        it.ssid,
                        it.ssid,
                        1,
                        1,
                        it.rssi
                    )
                }.toMutableList()
                // Multi-mode support is passed through as the second argument; all other devices
                // pass false.
                mView.openWifiChoose(
                    wifiList,
                    if (displayActiveBean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE)) true else false
                )
            }

        }
    }

    private var isStartAllDevice = false

    /**
     * 跳转编辑设备信息页面
     */
    fun editDeviceInfo(thingDisplayActiveBean: ThingDisplayActiveBean) {
        // Without a device for successDevId there is nothing to edit, so a save-failure toast is
        // shown and no dialog opens.
        val showDevBean = ThingActivatorDeviceCoreKit.dataInstance.getDev(thingDisplayActiveBean.successDevId) ?: kotlin.run {
            ThingToast.show(mContext, mContext.getString(R.string.group_save_fail))
            return
        }

        val dialogBinding =
            ActivatorEditDeviceInfoDialogViewBinding.inflate(LayoutInflater.from(mContext))
        var currentSelectRoom: RelationBean? = null
        val roomList = getRoomList()
        //大家电家庭逻辑
        if (isOpenDiyHome) {
            // handledSuccessList makes the automatic add-to-home happen once per device, so
            // reopening the dialog does not add it again.
            if (getAutoAddDevice2DiyHome() && !handledSuccessList.contains(showDevBean.devId)) {
                handledSuccessList.add(showDevBean.devId)
                mDeviceIsAddHomeSet.add(showDevBean.devId)
            }
            dialogBinding.tvHomecard.visibility = View.VISIBLE
            dialogBinding.tvHomecardAdd.visibility = View.VISIBLE

            if (mDeviceIsAddHomeSet.contains(showDevBean.devId)) {
                dialogBinding.tvHomecardAdd.setBackgroundResource(R.drawable.activator_room_choose)
                dialogBinding.tvHomecardAdd.setTextColor(
                    ThingTheme.B4().N2().n1
                )
            } else {
                dialogBinding.tvHomecardAdd.setBackgroundResource(R.drawable.activator_room_unchoose)
                dialogBinding.tvHomecardAdd.setTextColor(
                    ThingTheme.B4().n2
                )
            }

            dialogBinding.tvHomecardAdd.setOnClickListener {
                // The toggle state lives in the view tag, where only true counts as selected.
                if (it.tag == true) {
                    it.tag = false
                    dialogBinding.tvHomecardAdd.setBackgroundResource(R.drawable.activator_room_unchoose)
                    dialogBinding.tvHomecardAdd.setTextColor(
                        ThingTheme.B4().n2
                    )
                } else {
                    it.tag = true
                    dialogBinding.tvHomecardAdd.setBackgroundResource(R.drawable.activator_room_choose)
                    dialogBinding.tvHomecardAdd.setTextColor(
                        ThingTheme.B4().N2().n1
                    )
                }
            }
        } else {
            dialogBinding.tvHomecard.visibility = View.GONE
            dialogBinding.tvHomecardAdd.visibility = View.GONE
        }

        if (!roomList.isNullOrEmpty() && supportSubRelationEditable) {
            dialogBinding.tvRoomBind.visibility = View.VISIBLE
            dialogBinding.roomRv.visibility = View.VISIBLE
            //如果已经选过了，则不选中默认
            currentSelectRoom = roomListFilterChooseItem(showDevBean, roomList)
            val roomItemAdapter = BindRoomItemAdapter(mContext, roomList)
            // The last tapped room replaces the preselected one and is what the done button
            // applies.
            roomItemAdapter.setOnItemClickListener {
                currentSelectRoom = it
            }
            dialogBinding.roomRv.layoutManager = FlexboxLayoutManager(mContext)
            dialogBinding.roomRv.adapter = roomItemAdapter
        } else {
            dialogBinding.tvRoomBind.visibility = View.GONE
            dialogBinding.roomRv.visibility = View.GONE
        }
        dialogBinding.devieNameEt.setEnable(supportDevNameEditable)
        dialogBinding.devieNameEt.setEditTextStr(showDevBean.name)
        ThingCommonDialog.Builder(mContext)
            .setTitle(getString(R.string.thing_activator_pairing_edit_alert_title))
            .setDismissOnTouchOutside(false)
            .setCustomView(dialogBinding.root)
            .setDismissOnAction(false)
            .setPositiveButton(getString(R.string.action_done)) { dialog, _ ->
                val deviceAlisaName = dialogBinding.devieNameEt.editText.text.toString()
                //update device alias name
                if (!TextUtils.isEmpty(deviceAlisaName)) setDeviceAlisa(
                    showDevBean,
                    deviceAlisaName,
                    thingDisplayActiveBean
                )
                // The room relation is changed only when some room is selected; otherwise the
                // device keeps its current relation.
                if (currentSelectRoom != null) {
                    editRoomRelation(
                        currentSelectRoom!!,
                        showDevBean.devId,
                        thingDisplayActiveBean
                    )
                }
                // Dismissal is explicit because setDismissOnAction(false) keeps the dialog open
                // after a button press.
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.action_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun setDeviceAlisa(
        showDevBean: DeviceBean,
        alias: String,
        thingDisplayActiveBean: ThingDisplayActiveBean
    ) {
        SDKOperateManager.setDeviceAlisa(showDevBean.devId, alias, object : IResultCallback {
            // On success the display bean and the core kit's cached name are both updated so the
            // list shows the new alias.
            override fun onSuccess() { //修改本地内存数据
                thingDisplayActiveBean.apply {
                    isUpdateName = true
                    scanDeviceBean.productName = alias
                }

                ThingActivatorDeviceCoreKit.dataInstance.updateDevName(showDevBean.devId, alias)
            }

            override fun onError(errorCode: String, errorMsg: String) {
            }
        })
    }

    private fun editRoomRelation(
        it: RelationBean,
        devId: String,
        thingDisplayActiveBean: ThingDisplayActiveBean
    ) {
        if (it.isChoose) {
            //新增房间移入
            SDKOperateManager.addDevice2SubRelation(it.bean.id, devId, object : IResultCallback {
                override fun onSuccess() {
                    // The relation is recorded only after the server accepts it, so
                    // roomListFilterChooseItem preselects this room next time.
                    mDeviceRelationMap[devId] = it
                    ThingToast.show(mContext, mContext.getString(R.string.success))
                    thingDisplayActiveBean.deviceRoomName = it.bean.name
                    mView.itemInfoEdit(thingDisplayActiveBean)
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    ThingToast.show(mContext, mContext.getString(R.string.fail) + " " + errorMsg)

                }

            })
        } else {
            // A relation recorded earlier for this device means the deselection has to be sent as
            // a delete; otherwise there is nothing on the server to remove.
            if (mDeviceRelationMap[devId] != null) {
                //移出房间
                SDKOperateManager.deleteDeviceSubRelation(
                    it.bean.id,
                    devId,
                    object : IResultCallback {
                        override fun onError(errorCode: String, errorMsg: String) {
                            ThingToast.show(
                                mContext,
                                mContext.getString(R.string.fail) + " " + errorMsg
                            )
                        }

                        override fun onSuccess() {
                            // The recorded entry is kept but marked unselected, so reopening the
                            // dialog starts with no room chosen.
                            mDeviceRelationMap[devId]?.let {
                                it.isChoose = false
                            }
                            ThingToast.show(mContext, mContext.getString(R.string.success))
                            thingDisplayActiveBean.deviceRoomName = ""
                            mView.itemInfoEdit(thingDisplayActiveBean)
                        }
                    })
            } else { //直接筛选
                // Nothing recorded yet for this device, so the deselected bean is only stored
                // locally. Storing it keeps roomListFilterChooseItem from applying the default
                // selection on the next open, because a non-null entry with isChoose false
                // preselects no room.
                mDeviceRelationMap[devId] = it
            }
        }
    }

    /**
     * Picks the room to preselect, in this order: a choice already recorded for the device, then
     * the current home room when its id is above 0, then the room pre-bound from the gateway, then
     * the first room if the app's is_default_choose_first_sub_relation flag is true. It sets
     * isChoose on the list entries and returns null when none applies.
     */
    private fun roomListFilterChooseItem(
        showDevBean: DeviceBean,
        roomList: List<RelationBean>
    ): RelationBean? {
        var current: RelationBean? = null
        //如果还没选择房间，根据条件选择
        if (mDeviceRelationMap[showDevBean.devId] == null) {
            //获取首页的房间id值，如果首页选了房间，则配网设备时选择该房间
            val roomId = ActivatorContext.mCurrentRoomId
            //首页房间id为<=0,判断房间默认选择
            if (roomId > 0L) {
                logd("editDeviceInfo roomId:$roomId")
                for (it in roomList) {
                    // Every entry is rewritten so only the matching room stays chosen; when no id
                    // matches, none is chosen and null is returned.
                    it.isChoose = it.bean.id == roomId
                    if (it.isChoose) current = it
                }
            } else if (mPreDefaultDeviceRelationMap.get(showDevBean.devId) != null) { //无可选择的房间，则选择预绑定
                val preRoomId =
                    mPreDefaultDeviceRelationMap.get(showDevBean.devId)?.bean?.id
                //选择预绑定的房间id
                for (it in roomList) {
                    it.isChoose = preRoomId == it.bean.id
                    if (it.isChoose) current = it
                }
            } else {
                // getIdentifier returns 0 when the app defines no such bool, which is read as
                // false.
                val resourcesId = MicroContext.getApplication().getResources()
                    .getIdentifier(
                        "is_default_choose_first_sub_relation",
                        "bool",
                        getPackageName(mContext)
                    )
                val isChooseFirstSubRelation =
                    if (resourcesId != 0) MicroContext.getApplication().getResources()
                        .getBoolean(resourcesId) else false

                //无预绑定房间， 默认选择第一个 或者不选
                if (isChooseFirstSubRelation && roomList.isNotEmpty()) {
                    roomList[0].isChoose = true
                    current = roomList[0]
                }
            }
        } else { //页面进入是否有选择过,则变成默认选择
            if (mDeviceRelationMap[showDevBean.devId]?.isChoose == true) {
                for (it in roomList) {
                    it.isChoose =
                        mDeviceRelationMap.get(showDevBean.devId)?.bean?.id == it.bean.id
                    if (it.isChoose) current = it
                }
            }
        }
        return current

    }

    private var supportDevNameEditable = false
    private var supportSubRelationEditable = false // 配网过后是否允许修改房间
    private var isOpenDiyHome = false
    private val handledSuccessList: ArrayList<String> = ArrayList()

    /**
     * True only when a gateway bean is set and its biz props report Zigbee install-code support.
     */
    fun isGatewaySupportInstallCode(): Boolean {
        mGatewayBean?.apply {
            if (deviceBizPropBean != null && deviceBizPropBean.isZigbeeInstallCode) {
                return true
            }
        }
        return false
    }

    /**
     * 网关已配网，子设备继续配网预绑定房间关系。
     *
     */
    fun preBindSubDevIntoGwSpace(subDevId: String) {
        // Without a gateway id there is no gateway room to pre-bind.
        if (TextUtils.isEmpty(mGatewayId)) {
            return
        }
        val subRelation = SDKOperateManager.getDeviceSubRelationBean(mGatewayId!!)
        subRelation?.let {
            // The pre-bound room is stored as chosen; roomListFilterChooseItem uses it only when
            // the current home room id is not above 0.
            mPreDefaultDeviceRelationMap[subDevId] = RelationBean(it, isChoose = true)
        }
    }

    /**
     * These collections must be assigned before editDeviceInfo or preBindSubDevIntoGwSpace runs,
     * since lateinit throws on earlier access.
     */
    private lateinit var mPreDefaultDeviceRelationMap: MutableMap<String, RelationBean>
    private lateinit var mDeviceRelationMap: MutableMap<String, RelationBean>
    private lateinit var mDeviceIsAddHomeSet: MutableSet<String>
    private var mGatewayId: String? = null
}
