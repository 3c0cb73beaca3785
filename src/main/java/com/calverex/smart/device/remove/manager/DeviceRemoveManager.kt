/*
 * Drives the user-facing flow for removing one device. removeDevice first checks Bluetooth-unlock
 * and HID-bond state, then shows one of three things: a hint dialog that ends the flow, a
 * share-removal confirmation, or a choice between plain unbinding and unbinding with a factory
 * reset. A confirmed choice calls removeDevice or resetFactory on the device resolved at
 * construction. On success it either removes a Bluetooth bond first or reports the removal
 * directly. Construction also starts an asynchronous bond-state query, and its result in
 * btDeviceBean later decides which bond is removed. Each confirmed removal posts SelfRemove on the
 * SDK event bus before its request, and results reach the caller as loading calls and numeric
 * status codes.
 */
package com.calverex.smart.device.remove.manager

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.ble.api.BluetoothBondStateBean
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.android.device.utils.ThingBleUtil
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.businessinject.BusinessInjectManager
import com.calverex.smart.device.device_remove.R
import com.calverex.smart.device.remove.action.DeviceRemoveTrackingUtils
import com.calverex.smart.device.remove.api.callback.RemoveHandlerMessageCallback
import com.calverex.smart.device.remove.api.callback.RemoveLoadingStatusCallback
import com.calverex.smart.device.remove.proxy.DeviceCoreProxy
import com.calverex.smart.device.remove.util.OdBtUnlockUtil
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.outdoor.domain.api.AbsOutdoorDomainService
import com.calverex.smart.outdoor.domain.api.usecase.IOutdoorDeviceManagerUseCase
import com.calverex.smart.panel.base.event.SelfRemove
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.uispecs.component.util.UiThreadUtil
import com.calverex.smart.utils.ProgressUtil

/**
 * Each instance serves one device id. The context is used for every dialog, toast and resource
 * string, and several dialogs cast it to Activity.
 */
class DeviceRemoveManager {

    private var mContext: Context
    private var mDevId: String
    /**
     * Optional, and set only by the four-argument constructor. With the two-argument constructor,
     * no loading is shown or hidden through these callbacks and no status codes are delivered.
     */
    private var mLoadingCallback: RemoveLoadingStatusCallback? = null
    private var mHandlerCallback: RemoveHandlerMessageCallback? = null
    /**
     * Filled asynchronously by the getBluetoothState callback started in getDeviceBtMac. When it
     * is non-null at removal success, its mac and bluetoothName drive removeBtRelation, and this
     * path takes precedence over the HID bond path.
     */
    private var btDeviceBean: BluetoothBondStateBean? = null
    /**
     * Resolved once at construction. Removal and factory reset are issued through it with safe
     * calls, so a null device means neither request is sent.
     */
    private var mDevice: IThingDevice? = null
    private val deviceManagerUseCase: IOutdoorDeviceManagerUseCase?
    constructor(context: Context, deviceId: String) {
        mContext = context
        mDevId = deviceId

        // Null when no AbsOutdoorDomainService is registered. In that case checkBtDeviceIsPair
        // treats Bluetooth unlock as unsupported.
        deviceManagerUseCase =  (MicroServiceManager.getInstance().findServiceByInterface(AbsOutdoorDomainService::class.java.name) as AbsOutdoorDomainService?)?.getOutdoorDeviceManagerUseCase()

        mDevice = DeviceCoreProxy.getDevice(mDevId)
        // Started here so the bond-state result can arrive before the user confirms removal. It is
        // only read in the success callbacks of unBindDevice and resumeFactorySegment.
        getDeviceBtMac()
    }

    /**
     * Delegates to the two-argument constructor first, so the service lookup, device lookup and
     * bond-state query have already run before the callbacks are stored.
     */
    constructor(
        context: Context,
        deviceId: String,
        loadingCallback: RemoveLoadingStatusCallback,
        handlerCallback: RemoveHandlerMessageCallback
    ) : this(context, deviceId) {
        mContext = context
        mDevId = deviceId
        mLoadingCallback = loadingCallback
        mHandlerCallback = handlerCallback
    }

