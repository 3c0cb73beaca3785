package com.calverex.smart.dpc.provider.extension

/**
 * The items of a simple list, which can also be removed and replaced.
 */
interface ListDataContainer<T> : DataContainer<T> {
    fun remove(data: T)

    fun remove(pos: Int)

    fun update(pos: Int, data: T)

    fun update(data: List<T>)
}
