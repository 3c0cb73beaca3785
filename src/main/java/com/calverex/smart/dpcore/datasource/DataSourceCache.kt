/*
 * Holds shared data sources by string key, each wrapped in a ShareDataSourceProxy, so callers
 * asking for the same key share one instance. The create methods are synchronized, and the first
 * registration under a key wins. cleanData resets every proxy except white-listed ones, while
 * clean empties the whole map.
 */
package com.calverex.smart.dpcore.datasource

import java.util.concurrent.ConcurrentHashMap

class DataSourceCache {

    /**
     * Key is either caller-supplied or the data source's canonical class name.
     */
    private val iShareDataSourceMap =
        java.util.concurrent.ConcurrentHashMap<String, ShareDataSourceProxy<*, *>>()

    /**
     * Holds the proxies, not the raw sources, because cleanData compares against map values.
     */
    private val whiteList = mutableListOf<AbstractShareDataSource<*, *>>()

    @Synchronized
    fun <S, F> createShareDataSource(
        key: String,
        iShareDataSource: AbstractShareDataSource<S, F>
    ): AbstractCleanShareDataSource<S, F> {
        // On a hit the passed data source is discarded. The cast is unchecked, so a different S or
        // F under the same key only fails later, at use.
        if (iShareDataSourceMap.containsKey(key)) {
            return iShareDataSourceMap[key] as AbstractCleanShareDataSource<S, F>
        }
        val share = ShareDataSourceProxy(iShareDataSource)
        iShareDataSourceMap.put(key, share)
        return share
    }

    @Synchronized
    fun <S, F> createShareDataSource(iShareDataSource: AbstractShareDataSource<S, F>): AbstractCleanShareDataSource<S, F> {
        // Classes without a canonical name, such as anonymous or local ones, all share the "" key.
        val key = iShareDataSource::class.java.canonicalName ?: ""
        if (iShareDataSourceMap.containsKey(key)) {
            return iShareDataSourceMap[key] as AbstractCleanShareDataSource<S, F>
        }
        val share = ShareDataSourceProxy(iShareDataSource)
        iShareDataSourceMap.put(key, share)
        return share
    }

    @Synchronized
    fun <S, F> createShareDataSourceToWhiteList(iShareDataSource: AbstractShareDataSource<S, F>): AbstractCleanShareDataSource<S, F> {
        val key = iShareDataSource::class.java.canonicalName ?: ""
        // A key first registered through the non-white-list methods returns early here and never
        // joins the white list.
        if (iShareDataSourceMap.containsKey(key)) {
            return iShareDataSourceMap[key] as AbstractCleanShareDataSource<S, F>
        }
        val share = ShareDataSourceProxy(iShareDataSource)
        iShareDataSourceMap.put(key, share)
        whiteList.add(share)
        return share
    }

    @Synchronized
    fun <S, F> createShareDataSourceToWhiteList(
        key: String,
        iShareDataSource: AbstractShareDataSource<S, F>
    ): AbstractCleanShareDataSource<S, F> {
        if (iShareDataSourceMap.containsKey(key)) {
            return iShareDataSourceMap[key] as AbstractCleanShareDataSource<S, F>
        }
        val share = ShareDataSourceProxy(iShareDataSource)
        iShareDataSourceMap.put(key, share)
        whiteList.add(share)
        return share
    }

    fun cleanData() {
        // white-listed data sources keep their data
        iShareDataSourceMap.entries.forEach { entrySet ->
            if (whiteList.contains(entrySet.value)) {
                return@forEach
            }
            entrySet.value.clean()
        }
    }

    /**
     * Removes white-listed entries too, so the next create call for any key builds a fresh proxy.
     */
    fun clean() {
        iShareDataSourceMap.clear()
    }
}
