/*
 * Declares one typed key-value store. Getters take a default for a missing key, set is overloaded
 * per value type, and Parcelables go in through set and come back through getParcelable with their
 * class.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter

import android.os.Parcelable

/**
 * One key-value store of the host (IMMKVAdapter.newMMKVManager).
 */
interface IMMKVManagerWrapper {
    fun getString(key: String?): String?

    fun getString(key: String?, defValue: String?): String?

    fun getBoolean(key: String?, defValue: Boolean = false): Boolean

    /**
     * As with getBoolean, Kotlin callers may leave out defValue here and in the float and long
     * getters, but Java callers must pass it.
     */
    fun getInt(key: String?, defValue: Int = 0): Int

    fun getFloat(key: String?, defValue: Float = 0f): Float

    fun getLong(key: String?, defValue: Long = 0L): Long

    fun set(key: String?, value: String?)

    fun set(key: String?, value: Boolean)

    fun set(key: String?, value: Int)

    fun set(key: String?, value: Float)

    fun set(key: String?, value: Long)

    fun set(key: String?, value: Parcelable?)

    fun <T : Parcelable> getParcelable(key: String?, clazz: Class<T>, defValue: T?): T?

    fun remove(key: String?)

    fun clear()

    fun contains(key: String?): Boolean

    fun getAllKeys(): Array<String>
}
