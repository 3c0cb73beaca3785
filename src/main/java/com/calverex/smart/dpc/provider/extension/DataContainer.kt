package com.calverex.smart.dpc.provider.extension

/**
 * The items of a simple list.
 */
interface DataContainer<T> {
    fun size(): Int

    fun get(pos: Int): T?

    fun add(data: T)

    fun clear()
}
