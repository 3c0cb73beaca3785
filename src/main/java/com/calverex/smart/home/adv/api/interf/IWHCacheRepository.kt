package com.calverex.smart.home.adv.api.interf

import com.calverex.smart.home.adv.api.bean.SearchConditionBean

/** Whole-house data cached on the phone. */
interface IWHCacheRepository {
    /** The search conditions last loaded for the family, null when none are cached. */
    fun getAllSearchConditions(familyId: Long): SearchConditionBean?
}