    /**
     * Entry point. A device counted as not Bluetooth-online gets only the Bluetooth-unlock hint.
     * Otherwise, an HID-online device goes to the shared or owned removal dialogs, and one that is
     * not gets the HID hint. Both checks return true for an online device, so an online device
     * always reaches the removal dialogs.
     */
    fun removeDevice() {
        val btDeviceOnline = isBTDeviceOnline()
        val hidDeviceOline = isHIDDeviceOnline()
        L.i(TAG,"removeDevice  hidDeviceOnline="+hidDeviceOline+",btDeviceOnline="+btDeviceOnline)
        if(!btDeviceOnline){
            showUnbindHidOrBtDeviceDialog(false)
            return
        }

        if(hidDeviceOline){
            if (isSharedDevice()) {
                showUnBindShareDeviceDialog()
            } else {
                showChoice(DeviceCoreProxy.getDeviceInfo(mDevId))
            }
        }else{
            showUnbindHidOrBtDeviceDialog(true)
        }
        L.i(TAG,"removeDevice  end")
    }


    /**
     *  判断蓝牙设备是否有配对推送
     *  1.户外支持蓝牙配对能力
     *  2.上报了配对事件
     */
    private fun checkBtDeviceIsPair(): Boolean {
        // Requires all three conditions: the is_outdoor_support resource flag, isBtUnlockSupport
        // from the outdoor use case (false when that use case is null), and OdBtUnlockUtil
        // reporting stored data for this device id.
        var isBtDeviceSupport = mContext.resources.getBoolean(R.bool.is_outdoor_support)
        L.i(TAG,"checkBtDeviceIsPair isOutdoor="+isBtDeviceSupport)
        if (isBtDeviceSupport) {
            val btUnlockSupport = deviceManagerUseCase?.isBtUnlockSupport() ?: false
            val reportDataIsExit = OdBtUnlockUtil.reportDataIsExit(mContext, mDevId)
            L.d(TAG,"checkBtDeviceIsPair  btUnlockSupport="+ btUnlockSupport+",reportDataIsExit="+reportDataIsExit)
            if (btUnlockSupport && reportDataIsExit) {
                return true
            }
        }
        return false
    }
    /***
     *  判断蓝牙设备是否Online
     * 1.非分享设备
     * 2.户外蓝牙配对有效
     * 3.设备是否有 DP_BT_UNLOCK  功能
     * 4.蓝牙设备不在Online状态
     */
    private fun isBTDeviceOnline():Boolean{
        // Returns false only when the device info exists, is offline, is not shared, its schema
        // contains DP_BT_UNLOCK and checkBtDeviceIsPair is true. A missing device, a thrown
        // exception or any other case yields true.
        var isBTPair = checkBtDeviceIsPair()
        val deviceInfo = DeviceCoreProxy.getDeviceInfo(mDevId)
        if (deviceInfo != null) {
            var isOnline = deviceInfo.isOnline
            if(isOnline){
                return true
            }
            var isShare = deviceInfo.isShare
            if (!isShare) {
                try {
                    var schemaMap: Map<String, SchemaBean>? = deviceInfo.schemaMap
                    if (null == schemaMap) {
                        // Falls back to the product's dp-code schema when the device has no schema
                        // map of its own. A null productBean or schemaInfo throws, the exception
                        // is caught below, and the method ends in the default true.
                        schemaMap = deviceInfo.productBean.schemaInfo.dpCodeSchemaMap
                    }
                    if (schemaMap != null) {
                        var btSchemeBean = schemaMap.get(DP_BT_UNLOCK)
                        L.d(TAG,"isBTDeviceOnline  btSchemeBean="+btSchemeBean)
                        if(isBTPair && btSchemeBean!=null){
                            // Reaching this line means the isOnline check above was false, so with
                            // the same bean this returns false. removeDevice then shows the
                            // Bluetooth-unlock hint.
                            val device_online = deviceInfo.isOnline
                            L.d(TAG,"isBTDeviceOnline  online="+device_online)
                            return device_online;
                        }

                    }
                } catch (e: Exception) {
                    L.e(TAG, "isBTDeviceOnline:" + e.message)
                }
            }
        }

        L.e(TAG, "final isBTDeviceOnline: return true")
        return true
    }

