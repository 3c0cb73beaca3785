/*
 * Fetches home-card data with a synchronous request and returns only the entries that are shown
 * with an icon.
 */
package com.zenlanex.smart.gzlminiapp.widget.dpc

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

/**
 * <p>
 *     申请dpc数据
 * </p>
 */
object DPSAtopRequest{
    private val HOME_CARD_DPC ="thing.m.minipro.card.info"
    /**
     * <p>
     *      申请数据
     * </p>
     */
    fun requestDPC():List<HomeDPCData>?{
        // Sends the request with version "1.0" and no parameters, then reads bizResult as the raw
        // JSON string.
        val response = GZLWrapper.syncRequest(HOME_CARD_DPC, "1.0", emptyMap(), String::class.java)
        val originJson = response?.bizResult as String?
        GZLLog.d("DPSAtopRequest $HOME_CARD_DPC", originJson)
        // Returns null when parsing yields null, for example when there is no response body.
        val originList = JSON.parseArray(originJson, HomeDPCData::class.java)?:return null
        // Keeps entries with showType 1 and a non-empty iconUrl. The resulting list may be empty.
        return originList.filter { dpData->
            dpData.showType==1&&!TextUtils.isEmpty(dpData.iconUrl)
        }



    }

}
