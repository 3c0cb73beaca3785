/*
 * Joins `SimpleLifecycleWrapper` to `ICardDataSource`, and both query methods return null by
 * default. Subclasses override only the queries they can answer.
 */
package com.calverex.smart.home.adv.api.base

import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyle
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper

abstract class BaseCardDataSource : SimpleLifecycleWrapper(), ICardDataSource {

    override fun queryContentData(data: HomeCardData): HomeCardDataDiff? {
        return null
    }
    override fun queryStyleChangeData(card: HomeCardData): HomeDiyCardStyle? {
        return null
    }
}