    /***
     *  跟蓝牙类似判断HID设备
     */
    private fun isHIDDeviceOnline():Boolean{
        // Mirrors isBTDeviceOnline, but uses DP_HID_BOND and the system bond state. It returns
        // false only for an offline, unshared device whose schema has DP_HID_BOND and whose MAC is
        // bonded or bonding. Example: an offline, owned device with hid_bind present and bond
        // state BOND_BONDED gives false, so removeDevice shows the HID hint.
        val deviceInfo = DeviceCoreProxy.getDeviceInfo(mDevId)
        if (deviceInfo != null) {
            var isOnline = deviceInfo.isOnline
            if(isOnline){
                return true
            }
            var isShare = deviceInfo.isShare
            if (!isShare) {
                try {
                    var schemaMap: Map<String, SchemaBean>? = deviceInfo.schemaMap
                    if (null == schemaMap) {
                        // Same product-schema fallback as in the Bluetooth check; a failure here
                        // is caught and ends in true.
                        schemaMap = deviceInfo.productBean.schemaInfo.dpCodeSchemaMap
                    }
                    if (schemaMap != null) {
                        var hidSchemeBean = schemaMap.get(DP_HID_BOND)
                        L.d(TAG,"isHIDDeviceOnline  hidSchemeBean="+hidSchemeBean)
                        if (hidSchemeBean != null) {
                            val isHIDPair = checkDeviceIsBond(deviceInfo.getMac())
                            if(isHIDPair){
                                // As in the Bluetooth check, isOnline is already false here, so
                                // this returns false.
                                return deviceInfo.isOnline
                            }
                        }
                    }
                } catch (e: Exception) {
                    L.e(TAG, "isDeviceSupportUnbind:" + e.message)
                }
            }
        }
        L.e(TAG, "final isDeviceSupportUnbind: return true")
        return true
    }


    /**
     * Counts both BOND_BONDED and BOND_BONDING as bonded. The MAC is normalised with
     * ThingBleUtil.convertMac before the lookup, and with no BLE plugin the result stays false.
     */
    private fun checkDeviceIsBond(devMac: String): Boolean {
        var isBond = false
        val finalMac = ThingBleUtil.convertMac(devMac)
        val iThingBlePlugin = DeviceCoreProxy.getThingBlePlugin()
        iThingBlePlugin?.let {
            if (it.thingBleOperator.getBondState(finalMac) == BluetoothDevice.BOND_BONDED ||
                it.thingBleOperator.getBondState(finalMac) == BluetoothDevice.BOND_BONDING
            ) {
                isBond = true
            }
            L.d(TAG, "checkDeviceIsBond  mac=$finalMac,preMac=$devMac,isBond=$isBond ")
        }
        return isBond
    }


    /**
     * Shows only a title and message with no listener, so the removal flow stops here. false
     * selects the Bluetooth-unlock remove-bond hint, and true selects the HID needs-online hint.
     */
    private fun showUnbindHidOrBtDeviceDialog(isHidDevice:Boolean){
        if(!isHidDevice){
            FamilyDialogUtils.showConfirmAndCancelDialog(
                mContext,
                mContext.resources.getString(R.string.thing_simple_confirm_title),
                mContext.resources.getString(R.string.thing_od_bt_unlock_remove_bond_hint)
            )
        }else{
            FamilyDialogUtils.showConfirmAndCancelDialog(
                mContext,
                mContext.resources.getString(R.string.thing_simple_confirm_title),
                mContext.resources.getString(R.string.panel_unbind_hid_device_need_online)
            )
        }

    }

    /**
     * A missing device bean counts as not shared.
     */
    private fun isSharedDevice(): Boolean {
        val deviceBean = DeviceCoreProxy.getDeviceInfo(mDevId)
        return deviceBean?.isShare ?: false
    }

