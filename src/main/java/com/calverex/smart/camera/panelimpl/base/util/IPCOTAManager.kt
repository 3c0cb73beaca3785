/*
 * Tracks firmware upgrades for one camera device through a single process-wide instance.
 * Construction looks up the device bean and, if it finds one, attaches an OTA status listener.
 * That listener empties the cached upgrade list and sends a camera event when an upgrade succeeds
 * or fails. checkFirmwareVersionUpdate asks the OTA check service for upgrade info, caches the
 * pending entries as CameraUpgradeInfoBean and sends the first entry as a request-status event.
 * Without a device bean, every public method returns early or returns false. onDestroy releases
 * the check service and clears the instance, so the next getInstance builds a new manager.
 */
package com.calverex.smart.camera.panelimpl.base.util

import android.annotation.SuppressLint
import android.content.Context
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.camera.devicecontrol.bean.CameraUpgradeInfoBean
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.event.CameraEventSender
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.interior.api.IThingHomePlugin
import com.calverex.smart.panel.ota.OtaUseCaseManager
import com.calverex.smart.panel.ota.api.IOTACheckResult
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum
import com.calverex.smart.panel.ota.listener.IOtaStatusListener
import com.calverex.smart.panel.ota.service.AbsOTACheckService
import com.calverex.smart.panel.ota.service.AbsOtaCallerService
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.uispecs.component.ProgressUtils

/**
 * Copies the display fields into a CameraUpgradeInfoBean and keeps the source bean in infoBean, so
 * callers can still reach fields the builder does not copy.
 */
fun UpgradeInfoBean.transform(): CameraUpgradeInfoBean {
    val bean = CameraUpgradeInfoBean.Builder()
        .lastUpgradeTime(lastUpgradeTime)
        .currentVersion(currentVersion)
        .version(version)
        .desc(desc)
        .firmwareDeployTime(firmwareDeployTime)
        .build()
    bean.infoBean = this
    return bean
}

class IPCOTAManager private constructor(devId: String?) {

    /**
     * Cache of pending upgrades, rebuilt on each non-empty check result and emptied when an
     * upgrade finishes or fails; getAllUpGradeInfo hands out this same list object, so callers see
     * those later changes.
     */
    private val mAllUpgradeInfoBean = arrayListOf<CameraUpgradeInfoBean>()

    private val oTACheckService by lazy {
        AbsOTACheckService.getInstance()
    }

    private val otaCallerService by lazy {
        AbsOtaCallerService.getInstance()
    }

    /**
     * Set only once a check has started, so onDestroy destroys the check service only if
     * checkFirmwareVersionUpdate has run.
     */
    private var mOTACheckService: AbsOTACheckService? = null

    private var mDeviceBean: DeviceBean? = null

    init {
        if (devId != null) {
            mDeviceBean = ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(devId)
            // The listener is registered only when devId is non-null and the device bean is found;
            // if obtainOtaLogicPlugin returns null, no listener is set.
            mDeviceBean?.let { deviceBean ->
                OtaUseCaseManager.getInstance().otaUseCase
                    .obtainOtaLogicPlugin(devId)?.setOtaStatusListener(object : IOtaStatusListener {
                        override fun onStatusChanged(
                            type: Int,
                            firmwareType: Int,
                            devId: String?,
                            dtIUpgradeStatusBean: Any?
                        ) {
                            L.i(
                                TAG,
                                "onStatusChanged, devId: $devId, otaStatus: $type, firmwareType: $firmwareType"
                            )
                            // A firmware type of -1 is logged and dropped before any status
                            // handling.
                            if (firmwareType == -1) {
                                L.w(TAG, "invalid firmware type, ignore it.")
                                return
                            }

                            // Events without a ThingDevUpgradeStatusBean payload are ignored,
                            // since the failure branch reads its errorCode and errorMsg.
                            if (dtIUpgradeStatusBean !is ThingDevUpgradeStatusBean) {
                                return
                            }

                            // Status types other than 3 and 4 fall through with no effect.
                            when (type) {
                                // upgrade failed
                                4 -> {
                                    mAllUpgradeInfoBean.clear()

                                    // The event carries the status bean's error code and message,
                                    // plus the identity hash of this manager.
                                    CameraEventSender.sendFailEvent(
                                        deviceBean.devId,
                                        CameraNotifyModel.ACTION.FIRMWARE_UPGRADE,
                                        CameraNotifyModel.SUB_ACTION.START,
                                        dtIUpgradeStatusBean.errorCode,
                                        dtIUpgradeStatusBean.errorMsg,
                                        System.identityHashCode(this@IPCOTAManager)
                                    )
                                }

                                // upgrade succeeded
                                3 -> {
                                    L.d(TAG, "onSuccess: $firmwareType")

                                    mAllUpgradeInfoBean.clear()

                                    CameraEventSender.sendSuccessEvent(
                                        deviceBean.devId,
                                        CameraNotifyModel.ACTION.FIRMWARE_UPGRADE,
                                        CameraNotifyModel.SUB_ACTION.OVER,
                                        null,
                                        System.identityHashCode(this@IPCOTAManager)
                                    )
                                }
                            }
                        }
                    })
            }
        }
    }

