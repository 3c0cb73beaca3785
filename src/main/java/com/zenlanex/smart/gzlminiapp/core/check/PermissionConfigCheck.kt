/*
 * Entrance check that decides whether permission compliance applies to a mini program, sets it on
 * builder.miniApp, and caches the answer per app id in MMKV. With a cached value it applies that
 * value at once, starts a background refresh and returns TO_NEXT, so a changed server answer takes
 * effect only on the next launch. Without a cache it waits for the remote query and advances from
 * its callback. A failed query counts as disabled and is stored too, so later launches read false
 * until a refresh succeeds.
 */
package com.zenlanex.smart.gzlminiapp.core.check

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.db.GZLMMKVManager
import com.zenlanex.smart.gzlminiapp.core.download.GZLAtopRequest
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener

class PermissionConfigCheck : BaseEntranceCheck() {
    companion object {
        private const val PERMISSION_COMPLIANCE_KEY = "p_compliance_key"
    }

    private val atop by lazy { GZLAtopRequest() }

    override fun onCheck(
        builder: CheckBuilder?,
        callback: IGZLResultCallback<GZLCheckResult<Any>>?
    ): CheckAction {
        val appId = builder?.miniAppId
        // A missing builder or app id skips the check without setting compliance on any mini app.
        if (builder == null || appId.isNullOrEmpty()) {
            return CheckAction.TO_NEXT
        }
        val permissionComplianceCache = isEnablePermissionComplianceCache(appId)

        // 存在缓存时，直接进入下一环节，再刷新缓存
        if (permissionComplianceCache != null) {
            builder.miniApp?.setEnablePermissionCompliance(permissionComplianceCache)
            // The refreshed value only updates the cache; the miniApp keeps the cached value for
            // this launch.
            refreshCache(appId)
            return CheckAction.TO_NEXT
        }

        atop.queryMiniAppNeedAuth(
            appId,
            object : OnResponseListener<Boolean> {
                override fun onSuccess(
                    bizResponse: BusinessResponseWrapper?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    // A null result counts as false.
                    freshEnablePermissionComplianceCache(appId, bizResult == true)
                    builder.miniApp?.setEnablePermissionCompliance(bizResult == true)
                    toNextCheck(builder, callback)
                }

                override fun onFailure(
                    bizResponse: BusinessResponseWrapper?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    // A failure never blocks the launch; it just disables compliance.
                    freshEnablePermissionComplianceCache(appId, false)
                    builder.miniApp?.setEnablePermissionCompliance(false)
                    toNextCheck(builder, callback)
                }

            })
        return CheckAction.WAITING
    }

    private fun refreshCache(appId: String) {
        atop.queryMiniAppNeedAuth(
            appId,
            object : OnResponseListener<Boolean> {
                override fun onSuccess(
                    bizResponse: BusinessResponseWrapper?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    freshEnablePermissionComplianceCache(appId, bizResult == true)
                }

                override fun onFailure(
                    bizResponse: BusinessResponseWrapper?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    freshEnablePermissionComplianceCache(appId, false)
                }

            })
    }

    private fun isEnablePermissionComplianceCache(miniappId: String): Boolean? {
        // The contains test tells an absent key apart from a stored false, which getBoolean alone
        // could not do.
        return if (GZLMMKVManager.contains(getCacheKey(miniappId))) {
            GZLMMKVManager.getBoolean(getCacheKey(miniappId))
        } else {
            null
        }
    }

    private fun freshEnablePermissionComplianceCache(miniappId: String, isEnable: Boolean) {
        GZLMMKVManager.set(
            getCacheKey(miniappId),
            isEnable
        )
    }

    private fun getCacheKey(miniappId: String): String {
        // For appId "abc" the key is "p_compliance_key_abc".
        return "${PERMISSION_COMPLIANCE_KEY}_${miniappId}"
    }
}
