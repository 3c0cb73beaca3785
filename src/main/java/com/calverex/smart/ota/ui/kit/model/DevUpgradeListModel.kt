/*
 * Drives a home's firmware upgrade list. It fetches the devices that have newer firmware, filters
 * and converts them into list rows, and runs single and batch upgrades through per-device OTA
 * plugins. Plugins come from the shared OTA use case and are cached by device id. Each plugin
 * reports progress through a proxy listener into onStatusChanged, which feeds
 * dealWithDevOtaStatus. That method drops repeated statuses, rebuilds the row list as copies,
 * reports it, and signals WHAT_ALL_FINISHED once no rows remain. fetchDevListTobeUpgraded must run
 * first, because status handling, click checkers and the finished check all read the lists it
 * fills.
 */
package com.calverex.smart.ota.ui.kit.model

import android.content.Context
import android.text.TextUtils
import com.calverex.device.base.info.api.AbsDevBaseInfoService
import com.calverex.device.base.info.api.bean.RoomBean
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.api.MicroContext
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo
import com.calverex.smart.device.bean.FirmwareCheckResult
import com.calverex.smart.device.bean.GroupDeviceListBean
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.device.ota.bean.UpgradeDevListBean
import com.calverex.smart.device.ota.bean.UpgradeDevListBean.UpgradeDeviceBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.IUpgradeChecker
import com.calverex.smart.ota.ui.kit.bean.MyUpgradeClickChecker
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.stat.OtaDataStatistProxyCallback
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.ota.ui.kit.util.toBriefBean
import com.calverex.smart.ota.ui.kit.util.toStatusUIBean
import com.calverex.smart.panel.ota.OtaUseCaseManager
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin
import com.calverex.smart.panel.ota.api.IOtaUseCase
import com.calverex.smart.panel.ota.listener.IOtaStatusListener
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.stencil.app.ApiConfig
import com.calverex.stencil.app.Wgine
import java.util.concurrent.ConcurrentHashMap

