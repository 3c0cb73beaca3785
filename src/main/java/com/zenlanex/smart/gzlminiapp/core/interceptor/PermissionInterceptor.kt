/*
 * Checks mini-app API calls against permission scopes before they run. The synchronous hook always
 * passes the call on, so all checks happen on the asynchronous path. An authorize call reads its
 * scope parameter and rejects scopes that are not legal for the mini app. Depending on the stored
 * state for that scope, it then either asks the user in a dialog or answers success at once. Any
 * other API is failed unless every scope it needs is granted. A branch either hands the call down
 * the chain with onNext, or answers the caller itself and ends the call with onConsumed.
 */
package com.zenlanex.smart.gzlminiapp.core.interceptor

import com.zenlanex.smart.gzlminiapp.core.api.InterceptorCallback
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.compliance.permission.MiniAppScopeUtils
import com.zenlanex.smart.gzlminiapp.core.compliance.permission.PermissionConfigLoader
import com.zenlanex.smart.gzlminiapp.core.compliance.permission.PermissionStateManager
import com.zenlanex.smart.gzlminiapp.core.more.GZLPermissionDialog
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError

/**
 * isWidget is fixed at construction and, when true, lets every call through unchecked; miniAppInfo
 * can be replaced later through updateMiniAppInfo.
 */
