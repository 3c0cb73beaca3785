/*
 * Drives the address search screen. It picks a search model on first use, forwards user actions to
 * it, and turns the model's handler messages into paged lists for the view. Results arrive in
 * handleMessage as codes 1 to 6. History and search results are each cached in full and shown ten
 * per page, with a current page and a page count for each list. An empty keyword clears the search
 * results and shows the first page of history again.
 */
package com.calverex.smart.map.mvp.presenter

import android.content.Context
import android.os.Message
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.map.AbsAmapService
import com.calverex.smart.map.AbsGoogleMapService
import com.calverex.smart.map.bean.ThingSearchAddressResult
import com.calverex.smart.map.mvp.model.IMapSearchAddressModel
import com.calverex.smart.map.mvp.view.IMapSearchAddressView

/**
 * 地址搜索Presenter
 *
 * @param context Context
 * @param view 地址搜索页面
 * @param mapType 地图类型
 */
class MapSearchAddressPresenter(private val context: Context, private val view: IMapSearchAddressView, mapType: Int? = null) : BasePresenter(context), IMapSearchAddressPresenter {

    companion object {
        private const val TAG = "MapSearchAddressPresenter"
        private const val DEFAULT_PAGE_SIZE = 10
    }

    /**
     * Stays 0 until a page has been recorded. After that it holds the last page shown, and
     * load-more asks for the page after it.
     */
    private var historyRecordsCurrentPage = 0
    private var historyRecordsPageNum = 0

    private var searchResultsCurrentPage = 0
    private var searchResultsPageNum = 0

    private val historyRecordsPageSize = DEFAULT_PAGE_SIZE
    private val historyRecordsData = mutableListOf<ThingSearchAddressResult>()

    private val searchResultsPageSize = DEFAULT_PAGE_SIZE
    private val searchResultsData = mutableListOf<ThingSearchAddressResult>()

    /**
     * 地址搜索实现类
     */
    private val searchModel: IMapSearchAddressModel? by lazy {
        // Resolved on first access. With no map type, the domestic model is tried first. With any
        // map type, the Mapbox model is used. Either can be null, and then every call forwarded to
        // the model does nothing.
        when (mapType) {
            null -> getDomesticSearchModel()
            else -> getMapBoxSearchModel()
        }
    }

    /**
     * Asks the Google map service for its Mapbox search model, bound to this presenter's handler
     * so that results come back through handleMessage. Returns null if the service or the model is
     * missing.
     */
    internal fun getMapBoxSearchModel(): IMapSearchAddressModel? {
        L.i(TAG, "getMapBoxSearchModel")
        val googleMapService = MicroServiceManager.getInstance().findServiceByInterface<AbsGoogleMapService?>(
            AbsGoogleMapService::class.java.name
        )
        if (null == googleMapService) {
            L.d(TAG, "no google map service")
        } else {
            L.d(TAG, "got google map service")
        }
        val model = googleMapService?.getMapBoxSearchAddressModel(this.context, this.mHandler)
        if (null == model) {
            L.d(TAG, "mapbox Foreign search model no")
        } else {
            L.d(TAG, "mapbox Foreign search model yes")
        }
        return model
    }

    /**
     * 获取国外搜索模型[IMapSearchAddressModel]
     *
     */
    internal fun getForeignSearchModel(): IMapSearchAddressModel? {
        // Same lookup as the Mapbox path, but asks the service for its plain search model.
        val googleMapService = MicroServiceManager.getInstance().findServiceByInterface<AbsGoogleMapService?>(
            AbsGoogleMapService::class.java.name
        )
        if (null == googleMapService) {
            L.d(TAG, "no google map service")
        } else {
            L.d(TAG, "got google map service")
        }
        val model = googleMapService?.getMapSearchAddressModel(this.context, this.mHandler)
        if (null == model) {
            L.d(TAG, "Foreign search model no")
        } else {
            L.d(TAG, "Foreign search model yes")
        }
        return model
    }

    /**
     * 获取国内搜索模型[IMapSearchAddressModel]
     *
     */
    internal fun getDomesticSearchModel(): IMapSearchAddressModel? {
        val amapService = MicroServiceManager.getInstance().findServiceByInterface<AbsAmapService?>(
            AbsAmapService::class.java.name
        )
        // A registered Amap service takes priority. Otherwise this falls back to the foreign
        // model, so null means neither service supplied a model.
        val model = if (null == amapService) {
            L.d(TAG, "Amap map service no, try getting foreign search model")
            getForeignSearchModel()
        } else {
            L.d(TAG, "Amap map service yes")
            amapService.getMapSearchAddressModel(this.context, this.mHandler)
        }
        if (null == model) {
            L.d(TAG, "Domestic search model no")
        } else {
            L.d(TAG, "Domestic search model yes")
        }
        return model
    }

