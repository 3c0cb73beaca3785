/*
 * Keeps the settings entry's red-dot flag current from two sources: firmware upgrade checks and
 * family switches. The presenter builds a model that reports results as handler messages, and
 * handleMessage turns each message into one boolean for the view. Family switches recompute the
 * flag directly. The presenter registers itself as a family observer at construction, and
 * onDestroy unregisters it before destroying the model.
 */
package com.calverex.smart.personal.center.plug.cell.toolbar.setting

import android.content.Context
import android.os.Message
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver
import com.calverex.smart.panel.ota.enums.HomeUpgradeStatus
import com.calverex.smart.personal.core.PersonalCore

class ToolbarSettingPresenter(
    private val context: Context,
    private val mView: ToolbarSettingContract.IView
) : BasePresenter(context), ToolbarSettingContract.IPresenter, OnFamilyChangeObserver {
    /**
     * Mirrors the registration done in init. Both steps look the service up afresh, so if the
     * service is absent at either moment, that step is simply skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterFamilyShiftObserver()
        mModel.onDestroy()
    }

    /**
     * The model receives the handler inherited from BasePresenter, so its results come back
     * through handleMessage below.
     */
    private val mModel: ToolbarSettingModel = ToolbarSettingModel(context, mHandler)

    init {
        registerFamilyShiftObserver()
    }

    private fun registerFamilyShiftObserver() {
        // The lookup result is cast to a nullable type, so a missing service leaves this null and
        // registration is skipped.
        val familyService = MicroServiceManager.getInstance()
            .findServiceByInterface(AbsFamilyService::class.java.name) as AbsFamilyService?
        if (familyService != null) {
            familyService.registerFamilyShiftObserver(this)
        }
    }

    private fun unregisterFamilyShiftObserver() {
        val familyService = MicroServiceManager.getInstance()
            .findServiceByInterface(AbsFamilyService::class.java.name) as AbsFamilyService?
        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(this)
        }
    }


    override fun checkFirmwareUpdate() {
        mModel.checkFirmwareUpdate()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // firmware upgrade status result
            18 -> {
                // The dot shows when the status is NEW_VERSION or the DIY home flag is set. Any
                // other status, including null, falls back to the flag alone.
                val status = (msg.obj as Result).obj as HomeUpgradeStatus?
                mView.updateSettingRedDotStatus(
                    status == HomeUpgradeStatus.NEW_VERSION || PersonalCore.isDiyHomeRedDotShow()
                )
            }

            // This branch only re-reads the DIY home flag; firmware status plays no part here.
            19 -> {
                mView.updateSettingRedDotStatus(PersonalCore.isDiyHomeRedDotShow())
            }
        }
        // Both branches still fall through to the base handler, so its handling of every code is
        // kept.
        return super.handleMessage(msg)
    }

    /**
     * After a family switch only the DIY home flag is re-read; no firmware check is started here.
     */
    override fun onFamilyShift(familyId: Long, familyName: String?) {
        L.i(TAG, "Shift family to: $familyName")
        mView.updateSettingRedDotStatus(PersonalCore.isDiyHomeRedDotShow())
    }

    companion object {
        const val TAG = "PersonalCenterToolbarSettingPresenter"
    }
}