class PermissionInterceptor(
    private var miniAppInfo: MiniAppInfo,
    private val isWidget: Boolean
) : BaseInterceptor() {

    override fun updateMiniAppInfo(miniAppInfo: MiniAppInfo) {
        this.miniAppInfo = miniAppInfo
    }

    override fun onInterceptApi(
        info: InterceptorInfo,
        callback: IGZLResultCallback2<String>?
    ): DealAction {
        // Nothing is decided here; the permission logic lives in onInterceptApiAsync.
        return DealAction.NEXT
    }

    override fun onInterceptApiAsync(
        info: InterceptorInfo,
        callback: IGZLResultCallback2<String>?,
        interceptorCallback: InterceptorCallback
    ) {
        try {
            val tyUniContext = info.pluginUniContext
            val miniApp =
                GZLMiniAppManager.getInstance().getMiniApp(info.miniAppId, GZLMiniAppUtil.getMiniAppExtraId(tyUniContext))
            // A mini app that cannot be found, one with permission compliance turned off, or a
            // widget host skips every check and goes straight to the next interceptor.
            if (miniApp == null || !miniApp.isEnablePermissionCompliance || isWidget) {
                interceptorCallback.onNext()
                return
            }
            val permissionStateManager = PermissionStateManager.getInstance()
            val method = info.method
            val moduleName = info.module
            // authorizeApi时弹窗
            if (permissionStateManager.isAuthorizeApi(method, moduleName)) {
                // The raw scope parameter is normalised through getFixedScopeName before any
                // check, so the legality test and the state lookup both use the fixed name.
                val originScopeName = getParamByKey(info.params, "scope")
                val scopeName: String? =
                    MiniAppScopeUtils.getFixedScopeName(originScopeName)
                // The legality test runs before the null test, so an illegal scope is answered
                // with MINIAPP_ILLEGAL_PERMISSION and the call is consumed.
                if (!permissionStateManager.isLegalScope(scopeName, miniApp.miniAppId)) {
                    callbackFailResult(callback, TUNIPluginError.MINIAPP_ILLEGAL_PERMISSION)
                    interceptorCallback.onConsumed()
                    return
                }
                if (scopeName == null) {
                    GZLLog.e(TAG, "UnKnown MiniAppPermission Enum : $scopeName")
                    return
                }
                val state = permissionStateManager.getPermissionState(scopeName, miniApp.miniAppId)
                // State -1 or 1 opens the dialog. State 0 answers success here, unless the scope
                // is in the TTT scope list; in that case it falls through to onNext so the real
                // API still runs. Any other value also continues to onNext.
                when (state) {
                    -1, 1 -> {
                        showDialog(
                            miniApp,
                            scopeName,
                            callback,
                            interceptorCallback
                        )
                        return
                    }

                    else -> if (state == 0 && !inTTTScopeInfo(scopeName)) {
                        callbackSuccessResult(callback, null)
                        interceptorCallback.onConsumed()
                        return
                    }
                }
            } else {
                // 其它api检查所需权限是否全部授权，否则返回失败
                val needInterceptPermissions = permissionStateManager.getApiScope(method, moduleName)
                if (needInterceptPermissions.isNotEmpty()) {
                    val allGranted = permissionStateManager.allGranted(needInterceptPermissions, miniApp.miniAppId)
                    if (!allGranted) {
                        callbackFailResult(
                            callback,
                            TUNIPluginError.MINIAPP_PERMISSION_DID_NOT_APPLY_THROUGH_AUTHORIZE_API
                        )
                        interceptorCallback.onConsumed()
                        return
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        interceptorCallback.onNext()
    }

    /**
     * Returns true only when the loaded TTT scope config exists, its list is non-empty, and the
     * list contains the name; a missing config or an empty list gives false.
     */
    private fun inTTTScopeInfo(scopeName: String?): Boolean {
        val scopes = PermissionConfigLoader.getInstance().getTTTScopeInfo()?.scopes
        if (!scopes.isNullOrEmpty()) {
            return scopeName in scopes
        }
        return false
    }

    private fun showDialog(
        miniApp: MiniApp,
        scopeName: String?,
        callback: IGZLResultCallback2<String>?,
        interceptorCallback: InterceptorCallback?
    ) {
        val activity = miniApp.currentActivity
        // Without a live activity no dialog can be shown, so the call proceeds unprompted and no
        // state is saved.
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            GZLLog.d(TAG, " Illegal Activity state, pass")
            interceptorCallback?.onNext()
            return
        }
        if (scopeName == null) {
            interceptorCallback?.onNext()
            return
        }
        // The dialog is built and shown on the main thread, and this method returns before the
        // user answers; the callbacks run later from the choice listener.
        ThreadPoolManager.runOnMainThread {
            val permissionDialog =
                GZLPermissionDialog(activity, miniApp)
            val name = miniApp.let { GZLMiniAppUtil.getLangMiniAppName(it) }
            permissionDialog.setAppInfo(miniApp.miniAppIcon, name)
            permissionDialog.setPermissionDesc(
                MiniAppScopeUtils.getPermissionDescTitle(scopeName, miniApp.miniAppId).orEmpty(),
                MiniAppScopeUtils.getPermissionDesc(scopeName, miniApp.miniAppId).orEmpty()
            )
            // Accepting stores 0, and then either continues to the real API for a TTT scope or
            // returns success here. Refusing stores -1 and fails with
            // MINIAPP_PERMISSION_DENIED_BY_USER; state -1 opens the dialog again on the next
            // authorize call.
            permissionDialog.setOnMultiChoiceClickListener { result ->
                val permissionState = if (result == true) {
                    if (inTTTScopeInfo(scopeName)) {
                        interceptorCallback?.onNext()
                    } else {
                        callbackSuccessResult(callback, null)
                        interceptorCallback?.onConsumed()
                    }
                    0
                } else {
                    callbackFailResult(callback, TUNIPluginError.MINIAPP_PERMISSION_DENIED_BY_USER)
                    interceptorCallback?.onConsumed()
                    -1
                }
                PermissionStateManager.getInstance().savePermissionState(
                    scopeName,
                    permissionState,
                    miniAppInfo.miniProgramId
                )
                permissionDialog.dismiss()
            }
            // Because the dialog is not cancelable, back presses and outside touches cannot close
            // it; it closes through the choice listener, which calls dismiss after answering.
            permissionDialog.setCancelable(false)
            permissionDialog.show()
        }
    }

    companion object {
        private const val TAG = "PermissionInterceptor"
    }
}
