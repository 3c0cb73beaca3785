package com.calverex.smart.activator.activation.ui.data.bean

import com.calverex.smart.sdk.bean.DeviceBean

/** One device of the batch cloud activation, with its choice and its activation state. */
class ActivatorBean {
    var deviceBean: DeviceBean? = null
    var checkState: CheckEnum = CheckEnum.NONE
    var activatorState: ActivatorStateEnum = ActivatorStateEnum.NONE
}
