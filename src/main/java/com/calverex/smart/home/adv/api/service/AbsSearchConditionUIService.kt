package com.calverex.smart.home.adv.api.service

import androidx.fragment.app.FragmentActivity
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.home.adv.api.interf.SearchConditionCallback

/**
 * The whole-house bundle's device/scene filter dialog (room, category, mode); no bundle in the
 * tree serves it yet.
 */
abstract class AbsSearchConditionUIService : MicroService() {

    abstract fun showSearchConditionDialog(
        activity: FragmentActivity,
        homeId: Long,
        searchConfig: Int,
        selectConditionsBean: DeviceSearchConditionsBean?,
        callback: SearchConditionCallback
    )
}
