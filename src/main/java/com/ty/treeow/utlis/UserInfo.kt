/*
 * Holds the signed-in user and a few login settings in memory and mirrors each one to
 * SharedPreferencesUtil under a fixed key, so the values outlive the process. Each getter returns
 * the in-memory field when it is set and otherwise falls back to the stored value, but it does not
 * cache that fallback, so each such read goes back to preferences. SharedPreferencesUtil must be
 * initialised before these properties are used, or reads give the defaults and writes are dropped.
 * The JvmName annotations rename the generated accessors so they do not clash with the plain
 * get/set functions at the end.
 */
package com.ty.treeow.utlis

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.user.bean.User

object UserInfo {

    @get:JvmName("userValue") @set:JvmName("userValue")
    var user: User? = null
        get() {
            return if (field == null) {
                // A missing or empty entry leaves user as null.
                val userJson = SharedPreferencesUtil.instance.getString("user", "")
                if (!TextUtils.isEmpty(userJson)) {
                    // The parsed User is returned but not assigned to field, so every read while
                    // field is null parses the JSON again.
                    JSON.parseObject(userJson, User::class.java)
                } else {
                    field
                }
            } else {
                field
            }
        }
        set(value) {
            field = value
            // Every assignment rewrites the "user" key with the JSON form of the new value.
            val userJson = JSON.toJSONString(value)
            SharedPreferencesUtil.instance.putString("user", userJson)
        }

    var currentTimeZone = ""
        get() {
            // An empty string counts as unset, so after assigning "" the getter reads the stored
            // key, which the setter has also just set to "".
            return if (TextUtils.isEmpty(field)) {
                SharedPreferencesUtil.instance.getString("currentTimeZone", "")
            } else {
                field
            }
        }
        set(value) {
            field = value
            SharedPreferencesUtil.instance.putString("currentTimeZone", value)
        }

    var userAccount: String? = ""
        get() {
            return if (TextUtils.isEmpty(field)) {
                SharedPreferencesUtil.instance.getString("userAccount", "")
            } else {
                field
            }
        }
        set(value) {
            field = value
            // Assigning null clears only the in-memory field and keeps the stored account, so the
            // getter then goes back to returning the stored value.
            value?.let {
                SharedPreferencesUtil.instance.putString("userAccount", it)
            }
        }

    var userPassWord: String? = ""
        get() {
            return if (TextUtils.isEmpty(field)) {
                SharedPreferencesUtil.instance.getString("userPassWord", "")
            } else {
                field
            }
        }
        set(value) {
            field = value
            value?.let {
                SharedPreferencesUtil.instance.putString("userPassWord", it)
            }
        }

    @get:JvmName("hitPswValue") @set:JvmName("hitPswValue")
    var hitPsw: String? = null
        get() {
            // The getter gives "" and not null when nothing is stored; assigning null works as it
            // does for userAccount.
            return if (TextUtils.isEmpty(field)) {
                SharedPreferencesUtil.instance.getString("hitPsw", "")
            } else {
                field
            }
        }
        set(value) {
            field = value
            value?.let {
                SharedPreferencesUtil.instance.putString("hitPsw", it)
            }
        }

    @get:JvmName("gestureUnlockValue") @set:JvmName("gestureUnlockValue")
    var gestureUnlock: Boolean? = null
        get() {
            return if (field == null) {
                // The value reads as true when the key is absent; assigning null keeps the stored
                // flag, and the getter then returns that flag.
                SharedPreferencesUtil.instance.getBoolean("gestureUnlock", true)
            } else {
                field
            }
        }
        set(value) {
            field = value
            value?.let {
                SharedPreferencesUtil.instance.putBoolean("gestureUnlock", it)
            }
        }

    fun getUser() = user
    fun setUser(value: User?) { user = value }
    fun getHitPsw() = hitPsw
    fun getGestureUnlock() = gestureUnlock
    fun setGestureUnlock(value: Boolean?) { gestureUnlock = value }
}
