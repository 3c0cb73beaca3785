package com.zenlanex.smart.gzlminiapp.core.check

/**
 * The entrance check chain of the mini app being opened, and who listens to its steps.
 */
object GZLEntranceCheckInstant {

    var entranceCheckInstant: BaseEntranceCheck? = null
        @JvmName("currentEntranceCheck") get

    var iStepInfoList: IStepInfo? = null
        private set

    fun getEntranceCheckInstant(): BaseEntranceCheck? = entranceCheckInstant

    fun addOnStepListener(listener: IStepInfo?) {
        iStepInfoList = listener
    }
}
