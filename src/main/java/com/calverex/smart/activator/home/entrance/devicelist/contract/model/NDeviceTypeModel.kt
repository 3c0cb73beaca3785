/*
 * Loads the pairing home page's categories through two clients: the kit's common biz object for
 * the first level, product details and gateways, and ThingActivatorBusiness for second levels and
 * the guide. Every answer leaves through resultSuccess or resultError with one of the companion's
 * what codes, which the presenter's handler tells apart. Second levels are cached under
 * "type_code" and details under "type_capabilityValue". cleanMemoryCache, which onDestroy also
 * calls, empties both.
 */
package com.calverex.smart.activator.home.entrance.devicelist.contract.model

import android.content.Context
import android.os.Handler
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.ThingActivatorBusiness
import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelTwoBean
import com.calverex.smart.activator.core.kit.bean.ThingGuideInfoBean
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.home.entrance.devicelist.contract.model.interfaces.INDeviceTypeModel
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

/**
 * The category lists of the pairing home page over the pairing kit's cloud requests; second levels
 * and product details are kept in memory while the page lives.
 */
class NDeviceTypeModel(context: Context, handler: Handler) : BaseModel(context, handler), INDeviceTypeModel {

    private val biz = ThingActivatorCoreKit.getCommonBizOpt()
    private val business = ThingActivatorBusiness()
    /**
     * Keyed by key(), type first, e.g. level1Code "light" with type 2 gives "2_light"; a null code
     * gives "2_null".
     */
    private val level2Cache = HashMap<String, List<CategoryLevelTwoBean>>()
    private val detailCache = HashMap<String, CategoryLevelThirdBean>()

    override fun requestCategoryLevel1Data() {
        biz.getDeviceLevelFirstData(object : IResultResponse<List<CategoryLevelOneBean>> {
            override fun onSuccess(result: List<CategoryLevelOneBean>?) {
                // A null or empty answer is passed on at once, as an empty list, with no
                // second-level request.
                val first = result?.firstOrNull()
                if (first == null) {
                    resultSuccess(WHAT_LEVEL1, result ?: emptyList<CategoryLevelOneBean>())
                    return
                }
                // the first category's second level is shown at once, so it is cached before the answer
                fetchLevel2(first.level1Code, first.type) { resultSuccess(WHAT_LEVEL1, result) }
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                resultError(WHAT_ERROR, errorCode, errorMsg)
            }
        })
    }

    override fun requestCategoryLevel2Data(level1Code: String?, type: Int) {
        val cached = getCacheCategoryLevel2Data(level1Code, type)
        if (cached != null) {
            resultSuccess(WHAT_LEVEL2, cached)
            return
        }
        // On a miss the list is fetched and stored; two requests for one key before the answer
        // both go out, and the later answer overwrites the cache entry.
        fetchLevel2(level1Code, type) { resultSuccess(WHAT_LEVEL2, it) }
    }

