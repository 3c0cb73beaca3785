/*
 * Stores each mini app's permission scope states as one JSON object in the MMKV store from
 * GZLStorageManager. The object sits under the scope prefix plus the app id and maps scope name to
 * an int state. Writers read the whole object, change one entry and write the full string back.
 * Readers get null when the entry is missing or unparseable, and treat absent scopes as not
 * applied. getApiScope resolves a method/plugin pair to scopes through the loaded permission
 * config, and isGranted joins the legality check with the stored state.
 */
package com.zenlanex.smart.gzlminiapp.core.compliance.permission

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.PermissionConfig
import com.zenlanex.smart.gzlminiapp.core.bean.PermissionInnerMethod
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.jvm.JvmStatic

/**
 * 权限状态管理器
 */
class PermissionStateManager private constructor() {

    /**
     * 获取方法授权的 scope 权限（若无 scope 权限则需要返回空数组）
     */
    fun getApiScope(methodName: String, pluginName: String): ArrayList<String> {
        val permissionConfig: List<PermissionConfig> = PermissionConfigLoader.instance.permissionConfig
        var targetMethod: PermissionInnerMethod? = null
        // Configs are scanned in order and the break keeps the first method matching both name and
        // plugin, so a later duplicate entry is ignored.
        for (config in permissionConfig) {
            val target = config.methods.firstOrNull { it.name == methodName && it.plugin == pluginName }
            if (target != null) {
                GZLLog.d(TAG, "found target api => ${target.name} scope => ${target.scope} ")
                targetMethod = target
                break
            }
        }
        val scopes = ArrayList<String>()
        if (targetMethod != null) {
            targetMethod.scope?.forEach {
                // Scopes whose fixed name comes back null are dropped, so the list can be shorter
                // than the declared scopes or empty.
                MiniAppScopeUtils.getFixedScopeName(it)?.let { scope ->
                    scopes.add(scope)
                }
            }
        }
        return scopes
    }


    /**
     * 判断是否为授权 API
     */
    fun isAuthorizeApi(method: String, plugin: String): Boolean {
        return method == AUTHORIZE_METHOD && plugin == AUTHORIZE_PLUGIN
    }


    /**
     * 保存权限状态
     * @param scopeName 权限名称
     * @param state 权限状态 -1 拒绝  0 授权 1 未申请
     */
    fun savePermissionState(scopeName: String, @PermissionState state: Int, miniAppId: String) {
        val scopeKey = generatePermissionKey(miniAppId)
        // A missing or unparseable stored object is replaced by a new one holding only this scope.
        var jsonObject = getCurrentMiniAppPermissionState(miniAppId, scopeKey) ?: run {
            JSONObject()
        }
        jsonObject[scopeName] = state
        GZLStorageManager.getMiniAppInfoMMKVManager().set(
            scopeKey,
            jsonObject.toJSONString()
        )
    }

    /**
     * 移除权限状态
     */
    fun removePermission(scopeName: String?, miniAppId: String?) {

        // Null or empty arguments return without touching storage.
        if(scopeName.isNullOrEmpty() || miniAppId.isNullOrEmpty()) return

        val scopeKey = generatePermissionKey(miniAppId)
        var jsonObject = getCurrentMiniAppPermissionState(miniAppId, scopeKey) ?: run {
            JSONObject()
        }
        // Removing an absent scope leaves the object unchanged, but it is still written back.
        jsonObject.remove(scopeName)
        GZLStorageManager.getMiniAppInfoMMKVManager().set(
            scopeKey,
            jsonObject.toJSONString()
        )
    }

    /**
     * 是否为合法的权限名称
     */
    fun isLegalScope(scopeName: String?, miniAppId: String): Boolean {
        if (TextUtils.isEmpty(scopeName))
            return false
        // A scope counts as legal only if MiniAppScopeUtils yields a non-empty permission name for
        // it in this mini app.
        return !TextUtils.isEmpty(MiniAppScopeUtils.getPermissionName(scopeName!!, miniAppId))
    }

