package com.calverex.smart.home.adv.api.interf

import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean

/** The device filter conditions chosen in the search condition dialog. */
interface SearchConditionCallback {
    fun onCompleteSelected(data: DeviceSearchConditionsBean)
}