    private fun fetchLevel2(level1Code: String?, type: Int, then: (List<CategoryLevelTwoBean>) -> Unit) {
        business.getCategoryLevel2(level1Code, type, object : Business.ResultListener<ArrayList<CategoryLevelTwoBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<CategoryLevelTwoBean>?, apiName: String?) {
                // When requestCategoryLevel1Data started this fetch, a failure here means
                // WHAT_LEVEL1 is never sent; the presenter hears only WHAT_ERROR.
                resultError(WHAT_ERROR, bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<CategoryLevelTwoBean>?, apiName: String?) {
                // A null answer is cached as an empty list, so getCacheCategoryLevel2Data then
                // returns empty rather than null and no refetch happens.
                val list = bizResult ?: arrayListOf()
                level2Cache[key(level1Code, type)] = list
                then(list)
            }
        })
    }

    override fun getCacheCategoryLevel2Data(level1Code: String?, type: Int): List<CategoryLevelTwoBean>? =
        level2Cache[key(level1Code, type)]

    override fun requestCategoryLevel3DataDetail(bean: CategoryLevelThirdBean, capabilityType: Int, capabilityValue: String?) {
        biz.getDeviceLevelThirdDetailData(capabilityType, capabilityValue, object : IResultResponse<CategoryLevelThirdBean> {
            override fun onSuccess(result: CategoryLevelThirdBean?) {
                // A null detail is reported as error "CATEGORY_NOT_FOUND" with the capability
                // value as message, and nothing is cached.
                if (result == null) {
                    resultError(WHAT_ERROR, "CATEGORY_NOT_FOUND", capabilityValue)
                    return
                }
                // The cache keeps the server's object; the display fields are then copied into the
                // caller's bean, which is the one sent back with WHAT_DETAIL.
                detailCache[key(capabilityValue, capabilityType)] = result
                bean.display = result.display
                bean.isEnableLead = result.isEnableLead
                bean.linkModes = result.linkModes
                bean.manualType = result.manualType
                bean.manualUrl = result.manualUrl
                // With capability type 1 the capability value is used as the product id, but only
                // when the bean has none.
                if (capabilityType == 1 && bean.pid.isNullOrEmpty()) bean.pid = capabilityValue
                // the gateways are offered with the product's guide
                biz.requestGatewayConfigureInfoData(object : Business.ResultListener<ArrayList<CategoryLevelThirdBean>> {
                    // Failure and success both answer with the bean; the gateway list is not read
                    // here, so a gateway failure never holds back the details.
                    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<CategoryLevelThirdBean>?, apiName: String?) {
                        resultSuccess(WHAT_DETAIL, bean)
                    }

                    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<CategoryLevelThirdBean>?, apiName: String?) {
                        resultSuccess(WHAT_DETAIL, bean)
                    }
                })
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                resultError(WHAT_ERROR, errorCode, errorMsg)
            }
        })
    }

    override fun getMemoryCacheThirdDetailData(capabilityType: Int, capabilityValue: String?): CategoryLevelThirdBean? =
        detailCache[key(capabilityValue, capabilityType)]

    /**
     * The cached and memory gateway getters both return the same kit fields, and cleanMemoryCache
     * leaves those fields alone.
     */
    override fun getCacheCableGatewayBean(): CategoryLevelThirdBean? = biz.cacheCableGatewayData

    override fun getCacheWifiGatewayBean(): CategoryLevelThirdBean? = biz.cacheWifiGatewayData

    override fun getMemoryCacheCableGatewayBean(): CategoryLevelThirdBean? = biz.cacheCableGatewayData

    override fun getMemoryCacheWifiGatewayBean(): CategoryLevelThirdBean? = biz.cacheWifiGatewayData

    override fun cleanMemoryCache() {
        level2Cache.clear()
        detailCache.clear()
    }

    /** The first-time pairing guide of the cloud; none configured leaves the page as it is. */
    override fun judgeConfigGuideSecond() {
        business.getConfigGuide(object : Business.ResultListener<ThingGuideInfoBean> {
            // A failed guide request sends nothing to the presenter.
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ThingGuideInfoBean?, apiName: String?) {
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ThingGuideInfoBean?, apiName: String?) {
                // Sent only when the lead list has entries; a null guide or an empty list sends
                // nothing.
                if (bizResult?.activatorLeadList?.isNotEmpty() == true) resultSuccess(WHAT_GUIDE, bizResult)
            }
        })
    }

    override fun onDestroy() {
        cleanMemoryCache()
    }

    private fun key(code: String?, type: Int) = "${type}_$code"

    private companion object {
        /**
         * These values must match the what codes the presenter's handler checks.
         */
        const val WHAT_ERROR = 1011111
        const val WHAT_LEVEL1 = 1021111
        const val WHAT_LEVEL2 = 1041111
        const val WHAT_DETAIL = 1061111
        const val WHAT_GUIDE = 1081111
    }
}
