package com.calverex.smart.map.mvp.view

import com.calverex.smart.map.bean.ThingSearchAddressResult

/** The address search page: the history and the search's results a page at a time, the chosen place. */
interface IMapSearchAddressView {
    fun updateSearchResultsData(data: List<ThingSearchAddressResult>, hasMore: Boolean)

    fun updateHistoryRecordsData(data: List<ThingSearchAddressResult>, hasMore: Boolean)

    fun onSelectAddress(result: ThingSearchAddressResult)

    fun showSelectAddressFailure()
}
