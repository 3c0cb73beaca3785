package com.calverex.smart.home.adv.api.interf

import com.calverex.smart.home.adv.api.bean.SearchConditionBean

/**
 * The whole-house data kept on the phone.
 */
interface IWHCacheRepository {
    /** The family's search conditions last fetched from the cloud; null when none are kept. */
    fun getAllSearchConditions(familyId: Long): SearchConditionBean?
}
