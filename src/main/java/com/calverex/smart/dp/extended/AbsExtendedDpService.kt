package com.calverex.smart.dp.extended

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.dp.extended.bean.DpTranslateRule

/**
 * Extended dp translation: the cloud's value-added rules that turn a dp's raw value into the value
 * shown (colour temperature, brightness), asked for per device and kept.
 */
abstract class AbsExtendedDpService : MicroService() {

    /** Asks the cloud for the rules of the dps of one device (bizId); observers hear the result. */
    abstract fun queryCapability(dps: ArrayList<String>, bizId: String, bizType: String, relationId: Long)

    abstract fun addObserver(callback: RuleChangeCallback)

    abstract fun removeObserver(callback: RuleChangeCallback)

    abstract fun getAllRules(): Collection<DpTranslateRule>

    /** The kept rule of a device's dp, or null. */
    abstract fun getRuleById(id: String, dpCode: String): DpTranslateRule?

    /** A rule for a Matter colour-temperature dp shown as a percentage, built from its range. */
    abstract fun getMatterPercentDpTranslateRule(id: String, dpCode: String, dpValmin: Int, dpValmax: Int): DpTranslateRule?
}
