/*
 * Creates shared data sources from a class by reflection and hands them to the DataSourceCache
 * given at construction. The cache decides reuse, so a new instance is built on every call, even
 * when the key already has one, and is then dropped.
 */
package com.calverex.smart.dpcore.datasource

class DataSourceManager internal constructor(private val mDatasource: DataSourceCache) :
    IDataSourceManager {

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun <S, F> createShareDataSource(
        key: String,
        clazz: Class<out AbstractShareDataSource<S, F>>
    ): AbstractCleanShareDataSource<S, F> {
        // Needs an accessible no-argument constructor, otherwise the declared reflection
        // exceptions propagate.
        val datasource = clazz.newInstance()
        return mDatasource.createShareDataSource(key, datasource)
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun <S, F> createShareDataSource(clazz: Class<out AbstractShareDataSource<S, F>>): AbstractCleanShareDataSource<S, F> {
        val datasource = clazz.newInstance()
        return mDatasource.createShareDataSource(datasource)
    }

    override fun <S, F> createShareDataSourceToWhiteList(clazz: Class<out AbstractShareDataSource<S, F>>): AbstractCleanShareDataSource<S, F> {
        // Same reflective creation, but the cache also white-lists the proxy so cleanData leaves
        // it untouched.
        val datasource = clazz.newInstance()
        return mDatasource.createShareDataSourceToWhiteList(datasource)
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun <S, F> createShareDataSourceToWhiteList(
        key: String,
        clazz: Class<out AbstractShareDataSource<S, F>>
    ): AbstractCleanShareDataSource<S, F> {
        val datasource = clazz.newInstance()
        return mDatasource.createShareDataSourceToWhiteList(key, datasource)
    }
}