class DevUpgradeListModel(
    private val homeId: String,
    private val context: Context,
    handler: SafeHandler? = null,
) : BaseModel(context, handler), IUpgradeDevListModel, IOtaStatusListener {

    companion object {

        const val TAG = "firmware_ota_DevUpgradeListModel"

        /**
         * Message codes passed to resultSuccess and resultError so the presenter side can tell
         * which request or status event a result belongs to.
         */
        const val WHAT_REQUEST_DEV_LIST_SUCCESS = 0x10
        const val WHAT_REQUEST_DEV_LIST_FAILED = 0x11
        const val WHAT_GET_OTA_STATUS = 0x12
        const val WHAT_ALL_FINISHED = 0x13
        const val WHAT_FETCH_FIRMWARES_FAILED = 0x14
        const val WHAT_REQUEST_BATCH_DEV_LIST_SUCCESS = 0x15
        const val WHAT_REQUEST_BATCH_DEV_LIST_FAILED = 0x16
        const val WHAT_BATCH_OTA_SUCCESS = 0x17
        const val WHAT_BATCH_OTA_FAILED = 0x18
    }

    /**
     * One checker instance is reused for every device; getUpgradeClickChecker refreshes it with
     * the requested device's firmwares instead of creating a new one.
     */
    private var upgradeClickChecker: IUpgradeChecker? = null

    /**
     * Every plugin gets this proxy as its status listener, and the proxy is built with this model
     * as its callback, so plugin events end up in onStatusChanged.
     */
    private val mOtaListener = OtaDataStatistProxyCallback(this /* callback */)

    /**
     * Raw server data from the last fetch; its firmware lists are edited in place when a status-3
     * event removes an upgraded firmware type.
     */
    private var mOriginDataList: List<UpgradeDeviceBean> = emptyList()

    /**
     * Rows shown to the user; dealWithDevOtaStatus replaces the list with a fresh copy on each
     * accepted status change rather than editing row objects that were already reported.
     */
    private var mUpgradeDevUIList: MutableList<UpgradeDevUIBean> = ArrayList()

    /**
     * Room-grouped batch rows, filled only when a batch check reports group support, and returned
     * as-is by getBatchOtaDevListByRoom.
     */
    private var mBatchOtaDevUIList: MutableList<BatchOtaListUIBean> = ArrayList()

    /**
     * Per-device plugin cache; lookups go through containsKey first so a device is wired to the
     * listener only once per entry.
     */
    private val mOtaPluginCollection: ConcurrentHashMap<String, IOtaLogicPlugin?> =
        ConcurrentHashMap()

    /**
     * Last status accepted for each device, used to drop repeated status events; a device missing
     * from the map reads as -1 in getCurrentDevStatus.
     */
    private val mOtaStatusMap: ConcurrentHashMap<String, Int> = ConcurrentHashMap()

    /**
     * Resolved lazily from the service manager on the first room lookup; when it is null, every
     * device is grouped under the no-room label.
     */
    private val deviceBaseService: AbsDevBaseInfoService? by lazy {
        MicroContext.getServiceManager().findServiceByInterface(AbsDevBaseInfoService::class.java.name)
    }

    private var mOtaUseCase: IOtaUseCase? = null

    init {
        mOtaUseCase =  OtaUseCaseManager.getInstance().otaUseCase
    }

    /**
     * Does nothing, and calls back nothing, when no OTA use case was obtained. On success the
     * origin list is stored before conversion, the rows are reported, and only then are plugins
     * registered, so later status events can find their rows.
     */
    override fun fetchDevListTobeUpgraded() {
        mOtaUseCase?.getDevListWithNewVersion(homeId, object : IThingDataCallback<UpgradeDevListBean>{
            override fun onSuccess(result: UpgradeDevListBean?) {
                result?.list.also { responseDataList ->
                    mOriginDataList = responseDataList ?: emptyList()
                    mUpgradeDevUIList = convertUpgradeDevUIList(context, mOriginDataList)

                    resultSuccess(WHAT_REQUEST_DEV_LIST_SUCCESS, mUpgradeDevUIList)
                    L.i(TAG, "fetchDevListTobeUpgraded success, list: $mUpgradeDevUIList")

                    registerDevListOtaStatusListeners()
                }
            }

            override fun onError(errorCode: String, errorMsg: String) {
                resultError(WHAT_REQUEST_DEV_LIST_FAILED,errorCode,errorMsg)
            }
        })
    }

    /**
     * Reuses the cached plugin for devId or creates and wires a new one; if none can be obtained
     * the call returns without showing the loader or reporting anything.
     */
    override fun getBatchOtaDevList(devId: String) {
        val otaPlugin: IOtaLogicPlugin?
        if (mOtaPluginCollection.containsKey(devId)) {
            otaPlugin = mOtaPluginCollection[devId]
        } else {
            otaPlugin = newOtaPlugin(devId)
            otaPlugin?.setOtaStatusListener(mOtaListener)
            mOtaPluginCollection[devId] = otaPlugin
        }
        if (otaPlugin == null) return

        ProgressUtils.showLoadViewInPage(context)
        otaPlugin.checkBatchOta(object : IThingDataCallback<FirmwareCheckResult>{
            override fun onSuccess(result: FirmwareCheckResult?) {
                L.i(TAG, "getBatchOtaDevList success, list: $result")
                result?.also {
                    // The batch rows are only rebuilt when grouping is supported; otherwise the
                    // previous batch list stays, yet the raw result is still reported.
                    if (it.isSupportGroup) {
                        mBatchOtaDevUIList = convertBatchOtaDevUIList(it.deviceList ?: emptyList())
                    }
                }

                resultSuccess(WHAT_REQUEST_BATCH_DEV_LIST_SUCCESS, result)
            }

            override fun onError(errorCode: String, errorMsg: String) {
                resultError(WHAT_REQUEST_BATCH_DEV_LIST_FAILED, errorCode, errorMsg)
            }
        })

    }

    override fun getBatchOtaDevListByRoom(): MutableList<BatchOtaListUIBean> {
        return mBatchOtaDevUIList
    }

    private fun convertUpgradeDevUIList(
        context: Context,
        list: List<UpgradeDeviceBean>,
    ): MutableList<UpgradeDevUIBean> {
        // Keeps a device unless the app runs in the online environment and the device is not under
        // it. For example, an offline-only device is dropped when the app is online, but kept when
        // the app runs in any other environment.
        val filteredList = list.filter {
            val currentEnv = Wgine.getEnv()
            val underOnlineEnv = DeviceUtils.isDevUnderOnlineEnv(it.devId)

            return@filter !(!underOnlineEnv && currentEnv == ApiConfig.EnvConfig.ONLINE)
        }
        return filteredList.map {
            it.toBriefBean(context)
        }.toMutableList()
    }

    private fun convertBatchOtaDevUIList(
        devList: List<GroupDeviceListBean>
    ): MutableList<BatchOtaListUIBean> {
        val list = devList.filter {
            val currentEnv = Wgine.getEnv()
            val underOnlineEnv = DeviceUtils.isDevUnderOnlineEnv(it.devId)
            return@filter !(!underOnlineEnv && currentEnv == ApiConfig.EnvConfig.ONLINE)
        }

        return sortBatchOtaListByRoom(list).toMutableList()
    }

    /**
     * Groups device names and ids by room, using a parallel pair of maps keyed by room name.
     * Devices without a resolvable room share the localized no-room label.
     */
    private fun sortBatchOtaListByRoom(devList: List<GroupDeviceListBean>): List<BatchOtaListUIBean> {
        val roomNameMap = mutableMapOf<String, MutableList<String>>()
        val roomDevIdMap = mutableMapOf<String, MutableList<String>>()
        val no_room = context.getString(R.string.ota_batch_upgrade_alert_no_room)

        devList.forEach { device ->
            val roomName = getRoomName(device.devId)?.name ?: no_room
            if (!roomNameMap.containsKey(roomName)) {
                roomNameMap[roomName] = mutableListOf()
                roomDevIdMap[roomName] = mutableListOf()
            }
            roomNameMap[roomName]?.add(device.name)
            roomDevIdMap[roomName]?.add(device.devId)
        }

        val batchOtaList = mutableListOf<BatchOtaListUIBean>()
        // Named rooms come before the no-room group, since true sorts above false in descending
        // order, and named rooms then sort in reverse order. For example, Bedroom, Kitchen and
        // no-room come out as Kitchen, Bedroom, no-room.
        val sortedRoomNames = roomNameMap.keys.sortedWith(
            compareByDescending<String> { it != no_room }
                .thenByDescending { it }
        )

        for (roomName in sortedRoomNames) {
            val devKeyList = roomDevIdMap[roomName]
            if (devKeyList != null) {
                // Names and ids stay index-aligned per room because both lists are appended in the
                // same loop step.
                batchOtaList.add(BatchOtaListUIBean(roomName,roomNameMap[roomName] ?: mutableListOf(),devKeyList))
            }
        }

        return batchOtaList
    }

    private fun getRoomName(devId: String) : RoomBean? {
        return if (null != deviceBaseService) {
            deviceBaseService?.getRoomName(false, 0L, devId)
        } else {
            null
        }
    }

    /**
     * Fetches the firmware list first and passes it straight to startUpgrade; progress then
     * arrives through the plugin's status listener, not through this callback.
     */
    override fun startOta(devId: String) {
        val otaPlugin: IOtaLogicPlugin?
        if (mOtaPluginCollection.containsKey(devId)) {
            otaPlugin = mOtaPluginCollection[devId]
        } else {
            otaPlugin = newOtaPlugin(devId)
            otaPlugin?.setOtaStatusListener(mOtaListener)
            mOtaPluginCollection[devId] = otaPlugin
        }
        if (otaPlugin == null) return

        ProgressUtils.showLoadViewInPage(context)
        otaPlugin.getFirmwareList(object : IThingDataCallback<List<UpgradeInfoBean>?> {
            override fun onSuccess(result: List<UpgradeInfoBean>?) {
                ProgressUtils.hideLoadingViewInPage()
                otaPlugin.startUpgrade(result)
            }

            override fun onError(errorCode: String, errorMessage: String) {
                // On fetch failure, a failure status for this device is built here and sent
                // through dealWithDevOtaStatus, so the row gets a warning as if the plugin had
                // reported it.
                val errorStatusBean = DevOtaStatusUIBean(
                    4,
                    devId,
                    "",
                    -1,
                    "5015",
                    ""
                )
                dealWithDevOtaStatus(errorStatusBean)
                ProgressUtils.hideLoadingViewInPage()
            }
        })
    }

    /**
     * Expects a non-empty list: the first id's plugin sends the whole batch request.
     */
    override fun batchOta(devList: List<String>) {
        L.i(TAG, "batchOta devList:$devList")
        val devId = devList[0]
        val otaPlugin: IOtaLogicPlugin?
        if (mOtaPluginCollection.containsKey(devId)) {
            otaPlugin = mOtaPluginCollection[devId]
        } else {
            otaPlugin = newOtaPlugin(devId)
            otaPlugin?.setOtaStatusListener(mOtaListener)
            mOtaPluginCollection[devId] = otaPlugin
        }
        if (otaPlugin == null) return

        ProgressUtils.showLoadViewInPage(context)
        otaPlugin.startBatchOta(devList, object : IThingResultCallback<BatchFirmwareConfirmInfo?> {
            override fun onSuccess(result: BatchFirmwareConfirmInfo?) {
                L.i(TAG, "startBatchOta onSuccess result：$result")
                // Devices confirmed by the batch call get plugins created and wired up, so their
                // individual progress events reach onStatusChanged.
                result?.also {
                    it.confirmSuccessDevIds?.let { list->
                        createOtaPlugin(list)
                    }
                }
                resultSuccess(WHAT_BATCH_OTA_SUCCESS, result)
            }

            override fun onError(bizCode: String, bizMsg: String) {
                L.i(TAG, "startBatchOta onError:$bizMsg")
                resultError(WHAT_BATCH_OTA_FAILED, bizCode, bizMsg)
            }
        })
    }

    /**
     * Skips devices that already have a plugin, which keeps existing listeners and plugin state
     * intact.
     */
    private fun createOtaPlugin(devIdList: List<String>) {
        for (devId in devIdList) {
            if (!mOtaPluginCollection.containsKey(devId)) {
                val otaPlugin = newOtaPlugin(devId)
                otaPlugin?.setOtaStatusListener(mOtaListener)
                mOtaPluginCollection[devId] = otaPlugin
            }
        }
    }

    /**
     * Forces the device into the all-finished status (101), so dealWithDevOtaStatus removes its
     * row and destroys its plugin.
     */
    override fun removeLatestVersionFirmware(statusBean: DevOtaStatusUIBean) {
        // 101: all firmwares finished
        statusBean.status = 101
        statusBean.errorCode = "5000"
        dealWithDevOtaStatus(statusBean)
    }

    /**
     * Returns null when the device is absent from the origin data or has no firmwares left.
     */
    override fun getUpgradeClickChecker(devId: String): IUpgradeChecker? {
        val firmwares =
            mOriginDataList.firstOrNull { it.devId == devId }?.upgradeList
        if (firmwares.isNullOrEmpty()) return null

        upgradeClickChecker.run {
            if (this == null) {
                upgradeClickChecker = MyUpgradeClickChecker(context, devId, firmwares,
                    1)
            } else {
                refreshData(devId, firmwares)
            }
        }
        return upgradeClickChecker
    }

    override fun continueUpdate(devId: String, keepContinue: Boolean) {
        // Does nothing when no plugin is cached for the device.
        mOtaPluginCollection[devId]?.continueUpgrade(keepContinue)
    }

    /**
     * Plugins are destroyed before the cache is cleared; clearing first would leave them with no
     * reference through which to destroy them.
     */
    override fun destroy() {
        mOtaUseCase?.onDestroy()
        mUpgradeDevUIList.clear()
        destroyOtaClientList()
        unregisterDevListStatusListeners()
    }

    private fun destroyOtaClientList() {
        mOtaPluginCollection.forEach { entry ->
            entry.value?.onDestroy()
        }
    }

    /**
     * Removes the plugin from the cache as well as destroying it, so a later call for this device
     * builds a new one.
     */
    override fun destroyOtaClient(devId: String) {
        if (mOtaPluginCollection.isEmpty()) return

        if (mOtaPluginCollection.containsKey(devId)) {
            val delClient = mOtaPluginCollection.remove(devId)
            delClient?.onDestroy()
        }
    }

    override fun getCurrentDevStatus(devId: String): Int {
        return if (mOtaStatusMap.containsKey(devId)) {
            mOtaStatusMap[devId] ?: -1
        } else {
            -1
        }
    }

    private fun registerDevListOtaStatusListeners() {
        // Builds one fresh plugin per listed device and overwrites any cached entry with the same
        // id.
        val pluginsRefresh = mUpgradeDevUIList.associateBy(
            { it.devId },
            {
                val devId: String = it.devId
                newOtaPlugin(devId).apply {
                    this?.setOtaStatusListener(mOtaListener)
                }
            })
        mOtaPluginCollection.putAll(pluginsRefresh)
        L.i(TAG, "registerDevListOtaStatusListeners, all plugins: $mOtaPluginCollection")
    }

    private fun unregisterDevListStatusListeners() {
        if (mOtaPluginCollection.isNotEmpty()) {
            mOtaPluginCollection.clear()
        }
    }

    private fun newOtaPlugin(devId: String): IOtaLogicPlugin? {
        return mOtaUseCase?.obtainOtaLogicPlugin(devId)
    }

    override fun onDestroy() {
    }

    //==========================  批量升级状态监听方法  ============================
    @Synchronized
    override fun onStatusChanged(
        otaStatus: Int,
        otaType: Int,
        devId: String,
        otaInfo: Any?,
    ) {
        L.i(
            TAG,
            "onStatusChanged, devId: $devId, otaStatus: $otaStatus, firmwareType: $otaType, "
                    + "left devices: $mUpgradeDevUIList."
        )
        // An unknown firmware type is only logged; the event is still processed.
        if (otaType == -1) {
            L.w(TAG, "invalid firmware type, ignore it.")
        }

        // Events whose payload is not an upgrade status bean are dropped with no status update.
        val statusBean = otaInfo as? ThingDevUpgradeStatusBean ?: return
        val statusUIBean = statusBean.toStatusUIBean()
        L.i(TAG, "onStatusChanged,statusUIBean:$statusUIBean")

        when (otaStatus) {
            3 -> {
                // On status 3, the entries whose type matches the event's firmware type are
                // removed from the device's origin firmware list, so isDevFirmwaresAllUpgraded
                // sees what is left.
                mOriginDataList.forEach {
                    if (TextUtils.equals(statusBean.devId, it.devId)) {
                        val firmwareList: MutableList<UpgradeInfoBean> =
                            it.upgradeList
                        val isRemoved = removeFirmwareIf(firmwareList) { info ->
                            statusBean.firmwareType == info.type
                        }
                        L.i(
                            TAG, "remove firmware success from original data: " + isRemoved
                                    + ", originData: " + mOriginDataList
                        )
                    }
                }

                // When no newer version remains, the status is turned into 101 so the row is
                // removed rather than just updated.
                if (isDevFirmwaresAllUpgraded(devId)) {
                    L.i(TAG, "Dev is already no new versions, change it status to #ALL_FINISHED.")
                    statusUIBean.status = 101
                }
            }
        }
        dealWithDevOtaStatus(statusUIBean)
    }

    /**
     * Acts only when the status differs from the last recorded one and rows exist; repeats and
     * events arriving after the list emptied are logged and ignored. The status is recorded before
     * the list is rebuilt.
     */
    override fun dealWithDevOtaStatus(statusUIBean: DevOtaStatusUIBean) {
        val devId: String = statusUIBean.devId
        val otaStatus: Int = statusUIBean.status
        val dev: UpgradeDevUIBean? =
            mUpgradeDevUIList.firstOrNull { TextUtils.equals(devId, it.devId) }
        statusUIBean.devName = dev?.devName
        if ((!mOtaStatusMap.containsKey(devId) || mOtaStatusMap[devId] != otaStatus)
            && mUpgradeDevUIList.isNotEmpty()
        ) {
            mOtaStatusMap[devId] = otaStatus
            val oldList = updateDevList(statusUIBean)
            // The pair carries the triggering status and the rebuilt row copy, and that same copy
            // becomes the current list right after.
            resultSuccess(WHAT_GET_OTA_STATUS, Pair(statusUIBean, oldList))
            mUpgradeDevUIList = oldList.toMutableList()
            // Once the last row is gone, the home-level new-version preference is cleared and
            // WHAT_ALL_FINISHED is reported.
            if (checkIfAllLatest()) {
                L.i(TAG, "All devices already latest version.")
                PreferencesUtil.set("home_dev_has_new_version", false)
                resultSuccess(WHAT_ALL_FINISHED, null)
            }
        } else {
            L.i(
                TAG,
                "onStatusChanged, has repeat or dirty status, ignore this: [devId: " + devId
                        + ",devName: " + statusUIBean.devName + ", status: " + otaStatus + "]."
            )
        }
    }

    private fun checkIfAllLatest(): Boolean {
        return mUpgradeDevUIList.isEmpty()
    }

    /**
     * Returns false when there is no origin data or the device is not in it, so an unknown device
     * is never marked all-finished.
     */
    private fun isDevFirmwaresAllUpgraded(devId: String): Boolean {
        if (mOriginDataList.isEmpty()) {
            return false
        }
        val currentDev =
            mOriginDataList.firstOrNull { TextUtils.equals(devId, it.devId) }
        return (currentDev != null) && !OtaDataWrapper.hasNewVersion(currentDev.upgradeList)
    }

    /**
     * Uses the iterator's remove so that elements can be dropped while walking the list; reports
     * whether anything matched.
     */
    private fun removeFirmwareIf(
        list: MutableList<UpgradeInfoBean>,
        filter: (UpgradeInfoBean) -> Boolean,
    ): Boolean {
        var removed = false
        val each = list.iterator()
        while (each.hasNext()) {
            if (filter(each.next())) {
                each.remove()
                removed = true
            }
        }
        return removed
    }

    /**
     * Copies each row with copy(), skipping nulls, so rows already handed out in earlier reports
     * are not changed by later updates.
     */
    private fun deepCopyOfOldList(sourceList: List<UpgradeDevUIBean?>): MutableList<UpgradeDevUIBean> {
        val outputList: MutableList<UpgradeDevUIBean> = ArrayList()
        sourceList.forEach { item ->
            item?.also {
                outputList.add(item.copy())
            }
        }
        return outputList
    }

    private fun updateDevList(statusBean: DevOtaStatusUIBean): MutableList<UpgradeDevUIBean> {
        // 101: all firmwares finished
        if (statusBean.status == 101) {
            L.i(TAG, "Device all firmwares upgraded.")
            splitUpgradedDevice(statusBean.devId)
            return deepCopyOfOldList(mUpgradeDevUIList as List<UpgradeDevUIBean?>)
        } else {
            val newList = deepCopyOfOldList(mUpgradeDevUIList as List<UpgradeDevUIBean?>)
            val dev: UpgradeDevUIBean? =
                newList.firstOrNull { TextUtils.equals(statusBean.devId, it?.devId) }
            dev?.also {
                updateDev(dev, statusBean)
            }
            return newList
        }
    }

    /**
     * Maps the reported status onto a row status. 2, 3 and 5 become 2, while 13, 14 and 100 pass
     * through. Any other status becomes 1. For 4 and 7, a warning is set; the cloud text is
     * preferred, then the local text. For example, status 7 with no cloud text and error code 5015
     * gives the timeout string and row status 4.
     */
    private fun updateDev(dev: UpgradeDevUIBean, statusBean: DevOtaStatusUIBean) {
        val upgradeStatus = statusBean.status
        var realStatus = 1
        when (upgradeStatus) {
            2, 3, 5 ->
                realStatus = 2
            4,
                7 -> {
                dev.warningRemind = (
                    if (statusBean.cloudStatusText.isNullOrEmpty()) {
                        getWarningText(upgradeStatus, statusBean)
                    } else {
                        statusBean.cloudStatusText
                    }
                ) ?: ""
                // With error code 5013, the row is marked as not upgradable and its status stays 1
                // instead of 4.
                if (!meetDpCondition(statusBean.errorCode)) {
                    dev.canUpgrade = false
                } else {
                    realStatus = 4
                }
            }

            13 -> realStatus = 13
            14 -> realStatus = 14
            100 -> realStatus = 100
        }
        dev.otaStatus = realStatus
        dev.firmwareType = statusBean.firmwareType
    }

    /**
     * Status 7 always uses the timeout string; every other status uses the tip derived from the
     * device's error code and message.
     */
    private fun getWarningText(upgradeStatus: Int, statusBean: DevOtaStatusUIBean): String? {
        val warningText: String =
            if (upgradeStatus == 7) {
                context.getString(R.string.ota_upgrade_timeout)
            } else {
                OtaDataWrapper.getErrorTipByCode(
                    context,
                    statusBean.devId,
                    statusBean.errorCode,
                    statusBean.errorMsg
                )
            }
        return warningText
    }

    private fun meetDpCondition(code: String?): Boolean {
        return !TextUtils.equals(code, "5013")
    }

    /**
     * Only the first row with a matching id is removed. The device's plugin is removed from the
     * cache and destroyed, so later events for it cannot come from a stale plugin.
     */
    private fun splitUpgradedDevice(devId: String) {
        if (mUpgradeDevUIList.isEmpty()) {
            return
        }

        // 移除已升级的设备
        val devIterator = mUpgradeDevUIList.iterator()
        while (devIterator.hasNext()) {
            val next = devIterator.next()
            if (TextUtils.equals(devId, next.devId)) {
                devIterator.remove()
                break
            }
        }
        // 移除并销毁对应设备的ota client
        if (mOtaPluginCollection.containsKey(devId)) {
            val removePlugin = mOtaPluginCollection.remove(devId)
            removePlugin?.onDestroy()
        }
    }
}
