/*
 * Wraps one Android SharedPreferences file behind a process-wide singleton so typed values can be
 * stored and read by key. initSp must run first: until it sets sp, every put does nothing and
 * every get returns the caller's default. Writes go through edit().apply(), so later reads on this
 * instance see the new value at once, while the disk write happens in the background. Calling
 * initSp again with another name sends all later reads and writes to that other file.
 */
package com.ty.treeow.utlis

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesUtil {
    private var sp: SharedPreferences? = null
    private var mContext: Context? = null

    companion object {
        /**
         * The JvmName renames the generated Java getter so it does not clash with the explicit
         * getInstance() below; the lazy block builds the one instance a single time, under a lock.
         */
        @get:JvmName("instanceValue")
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SharedPreferencesUtil()
        }

        fun getInstance() = instance
    }

    /**
     * 初始化 SharedPreferences
     */
    fun initSp(context: Context, name: String = "smartlife") {
        mContext = context
        // MODE_PRIVATE keeps the file private to this app; "smartlife" is used as the file name
        // unless the caller passes another.
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * 存String
     */
    fun putString(key: String, value: String) {
        sp?.let {
            val edit = it.edit()
            edit.putString(key, value)
            edit.apply()
        }
    }

    /**
     * 取String
     */
    fun getString(key: String, defaultValue: String): String {
        var response = defaultValue
        sp?.let {
            // The string template turns the nullable platform result into a non-null String.
            response = "${it.getString(key, defaultValue)}"
        }
        return response
    }

    /**
     * 存float
     */
    fun putFloat(key: String, value: Float) {
        sp?.let {
            val edit = it.edit()
            edit.putFloat(key, value)
            edit.apply()
        }
    }

    /**
     * 取float
     */
    fun getFloat(key: String, defaultValue: Float): Float {
        var response = defaultValue
        sp?.let {
            // If the key holds a value of another type, the platform getter throws
            // ClassCastException rather than returning the default; the same holds for the other
            // typed getters.
            response = it.getFloat(key, defaultValue)
        }
        return response
    }

    /**
     * 存Int
     */
    fun putInt(key: String, value: Int) {
        sp?.let {
            val edit = it.edit()
            edit.putInt(key, value)
            edit.apply()
        }
    }

    /**
     * 取Int
     */
    fun getInt(key: String, defaultValue: Int): Int {
        var response = defaultValue
        sp?.let {
            response = it.getInt(key, defaultValue)
        }
        return response
    }

    /**
     * 存Long
     */
    fun putLong(key: String, value: Long) {
        sp?.let {
            val edit = it.edit()
            edit.putLong(key, value)
            edit.apply()
        }
    }

    /**
     * 取Long
     */
    fun getLong(key: String, defaultValue: Long): Long {
        var response = defaultValue
        sp?.let {
            response = it.getLong(key, defaultValue)
        }
        return response
    }

    /**
     * 存Boolean
     */
    fun putBoolean(key: String, value: Boolean) {
        sp?.let {
            val edit = it.edit()
            edit.putBoolean(key, value)
            edit.apply()
        }
    }

    /**
     * 取Boolean
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        var response = defaultValue
        sp?.let {
            response = it.getBoolean(key, defaultValue)
        }
        return response
    }
}
