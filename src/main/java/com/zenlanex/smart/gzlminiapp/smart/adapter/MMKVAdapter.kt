/*
 * Implements IMMKVAdapter over MMKV. newMMKVManager opens a store by file name and wraps it in
 * MMKVManager, which forwards typed reads and writes to that store. Reads fall back to the
 * caller's default on a ClassCastException, and Parcelables are stored as Base64 strings of their
 * marshalled parcel bytes.
 */
package com.zenlanex.smart.gzlminiapp.smart.adapter

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import com.calverex.smart.mmkv.MMKV
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVManagerWrapper

/**
 * The container's key-value stores, one a file name, kept in the app's MMKV.
 */
class MMKVAdapter : IMMKVAdapter {

    /**
     * MMKV.initialize runs on every call, before mmkvWithID opens the store named fileName, and
     * each call returns a new MMKVManager.
     */
    override fun newMMKVManager(context: Context, fileName: String): IMMKVManagerWrapper {
        MMKV.initialize(context)
        return MMKVManager(MMKV.mmkvWithID(fileName))
    }

    private class MMKVManager(private val mmkv: MMKV) : IMMKVManagerWrapper {
        /** One store holds values of several types (as MMKV does): a key of another type reads as the default. */
        private inline fun <T> typed(defValue: T, read: () -> T): T =
            try {
                // Only ClassCastException turns into defValue; any other exception thrown by read
                // reaches the caller.
                read()
            } catch (e: ClassCastException) {
                defValue
            }

        /**
         * With no default from the caller, a missing or differently typed key reads as null.
         */
        override fun getString(key: String?): String? = typed(null) { mmkv.getString(key, null) }

        override fun getString(key: String?, defValue: String?): String? = typed(defValue) { mmkv.getString(key, defValue) }

        override fun getBoolean(key: String?, defValue: Boolean): Boolean = typed(defValue) { mmkv.getBoolean(key, defValue) }

        override fun getInt(key: String?, defValue: Int): Int = typed(defValue) { mmkv.getInt(key, defValue) }

        override fun getFloat(key: String?, defValue: Float): Float = typed(defValue) { mmkv.getFloat(key, defValue) }

        override fun getLong(key: String?, defValue: Long): Long = typed(defValue) { mmkv.getLong(key, defValue) }

        override fun set(key: String?, value: String?) {
            mmkv.putString(key, value)
        }

        override fun set(key: String?, value: Boolean) {
            mmkv.putBoolean(key, value)
        }

        override fun set(key: String?, value: Int) {
            mmkv.putInt(key, value)
        }

        override fun set(key: String?, value: Float) {
            mmkv.putFloat(key, value)
        }

        override fun set(key: String?, value: Long) {
            mmkv.putLong(key, value)
        }

        /** A parcelable is kept as its parcel's bytes (Base64). */
        override fun set(key: String?, value: Parcelable?) {
            // A null Parcelable deletes the key, so a later getParcelable returns its defValue.
            if (value == null) {
                mmkv.remove(key)
                return
            }
            val parcel = Parcel.obtain()
            try {
                value.writeToParcel(parcel, 0)
                // NO_WRAP keeps the Base64 text on one line, and getParcelable decodes it with the
                // same flag.
                mmkv.putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP))
            } finally {
                // The parcel is recycled even when writeToParcel throws.
                parcel.recycle()
            }
        }

        override fun <T : Parcelable> getParcelable(key: String?, clazz: Class<T>, defValue: T?): T? {
            val stored = mmkv.getString(key, null) ?: return defValue
            val parcel = Parcel.obtain()
            return try {
                val bytes = Base64.decode(stored, Base64.NO_WRAP)
                parcel.unmarshall(bytes, 0, bytes.size)
                // unmarshall leaves the read position at the end of the bytes, so the position is
                // rewound to 0 for createFromParcel to read from the start.
                parcel.setDataPosition(0)
                @Suppress("UNCHECKED_CAST")
                val creator = clazz.getField("CREATOR").get(null) as Parcelable.Creator<T>
                creator.createFromParcel(parcel)
            } catch (e: Exception) {
                defValue
            } finally {
                parcel.recycle()
            }
        }

        override fun remove(key: String?) {
            mmkv.remove(key)
        }

        override fun clear() {
            mmkv.clearAll()
        }

        override fun contains(key: String?): Boolean = mmkv.containsKey(key)

        /**
         * A null key array from MMKV becomes an empty array.
         */
        override fun getAllKeys(): Array<String> = mmkv.allKeys() ?: emptyArray()
    }
}