    /**
     * Confirm leads to unBindShareDevice; cancel does nothing.
     */
    private fun showUnBindShareDeviceDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                mContext, mContext.getString(R.string.thing_simple_confirm_title),
                mContext.getString(R.string.device_confirm_removeshare),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        unBindShareDevice()
                    }

                    override fun onCancelClick() {}
                })
    }

    /**
     * Removes only the received share instead of unbinding the device. SelfRemove is posted before
     * the request, so listeners receive it even if the request later fails. On success the device
     * service is told of the removal and status 1013 is sent. With no share plugin, nothing is
     * requested.
     */
    private fun unBindShareDevice() {
        ThingSmartSdk.getEventBus().post(SelfRemove())
        DeviceCoreProxy.getThingDeviceSharePlugin()?.apply {
            shareInstance.removeReceivedDevShare(mDevId, object : IResultCallback {
                override fun onError(errorCode: String, errorMessage: String) {
                    L.e(TAG, "removeReceivedDevShare fail, cause by errorCode: $errorCode; errorCode: $errorMessage")
                    NetworkErrorHandler.showErrorTip(
                        mContext,
                        errorCode, mContext.getString(R.string.fail) + " " + errorMessage
                    )
                }

                override fun onSuccess() {
                    DeviceCoreProxy.getDeviceService()?.onDeviceRemoved(mDevId)
                    mHandlerCallback?.handlerMessageStatus(1013)
                }

            })
        }
    }

    /**
     * A null bean counts as not a third-party Matter device.
     */
    private fun isThirdPartMaterDevice(deviceBean: DeviceBean?): Boolean {
        return deviceBean?.isTripartiteMatter ?: false
    }

    /**
     * Builds one option for third-party Matter devices and two otherwise, and maps the chosen
     * index using that count. Example: a normal device shows two entries, where index 0 opens
     * showUnBindDialog and index 1 starts resumeFactorySegment. A Matter device shows one entry,
     * so index 0 opens showSingleUnBindDialog.
     */
    private fun showChoice(deviceBean: DeviceBean?) {
        val dialogChoose: Array<String>
        // matter three party device  not factory device
        if (isThirdPartMaterDevice(deviceBean)) {
            dialogChoose = arrayOf(mContext.getString(R.string.thing_remove_binding))
        } else {
            dialogChoose = arrayOf(mContext.getString(R.string.thing_remove_binding), mContext.getString(R.string.thing_remove_binding_and_clean_data))
        }
        FamilyDialogUtils.showBottomChooseDialog(
            mContext, "", "",
                dialogChoose,
                mContext.getString(R.string.cancel),
                object : FamilyDialogUtils.SingleChooseListener {
                    override fun onChoose(index: Int) {
                        if (index == 0) {
                            if (dialogChoose != null && dialogChoose.size == 1) {
                                showSingleUnBindDialog()
                            } else {
                                showUnBindDialog()
                            }
                        } else {
                            resumeFactorySegment()
                        }
                    }

                    override fun onCancelClick() {
                    }
                })
    }

    /**
     * Plain unbind confirmation. The cast requires mContext to be an Activity, or it throws
     * ClassCastException. Confirm records the click event and then calls unBindDevice.
     */
    private fun showUnBindDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext as Activity, mContext.resources.getString(R.string.thing_panel_confirm_unbind_device),
                mContext.resources.getString(R.string.device_confirm_remove),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        DeviceRemoveTrackingUtils.statDeviceClickEvent(mDevId, "thing_14vvby6hqfcv401nctnpim96t2jjdrl9");
                        unBindDevice()
                    }

                    override fun onCancelClick() {
                        // do nothing
                    }
                })
    }

    /**
     * Reads the bean from the BusinessInjectManager cache instead of DeviceCoreProxy. For a
     * third-party Matter bean, the title becomes the confirm-unbind string and the message is
     * empty. Otherwise both title and message use the factory-reset info string. Confirm records
     * removeCompletely and calls unBindDevice, not resumeFactorySegment.
     */
    private fun showSingleUnBindDialog() {
        val deviceBean = BusinessInjectManager.getInstance().deviceCoreCache.getDeviceBean(mDevId)
        var tips = mContext.resources.getString(R.string.thing_control_panel_factory_reset_info)
        if (isThirdPartMaterDevice(deviceBean)) {
            tips = ""
        }

        var message = mContext.resources.getString(R.string.thing_control_panel_factory_reset_info)
        if (isThirdPartMaterDevice(deviceBean)) {
            message = mContext.resources.getString(R.string.thing_panel_confirm_unbind_device)
        }

        FamilyDialogUtils.showConfirmAndCancelDialog(mContext as Activity, message, tips,
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        DeviceRemoveTrackingUtils.statDeviceClickEvent(mDevId, "removeCompletely");
                        unBindDevice()
                    }

                    override fun onCancelClick() { // do nothing
                    }
                })
    }

    /**
     * Unbind without factory reset. Tracking, SelfRemove and the loading callback come first. The
     * BLE link capability, HID bond need and MAC are read before the request, so the callbacks use
     * values from before removal.
     */
    private fun unBindDevice() {
        DeviceRemoveTrackingUtils.statDeviceDeleteEvent(mDevId, "0")
        ThingSmartSdk.getEventBus().post(SelfRemove())
        if (mLoadingCallback != null) {
            mLoadingCallback!!.showLoading()
        }

        var hasBleLinkCap = hasBleCapability(BLE_LINK_CAPABILITY_INDEX)
        val needRemoveBond = needHIDRemoveBond()
        L.d(TAG,"unBindDevice end  needRemoveBond=$needRemoveBond,btDeviceBean=$btDeviceBean")

        var devIdmac = DeviceCoreProxy.getDeviceInfo(mDevId)?.mac ?: ""

        mDevice?.removeDevice(object : IResultCallback {
            override fun onError(code: String, error: String) {
                // Errors hide loading and show a tip through the network error handler service; no
                // status code is sent.
                L.e(TAG, "removeDevice fail, cause by errorCode: $code; errorCode: $error")
                mLoadingCallback?.hideLoading()
                DeviceCoreProxy.getNetworkErrorHandlerService()?.showErrorTip(mContext, code, mContext.getString(R.string.fail) + " " + error)
            }

            // Success hides loading and shows a toast on the UI thread, then takes one branch. A
            // known Bluetooth bond state wins over an HID bond, and only the last branch reports
            // removal directly. The bond branches send 1020 right away, and the later removeBond
            // callback sends 1019 or 1013, so the handler can receive two codes. If the bond-state
            // query has not answered yet, btDeviceBean is still null and the HID or plain branch
            // runs.
            override fun onSuccess() {
                mLoadingCallback?.hideLoading()
                UiThreadUtil.runOnUiThread { ThingToast.show(mContext, mContext.getString(R.string.device_has_unbinded)) }
                if (btDeviceBean != null) { //unbind hid bt
                    removeBtRelation()
                    mHandlerCallback?.handlerMessageStatus(1020)
                } else if(needRemoveBond){
                    removeBond(devIdmac, "")
                    mHandlerCallback?.handlerMessageStatus(1020)
                }else {
                    DeviceCoreProxy.getDeviceService()?.onDeviceRemoved(mDevId)
                    notifyDevRmSuccess(hasBleLinkCap)
                }
            }
        })
    }

    /**
     * Reads the bluetoothCapability of the device's biz-prop bean and lets
     * ThingBleUtil.parseBleDeviceCapability test it at the given index. A missing device or
     * biz-prop bean gives false.
     */
    private fun hasBleCapability(index: Int): Boolean {
        var hasBleLinkCapability = false
        val deviceBeanBle = DeviceCoreProxy.getDeviceInfo(mDevId)
        if (deviceBeanBle != null) {
            val bleAbilityBizPropBean = deviceBeanBle.deviceBizPropBean ?: return false
            hasBleLinkCapability = ThingBleUtil.parseBleDeviceCapability(bleAbilityBizPropBean?.bluetoothCapability, index)
        }
        return hasBleLinkCapability
    }

    /**
     * True only for an unshared device whose schema (its own or the product fallback) contains
     * DP_HID_BOND and whose MAC is bonded or bonding. Unlike the online checks, every other case,
     * exceptions included, gives false, and the online flag is ignored.
     */
    private fun needHIDRemoveBond(): Boolean {
        val deviceBean = DeviceCoreProxy.getDeviceInfo(mDevId)
        if (deviceBean != null) {
            try {
                var isShare = deviceBean.isShare
                if (isShare) {
                    return false
                }
                var schemaMap: Map<String, SchemaBean>? = deviceBean.schemaMap
                if (null == schemaMap) {
                    // Product-schema fallback; a failure here is caught and ends in false.
                    schemaMap = deviceBean.productBean.schemaInfo.dpCodeSchemaMap
                }
                if (schemaMap != null) {
                    var btPaireSchemeBean = schemaMap.get(DP_HID_BOND)
                    L.d(TAG,"needHIDRemoveBond  b  hidSchemeBean="+btPaireSchemeBean)
                    if (btPaireSchemeBean != null) {
                        return checkDeviceIsBond(deviceBean.mac)
                    }
                }
            } catch (e: Exception) {
                L.e(TAG, "isDeviceSupportUnbind:" + e.message)
            }
        }
        return false
    }

    /**
     * 获取中控蓝牙设备mac
     */
    private fun getDeviceBtMac() {
        // Queries only when the device has the BLE_SUPPORT_BT_PAIR capability or needs an HID bond
        // removed, and only while btDeviceBean is unset. The result arrives through a callback, so
        // btDeviceBean may still be null when it is read later. A null result or an error leaves
        // it unchanged.
        var hasBtPairCapability = hasBleCapability(BLE_SUPPORT_BT_PAIR)
        if ( (hasBtPairCapability || needHIDRemoveBond()) && btDeviceBean==null) {
            DeviceCoreProxy.getThingBlePlugin()?.thingBleManager?.getBluetoothState(mDevId,
                    object : IThingResultCallback<BluetoothBondStateBean> {
                    override fun onSuccess(result: BluetoothBondStateBean?) {
                        if (result != null) {
                            btDeviceBean = result
                            L.d(TAG, "getDeviceBtMac  btDeviceBean=${btDeviceBean?.mac}")
                        }else{
                            L.e(TAG, "BluetoothBondStateBean is null or result.mac is null!!!!")
                        }
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        L.e(TAG, "getBluetoothState failure : errorCode = $errorCode;errorMessage : $errorMessage")
                    }
                })
        }
    }

    /**
     * Returns without reporting anything when no bond state or MAC is known. Otherwise it shows
     * the progress dialog that removeBond's callbacks hide, and removes the bond by that MAC,
     * passing the Bluetooth name for the error dialog.
     */
    private fun removeBtRelation() {
        if (btDeviceBean == null || null == btDeviceBean?.mac) {
            return
        }
        ProgressUtil.showLoading(mContext, null)
        removeBond(btDeviceBean?.mac, btDeviceBean?.bluetoothName)
    }

    /**
     * Reads the link capability when bond removal starts, before onDeviceRemoved is called.
     * Success and error both end in onDeviceRemoved and notifyDevRmSuccess. On error, the user is
     * first asked to remove the pairing in system Bluetooth settings, with bleName in the message.
     */
    private fun removeBond(mac: String?, bleName: String?) {
        var hasBleLinkCap = hasBleCapability(BLE_LINK_CAPABILITY_INDEX)
        DeviceCoreProxy.getThingBlePlugin()?.thingBleOperator?.removeBond(ThingBleUtil.convertMac(mac), object : IResultCallback {
            override fun onError(errorCode: String, errorMessage: String) {
                L.e(TAG, "removeBond fail, cause by errorCode: $errorCode; errorCode: $errorMessage")

                ProgressUtil.hideLoading()
                FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                        mContext.getString(R.string.ble_system_unbind_alert_title),
                        mContext.getString(R.string.ble_system_unbind_alert_new_message, bleName),
                        mContext.getString(R.string.ble_system_unbind_alert_confirm_title),
                        mContext.getString(R.string.cancel),
                        object : BooleanConfirmAndCancelListener {
                            // Opens the system Bluetooth settings and still reports the removal,
                            // since removeBond is only reached after the unbind or reset request
                            // has succeeded.
                            override fun onConfirm(obj: Any?): Boolean {
                                mContext.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                                DeviceCoreProxy.getDeviceService()?.onDeviceRemoved(mDevId)
                                notifyDevRmSuccess(hasBleLinkCap)
                                return true
                            }

                            // Cancelling also reports the removal; only the settings screen is
                            // skipped.
                            override fun onCancel(obj: Any?): Boolean {
                                DeviceCoreProxy.getDeviceService()?.onDeviceRemoved(mDevId)
                                notifyDevRmSuccess(hasBleLinkCap)
                                return true
                            }
                        })
            }

            override fun onSuccess() {
                ProgressUtil.hideLoading()
                L.d(TAG, "removeBond success!")
                DeviceCoreProxy.getDeviceService()?.onDeviceRemoved(mDevId)
                notifyDevRmSuccess(hasBleLinkCap)
            }
        })
    }

    /**
     * Public, unlike the other removal flows. The delete event with "1" is recorded when this is
     * called, before the user confirms, and capability, bond need and MAC are captured at that
     * point too. The cast requires mContext to be an Activity.
     */
    fun resumeFactorySegment() {
        DeviceRemoveTrackingUtils.statDeviceDeleteEvent(mDevId, "1")
        var hasBleLinkCap = hasBleCapability(BLE_LINK_CAPABILITY_INDEX)
        val needRemoveBond = needHIDRemoveBond()
        L.d(TAG,"resumeFactorySegment  needRemoveBond=$needRemoveBond,btDeviceBean=$btDeviceBean")

        var devIdmac = DeviceCoreProxy.getDeviceInfo(mDevId)?.mac ?: ""
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext as Activity,
                mContext.resources.getString(R.string.thing_panel_confirm_unbind_and_remove_data),
                mContext.resources.getString(R.string.thing_control_panel_factory_reset_info),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    // Posts SelfRemove and shows the resetting progress before asking the device
                    // for a factory reset.
                    override fun onConfirmClick() {
                        DeviceRemoveTrackingUtils.statDeviceClickEvent(mDevId, "removeCompletely")
                        ThingSmartSdk.getEventBus().post(SelfRemove())
                        ProgressUtil.showLoading(mContext, R.string.thing_control_panel_factory_reseting)
                        mDevice?.resetFactory(object : IResultCallback {
                            override fun onError(code: String, error: String) {
                                L.e(TAG, "resetFactory fail, cause by errorCode: $code; errorCode: $error")
                                ProgressUtil.hideLoading()
                                NetworkErrorHandler.showErrorTip(mContext, code,
                                        mContext.getString(R.string.thing_control_panel_factory_reset_fail))
                            }

                            // Same branch order and status codes as the success path of
                            // unBindDevice, but without the toast.
                            override fun onSuccess() {
                                ProgressUtil.hideLoading()
                                if (btDeviceBean != null) { //unbind hid bt
                                    removeBtRelation()
                                    mHandlerCallback?.handlerMessageStatus(1020)
                                }else if(needRemoveBond){ // hid bond
                                    removeBond(devIdmac, "")
                                    mHandlerCallback?.handlerMessageStatus(1020)
                                } else {
                                    DeviceCoreProxy.getDeviceService()?.onDeviceRemoved(mDevId)
                                    notifyDevRmSuccess(hasBleLinkCap)
                                }
                            }
                        })
                    }

                    override fun onCancelClick() {
                        // do nothing
                    }
                })
    }

    /**
     * Chooses the status code from the BLE link capability captured by the caller: 1019 when set,
     * 1013 otherwise. Example: if hasBleCapability(BLE_LINK_CAPABILITY_INDEX) was true at unbind
     * time, the result is 1019.
     */
    private fun notifyDevRmSuccess(needShowPrompt: Boolean) {
        if (needShowPrompt) {
            mHandlerCallback?.handlerMessageStatus(1019)
        } else {
            mHandlerCallback?.handlerMessageStatus(1013)
        }
    }

    /**
     * The DP constants are schema keys looked up in the device's schema map; the two integers are
     * capability indexes passed to hasBleCapability.
     */
    companion object {
        const val  TAG = "Device_remove"
        const val  DP_BT_UNLOCK = "induction_bind_status"
        const val  DP_HID_BOND = "hid_bind"

        const val  BLE_SUPPORT_BT_PAIR = 6
        const val  BLE_LINK_CAPABILITY_INDEX = 3
    }
}
