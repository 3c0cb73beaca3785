/*
 * Each method turns a data source class into a shared source that can be cleaned. The overloads
 * differ by an optional key and by whether the source goes on the white list.
 */
package com.calverex.smart.dpcore.datasource

/**
 * Creates a container's shared data sources from their classes.
 */
interface IDataSourceManager {
    fun <S, F> createShareDataSource(key: String, clazz: Class<out AbstractShareDataSource<S, F>>): AbstractCleanShareDataSource<S, F>

    fun <S, F> createShareDataSource(clazz: Class<out AbstractShareDataSource<S, F>>): AbstractCleanShareDataSource<S, F>

    fun <S, F> createShareDataSourceToWhiteList(clazz: Class<out AbstractShareDataSource<S, F>>): AbstractCleanShareDataSource<S, F>

    fun <S, F> createShareDataSourceToWhiteList(key: String, clazz: Class<out AbstractShareDataSource<S, F>>): AbstractCleanShareDataSource<S, F>
}
