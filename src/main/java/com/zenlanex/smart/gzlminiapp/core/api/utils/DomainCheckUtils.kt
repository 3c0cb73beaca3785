/*
 * Offers domain check helpers. The check call and the black and gray type tests are handed
 * straight to GZLWrapper, and a local white list match compares a value with the configured
 * entries.
 */
package com.zenlanex.smart.gzlminiapp.core.api.utils

import android.net.Uri
import android.text.TextUtils
import kotlin.jvm.JvmStatic

/**
 * 接口域名检测
 */
object DomainCheckUtils {
    // ttt code
    @Deprecated("")
    @JvmStatic
    val ACCESS_TTT = 0

    // blackType - 类型1：触发域名`黑名单`禁止访问，提示：应用已获得发布主体处置，域名不支持访问 。
    @Deprecated("")
    @JvmStatic
    val DOMAIN_BLACK = 1

    // grayType - 类型2：触发域名`灰名单`风控提示，提示"是否继续访问
    @Deprecated("")
    @JvmStatic
    val DOMAIN_GRAY = 2

    // open h5
    @Deprecated("")
    @JvmStatic
    val ACCESS_STATIC_SOURCE = 1 // 服务端下发静态资源下载连接
    /**
     * The ACCESS_* and DOMAIN_* constants reuse the values 1 and 2, so a number on its own does
     * not show which group it belongs to.
     */
    @Deprecated("")
    @JvmStatic
    val ACCESS_OPEN_H5 = 2 // 打开h5，web-view加载h5链接
    @Deprecated("")
    @JvmStatic
    val ACCESS_DF_H5 = 3 // H5 插件使用的h5域名

    @JvmStatic
    fun checkDomainAndReport(miniAppId: String?, miniAppVersion: String?, domain: String?, accessType: Int): Int {
        return com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper.checkDomainAndReport(
            miniAppId,
            miniAppVersion,
            domain,
            accessType
        )
    }

    @JvmStatic
    fun isBlackType(type: Int?): Boolean {
        return com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper.isBlackType(type)
    }

    @JvmStatic
    fun isGrayType(type: Int?): Boolean {
        return com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper.isGrayType(type)
    }

    @JvmStatic
    fun isWhiteListMatched(listWhiteApiDomains: List<String>?, value: String?): Boolean {
        // A missing or empty white list matches nothing, while an empty value matches any
        // non-empty list.
        if (listWhiteApiDomains.isNullOrEmpty()) return false
        if (TextUtils.isEmpty(value)) return true
        for (configVal in listWhiteApiDomains) {
            // Each entry is first reduced and then compared exactly and case-sensitively with
            // value, so an entry written with a scheme matches only its bare host and never the
            // full address.
            val apiOrDomain = ifDomainParse(configVal)
            if (TextUtils.equals(apiOrDomain, value)) return true
        }
        return false
    }

    @JvmStatic
    private fun ifDomainParse(value: String): String? {
        val uri = Uri.parse(value)
        // A string without a scheme, such as a bare host, is returned unchanged. A string with a
        // scheme gives its host, which can be null when it has none.
        if (uri != null && !TextUtils.isEmpty(uri.scheme)) return uri.host
        return value
    }

}