    /**
     * 获取权限状态 -1 拒绝  0 授权 1 未申请
     */
    fun getPermissionState(permissionName: String, miniAppId: String): Int {
        val permissionState = getCurrentMiniAppPermissionState(miniAppId)
        GZLLog.d(TAG, "当前的权限状态 => ${permissionState?.toJSONString()}")
        // A missing entry or a value that is not an Int reads as PERMISSION_NOT_APPLY. fastjson
        // parses small integers as Integer, so saved states read back as Int.
        return permissionState?.get(permissionName) as? Int ?: PERMISSION_NOT_APPLY
    }

    /**
     * 获取小程序的权限状态
     */
    fun getCurrentMiniAppPermissionState(miniAppId: String, scopeKey: String?): JSONObject? {
        // A null key is rebuilt from the id, and callers that already built the key pass it to
        // skip that step.
        val key = scopeKey ?: generatePermissionKey(miniAppId)
        val json =
            GZLStorageManager.getMiniAppInfoMMKVManager().getString(
                key
            )
        // An empty or absent string and any parse exception both give null rather than an empty
        // object.
        return if (TextUtils.isEmpty(json)) null
        else {
            return try {
                JSON.parseObject(json)
            } catch (e: Exception) {
                null
            }
        }
    }

    fun getCurrentMiniAppPermissionState(miniAppId: String): JSONObject? {
        return getCurrentMiniAppPermissionState(miniAppId, null)
    }

    /**
     * 判断所有 scope 是否全部授权通过
     */
    fun allGranted(permissions: ArrayList<String>, miniAppId: String): Boolean {
        // An empty list gives true, since all holds vacuously.
        return permissions.all {
            isGranted(it, miniAppId)
        }
    }

    /**
     * 判断权限是否被授权
     */
    fun isGranted(permissionScope: String, miniAppId: String): Boolean {
        // An illegal scope is never granted even if 0 is stored, and the short-circuit skips the
        // storage read for it.
        return isLegalScope(permissionScope, miniAppId) && getPermissionState(permissionScope, miniAppId) == PERMISSION_GRANTED
    }

    /**
     * 获取小程序的所有权限
     */
    fun getMiniAppAllPermissions(miniAppId: String): Map<String, Int> {
        val result: MutableMap<String, Int> = HashMap()
        val state = getCurrentMiniAppPermissionState(miniAppId)
        state?.innerMap?.let { innerMap ->
            for ((key, value) in innerMap) {
                result[key] = value as? Int ?: PERMISSION_NOT_APPLY
            }
        }
        return result
    }

    private fun generatePermissionKey(miniAppId: String): String {
        // For example, id "abc" gives the key "gzl_scope_config_abc".
        return SCOPE_STORE_KEY_PREFIX + miniAppId
    }

    /**
     * 清理所有权限
     */
    fun clearAllPermissionStates() {
        val allKeys = GZLStorageManager.getMiniAppInfoMMKVManager().getAllKeys()
        if (allKeys != null && allKeys.isNotEmpty()) {
            for (key in allKeys) {
                // Only keys with the scope prefix are removed, so other mini app info in the same
                // store stays.
                if (key.startsWith(SCOPE_STORE_KEY_PREFIX)) {
                    GZLStorageManager.getMiniAppInfoMMKVManager().remove(key)
                }
            }
        }
    }

    /**
     * Source-only marker for the three state constants, and nothing checks the values at compile
     * or run time.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.FIELD,
        AnnotationTarget.PROPERTY,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.TYPE,
        AnnotationTarget.FUNCTION
    )
    annotation class PermissionState

    companion object {
        private const val TAG = "PermissionStateManager"
        const val PERMISSION_DENIED = -1
        const val PERMISSION_GRANTED = 0
        const val PERMISSION_NOT_APPLY = 1
        private const val AUTHORIZE_METHOD = "authorize"
        private const val AUTHORIZE_PLUGIN = "TUNIAuthorizeManager"
        private const val SCOPE_STORE_KEY_PREFIX = "gzl_scope_config_"
        @JvmStatic
        val instance: PermissionStateManager
            /**
             * The JvmName keeps this getter from clashing with getInstance on the JVM, and both
             * return the same Holder instance.
             */
            @JvmName("instanceValue") get() = Holder.holder

        @JvmStatic
        fun getInstance(): PermissionStateManager = instance
    }

    /**
     * The holder object is created on first access under JVM class initialisation, giving one
     * lazily built instance.
     */
    private object Holder {
        val holder = PermissionStateManager()
    }


}
