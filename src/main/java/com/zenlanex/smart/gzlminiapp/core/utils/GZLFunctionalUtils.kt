/*
 * Parses route strings that carry the "__functional__" marker, where the segment after the marker
 * names a functional entry and the rest is a page path. isFunctionPageRoute detects the marker,
 * getFunctionalKeyByPath and getFunctionIdByPath cut out the segment after it, and
 * isValidFunctionalPage rewrites the trailing page path through a key-to-path map. All offsets
 * start from the first occurrence of the marker, plus one separator character.
 */
package com.zenlanex.smart.gzlminiapp.core.utils

import android.text.TextUtils
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.CodeConfigInfo
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppPageConfig
import com.zenlanex.smart.gzlminiapp.core.codeconfig.GZLCodeConfig

object GZLFunctionalUtils {
    const val TAG = "GZLFunctionalUtils"
    private const val constPrefix = "__functional__"

    // a null path also counts as a function page route
    fun isFunctionPageRoute(path: String?): Boolean {
        return path?.indexOf(constPrefix) != -1
    }

    /**
     * Returns the text after functionKey and one separator character, up to the first "?" or the
     * end. For example, path "/__functional__/abc/pages/a?x=1" with key "abc" gives start
     * 16+3+1=20 and end 27, so the result is "pages/a". A null or empty path or key returns path
     * unchanged.
     */
    fun getFunctionPageKey(path: String?, functionKey: String?): String? {
        if (path == null || path.isEmpty()) return path
        if (functionKey == null || functionKey.isEmpty()) return path
        val queryIndex = path.indexOf("?")
        val endIndex = if (-1 == queryIndex) {
            path.length
        } else {
            queryIndex
        }
        val start = path.indexOf(functionKey) + functionKey.length + 1
        return path.substring(start, endIndex)
    }

    /**
     * 功能页面，自增开发不映射，这里映射成自增开发页面路径
     */
    @JvmOverloads
    fun isValidFunctionalPage(
        path: String,
        pageMap: Map<String, String>?,
        pages: Map<String, MiniAppPageConfig>? = null
    ): String? {
        if (path.isEmpty()) return path

        val prefixIndex = path.indexOf(constPrefix)
        if (-1 == prefixIndex) return path

        if (pageMap == null || pageMap.isEmpty()) return null

        // The search starts just past the marker and its separator, so the slash it finds ends the
        // segment after the marker. For "/__functional__/abc/pages/a" that slash is at index 19,
        // and start becomes 20, the first character of "pages/a".
        var start = path.indexOf("/", prefixIndex + constPrefix.length + 1)
        if (-1 == start) return null
        start += 1

        var truePath: String? = null
        // An entry whose key starts the tail rewrites that range to the entry's value. A tail that
        // already starts with a value keeps path. Other entries leave the earlier result, so the
        // last matching entry in map order wins.
        for ((key, value) in pageMap) {
            val sub = path.substring(start)
            truePath = if (sub.startsWith(key)) {
                path.replaceRange(start, start + key.length, value)
            } else if (sub.startsWith(value)) {
                path
            } else {
                truePath
            }
        }

        val tailPath = path.substring(start)
        // If no map entry matched, the path is still accepted when the tail equals a key of pages;
        // otherwise null is returned.
        if (TextUtils.isEmpty(truePath)) {
            if (!pages.isNullOrEmpty()) {
                pages.forEach {
                    if (TextUtils.equals(it.key, tailPath)) {
                        truePath = path
                    }
                }
            }
        }

        GZLLog.i(TAG, "$path convert --> $truePath")
        return truePath
    }

    /**
     * 根据路径获取自增开发功能页面的key（prefix之后的第一段路径）
     */
    fun getFunctionalKeyByPath(path: String?): String? {
        if (isFunctionPageRoute(path)) {
            val prefixIndex = path?.indexOf(constPrefix) ?: -1
            val start = prefixIndex + constPrefix.length + 1

            val end = path?.indexOf("/", start) ?: -1
            if (path != null && -1 == end) {
                return null
            }
            return path?.substring(start, end)
        }
        return null
    }

    /**
     * 根据路径获取指定功能ID
     * prefix之后的第一段路径为指定ID或异构码，能查到配置时返回配置中的小程序ID
     */
    fun getFunctionIdByPath(path: String?): String? {
        val prefixIndex = path?.indexOf(constPrefix) ?: -1
        if (-1 == prefixIndex) {
            return null
        }

        val start = prefixIndex + constPrefix.length + 1
        val end = path?.indexOf("/", start) ?: -1
        if (-1 == end) {
            return null
        }

        var entryCode = path?.substring(start, end)
        val configInfo = entryCode?.let {
            // When the config carries a miniprogramId, that ID replaces the segment; otherwise the
            // raw segment is returned.
            GZLCodeConfig.getConfigInfo(it).data as CodeConfigInfo?
        }
        configInfo?.miniprogramId?.let { id ->
            entryCode = id
        }

        return entryCode
    }

}