    override fun handleMessage(msg: Message): Boolean {
        // Codes 1 to 3 match the resultSuccess codes sent by BaseMapSearchAddressModel. Any other
        // code goes only to the base handler.
        when (msg.what) {
            // 搜索记录——获取、添加
            1,
            3 -> handleHistoryRecordData(((msg.obj as Result).obj as MutableList<ThingSearchAddressResult>?))

            // 搜索记录——清空
            2 -> handleHistoryRecordData(null)

            // 地址搜索
            4 -> handleSearchResultData(((msg.obj as Result).obj as MutableList<ThingSearchAddressResult>?))

            // 获取某个地址的详细信息
            5 -> view.onSelectAddress((msg.obj as Result).obj as ThingSearchAddressResult)

            // 获取选中的地址失败
            6 -> view.showSelectAddressFailure()
        }
        // Every message is also passed to the base presenter, whatever its code.
        return super.handleMessage(msg)
    }

    private fun handleSearchResultData(data: MutableList<ThingSearchAddressResult>?) {
        searchResultsData.clear()
        searchResultsData.addAll(data ?: mutableListOf())
        // Ceiling division: 23 results with a page size of 10 give 2 + 1 = 3 pages, and 0 results
        // give 0 pages.
        searchResultsPageNum = searchResultsData.size / searchResultsPageSize + (if (searchResultsData.size % searchResultsPageSize == 0) 0 else 1)
        // Each new result set starts again at page 1.
        setSearchResultsDataToView(1)
    }

    private fun setSearchResultsDataToView(page: Int) {
        val targetDataSize = searchResultsPageSize * page
        // For 23 items, page 2 wants 20, which is less than 23, so the view gets the first 20 with
        // the more flag set to true. Page 3 wants 30, which is at least 23, so the view gets the
        // whole list with false.
        if (targetDataSize >= searchResultsData.size) {
            view.updateSearchResultsData(searchResultsData, false)
        } else {
            view.updateSearchResultsData(searchResultsData.subList(0, targetDataSize), true)
        }
        // A page beyond the last one is not recorded. Repeated load-more at the end therefore
        // keeps sending the full list, and the current page does not change.
        if (page <= searchResultsPageNum) {
            searchResultsCurrentPage = page
        }
    }

    private fun handleHistoryRecordData(data: MutableList<ThingSearchAddressResult>?) {
        historyRecordsData.clear()
        historyRecordsData.addAll(data ?: mutableListOf())
        historyRecordsPageNum = historyRecordsData.size / historyRecordsPageSize + (if (historyRecordsData.size % historyRecordsPageSize == 0) 0 else 1)
        setHistoryRecordsDataToView(1)
    }

    override fun getHistoryRecords(isRefresh: Boolean) {
        if (isRefresh) {
            // Refresh reloads history from storage. The result arrives as code 1 and starts again
            // at page 1.
            searchModel?.getHistoryRecords()
        } else {
            val newCurrentPage = historyRecordsCurrentPage + 1
            setHistoryRecordsDataToView(newCurrentPage)
        }
    }

    private fun setHistoryRecordsDataToView(page: Int) {
        val targetDataSize = historyRecordsPageSize * page
        if (targetDataSize >= historyRecordsData.size) {
            view.updateHistoryRecordsData(historyRecordsData, false)
        } else {
            view.updateHistoryRecordsData(historyRecordsData.subList(0, targetDataSize), true)
        }
        if (page <= historyRecordsPageNum) {
            historyRecordsCurrentPage = page
        }
    }

    override fun clearHistoryRecords() {
        searchModel?.clearHistoryRecords()
    }

    override fun addHistoryRecord(result: ThingSearchAddressResult) {
        searchModel?.addHistoryRecord(result)
    }

    override fun search(keyword: String, lat: Double, lon: Double, city: String?, countryCode: String?) {
        searchModel?.search(keyword, lat, lon, city, countryCode)
    }

    override fun search(keyword: String, city: String?) {
        if (keyword.isEmpty()) {
            handleSearchResultData(null)
            // Clearing the search results also puts the history list back on its first page.
            setHistoryRecordsDataToView(1)
        } else {
            // Coordinates of 0.0 and a null country code are passed here, so only the keyword and
            // city come from the caller.
            search(keyword, 0.0, 0.0, city, null)
        }
    }

    override fun loadMoreSearchResults() {
        val newCurrentPage = searchResultsCurrentPage + 1
        setSearchResultsDataToView(newCurrentPage)
    }

    override fun getSelectedAddressDetail(address: ThingSearchAddressResult) {
        // handleMessage passes code 5's address to the view and reports code 6 as a failure to
        // select the address.
        searchModel?.getPlaceDetail(address)
    }

    override fun onDestroy() {
        super.onDestroy()
        // If the model was never created, this lazy access creates it first and then releases it.
        searchModel?.onDestroy()
    }
}
