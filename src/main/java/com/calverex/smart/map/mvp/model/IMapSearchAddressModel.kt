package com.calverex.smart.map.mvp.model

import com.calverex.smart.map.bean.ThingSearchAddressResult

/**
 * A map bundle's address search. It answers on its handler: 1 the history, 2 the history cleared,
 * 3 the history with a place added, 4 the search's results, 5 a place's detail, 6 no detail.
 */
interface IMapSearchAddressModel {
    fun getHistoryRecords()

    fun clearHistoryRecords()

    fun addHistoryRecord(result: ThingSearchAddressResult)

    fun search(keyword: String, lat: Double, lon: Double, city: String?, countryCode: String?)

    fun getPlaceDetail(address: ThingSearchAddressResult)

    fun onDestroy()
}
