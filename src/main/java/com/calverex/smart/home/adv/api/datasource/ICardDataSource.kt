package com.calverex.smart.home.adv.api.datasource

import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyle
import com.calverex.smart.home.adv.api.ui.HomeCardData

/**
 * Both queries are documented as slow, and queryContentData may return different data on each
 * call, so its result should not be treated as fixed.
 */
interface ICardDataSource {

    /**
     * Query styles that are asynchronous and time-consuming
     *
     * @param card The card to change style.
     * @return New style.
     */
    fun queryStyleChangeData(card: HomeCardData): HomeDiyCardStyle?

    /**
     * Query the data asynchronously and time-consuming.
     * When the interface is requested, the data returned each time may be different.
     *
     * @param card The card to get data.
     * @return New data.
     */
    fun queryContentData(card: HomeCardData): HomeCardDataDiff?
}