    fun checkFirmwareVersionUpdate(context: Context?) {
        val deviceBean = mDeviceBean ?: return

        mOTACheckService = oTACheckService
        oTACheckService?.check(
            context,
            deviceBean.devId,
            object : IOTACheckResult {
                override fun onError(errorCode: String?, msg: String?) {
                    L.d(TAG, "onFailure errorCode $errorCode msg $msg")
                }

                override fun onSuccess(
                    list: MutableList<UpgradeInfoBean>?,
                    checkStatusEnum: OTACheckStatusEnum?
                ) {
                    L.d(TAG, "getOtaInfo onSuccess")

                    // A null or empty result leaves the previous cache untouched.
                    if (list.isNullOrEmpty()) {
                        return
                    } else {
                        mAllUpgradeInfoBean.clear()
                        // Only entries whose upgradeStatus is 1 are cached; for example, a list
                        // with statuses 0, 1, 1 caches two entries.
                        list.filter {
                            it.upgradeStatus == 1
                        }.map {
                            it.transform()
                        }.let { upgradeInfoBeans ->
                            mAllUpgradeInfoBean.addAll(upgradeInfoBeans)
                        }

                        // The event reports the first entry of the unfiltered list, so it can be
                        // an entry that was not cached.
                        list.first().let { upgradeInfoBean ->
                            CameraEventSender.sendSuccessEvent(
                                deviceBean.devId,
                                CameraNotifyModel.ACTION.FIRMWARE_UPGRADE,
                                CameraNotifyModel.SUB_ACTION.REQUEST_STATUS,
                                upgradeInfoBean,
                                System.identityHashCode(this@IPCOTAManager)
                            )
                        }
                    }
                }
            }
        )

        // Runs right after check is called, not from the result callbacks.
        ProgressUtils.hideLoadingViewInPage()
    }

    fun isSupportOTA(): Boolean {
        val deviceBean = mDeviceBean ?: return false
        // Needs both upgrade support from the caller service and admin rights in the current home;
        // a null caller service gives false.
        return otaCallerService?.isSupportUpgrade(deviceBean.devId) == true && isAdmin()
    }

    fun getAllUpGradeInfo(): List<CameraUpgradeInfoBean> = mAllUpgradeInfoBean

    /**
     * Clearing the instance means a later getInstance call creates a manager for whatever devId it
     * is given.
     */
    fun onDestroy() {
        mOTACheckService?.onDestroy()
        setIpcOtaManager(null)
    }

    private fun isAdmin(): Boolean {
        val absFamilyService = MicroServiceManager.getInstance().findServiceByInterface<AbsFamilyService>(
            AbsFamilyService::class.java.name
        )

        // A current home id of 0 means no admin. A missing family service passes this test because
        // null is not equal to 0L, and then yields false below.
        if (absFamilyService?.currentHomeId == 0L) {
            return false
        }

        // The home bean is looked up only when both the home plugin and the family service exist;
        // otherwise homeInstance is null and the result is false.
        val homeInstance = PluginManager.service(IThingHomePlugin::class.java)?.let {
            absFamilyService ?: return@let null
            it.dataInstance.getHomeBean(absFamilyService.currentHomeId)
        }

        return homeInstance?.isAdmin ?: false
    }

    companion object {
        private const val TAG = "IPCOTAManager"

        /**
         * Volatile so that the unlocked read in getInstance sees an instance fully published by
         * another thread.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: IPCOTAManager? = null

        /**
         * Creates the instance under the class lock with a second null check. Once an instance
         * exists, later calls return it whatever devId they pass, until setIpcOtaManager(null)
         * clears it.
         */
        @JvmStatic
        fun getInstance(devId: String?): IPCOTAManager? {
            if (instance == null) {
                synchronized(IPCOTAManager::class.java) {
                    if (instance == null) {
                        instance = IPCOTAManager(devId)
                    }
                }
            }
            return instance
        }

        fun setIpcOtaManager(ipcOtaManager: IPCOTAManager?) {
            instance = ipcOtaManager
        }

    }
}
