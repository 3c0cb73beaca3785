package com.zenlanex.smart.gzlminiapp.smart.adapter

import android.content.Context
import com.calverex.smart.mmkv.MMKV
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVManagerWrapper

/**
 * The container's key-value stores, one a file name, kept in the app's MMKV.
 */
class MMKVAdapter : IMMKVAdapter {

    override fun newMMKVManager(context: Context, fileName: String): IMMKVManagerWrapper? {
        MMKV.initialize(context)
        return MMKVManager(MMKV.mmkvWithID(fileName))
    }

    private class MMKVManager(private val mmkv: MMKV) : IMMKVManagerWrapper {
        override fun getString(key: String?): String? = mmkv.getString(key, null)

        override fun getString(key: String?, defValue: String?): String? = mmkv.getString(key, defValue)

        override fun getBoolean(key: String?, defValue: Boolean): Boolean = mmkv.getBoolean(key, defValue)

        override fun getInt(key: String?, defValue: Int): Int = mmkv.getInt(key, defValue)

        override fun getFloat(key: String?, defValue: Float): Float = mmkv.getFloat(key, defValue)

        override fun getLong(key: String?, defValue: Long): Long = mmkv.getLong(key, defValue)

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

        override fun remove(key: String?) {
            mmkv.remove(key)
        }

        override fun clear() {
            mmkv.clearAll()
        }

        override fun contains(key: String?): Boolean = mmkv.containsKey(key)

        override fun getAllKeys(): Array<String> = mmkv.allKeys() ?: emptyArray()
    }
}
