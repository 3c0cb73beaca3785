/*
 * Keeps the address search history as one JSON array under a single key in a secure preference
 * file, and reports back through resultSuccess with code 1 (load), 2 (clear) or 3 (add). Each
 * operation runs on the io thread pool, so results reach the handler asynchronously. Adding reads
 * the stored array, removes matching entries, puts the new entry first and writes the whole array
 * back.
 */
package com.calverex.smart.map.mvp.model

import android.content.Context
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.sec.storage.ThingSecuritySharePreference
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.map.bean.ThingSearchAddressResult

/**
 * 地址模糊查询
 *
 * @param ctx Context
 * @param handler 消息处理
 */
abstract class BaseMapSearchAddressModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler), IMapSearchAddressModel {

    companion object {
        private const val TAG = "BaseMapSearchAddressModel"

        /**
         * 保存搜索记录的本地文件
         */
        private const val HISTORY_SP_NAME = "map_search_address_history"

        /**
         * 保存搜索记录的key
         */
        private const val HISTORY_SP_KEY = "records"
    }

    /**
     * 用于操作搜索记录的本地文件
     */
    private val sp: ThingSecuritySharePreference by lazy { ThingSecuritySharePreference(ctx, HISTORY_SP_NAME) }

    override fun getHistoryRecords() {
        ThreadEnv.io().execute {
            // The presenter treats codes 1 and 3 the same way and shows the list from page 1.
            resultSuccess(1, parseHistoryRecords())
        }
    }

    /**
     * 解析搜索记录的本地文件
     */
    private fun parseHistoryRecords(): MutableList<ThingSearchAddressResult> {
        val result: MutableList<ThingSearchAddressResult> = mutableListOf()
        val historyStr = sp.getStringValue(HISTORY_SP_KEY, "")
        // If parsing throws or returns null, the list stays empty, so callers always get a list.
        try {
            val list = JSON.parseArray(historyStr, ThingSearchAddressResult::class.java)
            if (null != list) {
                result.addAll(list)
            }
        } catch (e: Throwable) {
            L.d(TAG, "An exception occurred when parsing the search record, and the JSON string was deserialized into an array：${e.localizedMessage}", e)
        }
        return result
    }

    override fun clearHistoryRecords() {
        ThreadEnv.io().execute {
            // Clears the whole preference file, not only the records key. Code 2 carries no data,
            // and the presenter shows an empty history.
            sp.clear()
            resultSuccess(2, null)
        }
    }

    override fun addHistoryRecord(result: ThingSearchAddressResult) {
        ThreadEnv.io().execute {
            val historyRecords = parseHistoryRecords()
            // Entries match only when name, address, latitude and longitude are all equal, so
            // re-adding a place moves it to the front. For example, stored [B, A] plus A becomes
            // [A, B].
            historyRecords.removeAll { it.name == result.name && it.address == result.address && it.latitude == result.latitude && it.longitude == result.longitude }
            historyRecords.add(0, result)
            sp.putStringValue(HISTORY_SP_KEY, JSON.toJSONString(historyRecords))
            resultSuccess(3, historyRecords)
        }
    }
}
