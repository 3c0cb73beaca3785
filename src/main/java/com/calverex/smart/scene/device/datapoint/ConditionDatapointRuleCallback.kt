/*
 * Waits for an extended-datapoint service to finish loading translate rules for one device, then
 * rebuilds the view model's condition datapoint bean through valueDpUpdateByTranslateRule. It is
 * registered as an observer on the service. onRuleChanged only logs, while onComplete does the
 * work and unregisters itself when the device matches.
 */
package com.calverex.smart.scene.device.datapoint

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.dp.extended.AbsExtendedDpService
import com.calverex.smart.dp.extended.RuleChangeCallback
import com.calverex.smart.dp.extended.bean.DpTranslateRule
import com.calverex.smart.scene.model.device.DeviceConditionData

class ConditionDatapointRuleCallback(
    private val datapoint: DeviceConditionData,
    private val service: AbsExtendedDpService,
    private val viewModel: ConditionDatapointListViewModel,
    private val dpCode: String,
    private val initialization: Boolean,
    private val needReverse: Boolean,
) : RuleChangeCallback {

    override fun onRuleChanged(
        bizId: String,
        newRule: DpTranslateRule?,
        oldRule: DpTranslateRule?,
    ) {
        L.d("ConditionDatapointListViewModel", "RuleChangeCallback onRuleChanged, bizId: $bizId")
    }

    override fun onComplete(bizId: String) {
        L.i("ConditionDatapointListViewModel", "RuleChangeCallback onComplete, bizId: $bizId")
        // Completions for other bizIds are ignored, and the callback stays registered for them.
        if (bizId == datapoint.deviceId) {
            // Unregistering first means a later completion for the same device does not rebuild
            // the bean again.
            service.removeObserver(this)
            // Prefers a copy of the bean already held, with jumpUrl, structTypeData and
            // datapointCode set explicitly from it; the constructor's datapoint is used only when
            // no bean is present.
            val datapointNew = viewModel._conditionDpBean.value?.deviceConditionData?.run {
                copy().apply {
                    this.jumpUrl = this@run.jumpUrl
                    this.structTypeData = this@run.structTypeData
                    this.datapointCode = this@run.datapointCode
                }
            } ?: datapoint
            viewModel._conditionDpBean.value = viewModel.valueDpUpdateByTranslateRule(
                1,
                service,
                datapointNew,
                dpCode,
                initialization,
                needReverse
            )
            L.i(
                "ConditionDatapointListViewModel",
                "emit _conditionDpBean 2-async-by-cloud"
            )
        }
    }
}
