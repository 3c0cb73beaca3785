/*
 * Declares what the address search page asks of its presenter: the search history, searches by
 * keyword, further pages of results, and the chosen place's detail.
 */
package com.calverex.smart.map.mvp.presenter

import com.calverex.smart.map.bean.ThingSearchAddressResult

/** What the address search page asks of its presenter. */
interface IMapSearchAddressPresenter {
    fun getHistoryRecords(isRefresh: Boolean)

    fun clearHistoryRecords()

    fun addHistoryRecord(result: ThingSearchAddressResult)

    fun search(keyword: String, lat: Double, lon: Double, city: String?, countryCode: String?)

    /**
     * Shorter search that carries only the keyword and an optional city.
     */
    fun search(keyword: String, city: String?)

    fun loadMoreSearchResults()

    fun getSelectedAddressDetail(address: ThingSearchAddressResult)
}
