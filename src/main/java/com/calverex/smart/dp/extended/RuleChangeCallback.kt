package com.calverex.smart.dp.extended

import com.calverex.smart.dp.extended.bean.DpTranslateRule

/**
 * Told when the cloud's answer changes a device's translation rule, and when an answer is done.
 */
interface RuleChangeCallback {
    fun onRuleChanged(bizId: String, newRule: DpTranslateRule?, oldRule: DpTranslateRule?)

    fun onComplete(bizId: String)
}
