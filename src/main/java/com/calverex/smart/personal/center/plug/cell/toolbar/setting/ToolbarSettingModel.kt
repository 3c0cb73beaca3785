/*
 * Decides whether a firmware check for the current home can run, and posts the outcome to the
 * handler through BaseModel.resultSuccess. It takes the current home id from the family service,
 * then loads that home from the ThingHomeSdk data instance. The check runs only for an admin, and
 * only when an OTA check service is found. A successful check posts WHAT_OTA_STATUS_SUCCESS with
 * the HomeUpgradeStatus, which may be null. Each other path, a check error included, posts
 * WHAT_OTA_STATUS_CANCEL with false.
 */
package com.calverex.smart.personal.center.plug.cell.toolbar.setting

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.panel.ota.enums.HomeUpgradeStatus
import com.calverex.smart.panel.ota.service.AbsOTACheckService
import com.calverex.smart.sdk.api.IThingDataCallback

class ToolbarSettingModel(context: Context, handler: SafeHandler) :
    BaseModel(context, handler),
    ToolbarSettingContract.IModel {

    companion object {
        /**
         * Message codes that the presenter side has to match when it reads the outcome.
         */
        const val WHAT_OTA_STATUS_SUCCESS = 0x12
        const val WHAT_OTA_STATUS_CANCEL = 0x13
    }

    override fun checkFirmwareUpdate() {
        val absFamilyService =
            MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
        if (absFamilyService == null) {
            // Without the family service there is no home id, so cancel is posted at once.
            resultSuccess(WHAT_OTA_STATUS_CANCEL, false);
            return
        }
        val homeId = absFamilyService.currentHomeId
        val homeBean = ThingHomeSdk.getDataInstance().getHomeBean(homeId)
        val otaCheckService =
            MicroContext.findServiceByInterface<AbsOTACheckService>(AbsOTACheckService::class.java.name)

        // A missing home or a non-admin user never reaches the firmware check.
        if (homeBean == null || !homeBean.isAdmin || otaCheckService == null) {
            resultSuccess(WHAT_OTA_STATUS_CANCEL, false);
        } else {
            otaCheckService.checkHomeFirmwares(
                homeId.toString(),
                object : IThingDataCallback<HomeUpgradeStatus> {
                    override fun onSuccess(homeUpgradeStatus: HomeUpgradeStatus?) {
                        resultSuccess(WHAT_OTA_STATUS_SUCCESS, homeUpgradeStatus)
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        // A check error is posted exactly like a skipped check, so the receiver
                        // cannot tell the two apart.
                        resultSuccess(WHAT_OTA_STATUS_CANCEL, false)
                    }
                })
        }
    }

    /**
     * This model keeps no state, so there is nothing to release.
     */
    override fun onDestroy() = Unit

}
