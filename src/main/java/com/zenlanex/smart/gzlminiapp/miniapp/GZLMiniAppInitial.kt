/*
 * Bootstraps the mini-app container: init() runs a blocking coroutine that preloads the WebView
 * factory, publishes version info as a JSON header, does disk-bound setup on the IO dispatcher,
 * and registers login, relation, theme and activity-lifecycle listeners before setting isInited.
 * The listeners share MiniAppCacheUtil and clear it on login, logout, relation shifts and theme
 * changes. firstNetwork does its framework download, cloud permission query and i18n setup only
 * while isFirstNetwork is still true, either at once when a uid already exists or on the first
 * login. getCurrentActivity exposes the last resumed Activity through a weak reference.
 */
package com.zenlanex.smart.gzlminiapp.miniapp

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.api.lifecycle.GZLLifecycleManager
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniWidgetManager
import com.zenlanex.smart.gzlminiapp.core.codeconfig.GZLCodeConfig
import com.zenlanex.smart.gzlminiapp.core.compliance.permission.PermissionConfigLoader
import com.zenlanex.smart.gzlminiapp.core.compliance.permission.PermissionStateManager
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerViewLoader
import com.zenlanex.smart.gzlminiapp.core.event.IThemeChangeEvent
import com.zenlanex.smart.gzlminiapp.core.event.ThemeChangeModel
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager
import com.zenlanex.smart.gzlminiapp.core.i18n.GZLContainerI18n
import com.zenlanex.smart.gzlminiapp.core.interceptor.GZLKitWhiteInterceptor
import com.zenlanex.smart.gzlminiapp.core.tangram.GZLMiniAppReleaseRule
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppCacheUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppThemeUtil
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion
import com.zenlanex.smart.gzlminiapp.miniapp.preload.GZLPreloadManager
import com.zenlanex.smart.gzlminiapp.ide.utils.MyActivityLifecycleCallbacks
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnLoginEvent
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnRelationChangeListener
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnThemeChangeListener
import com.zenlanex.smart.gzlminiapp.webview.cache.GZLJSCache
import com.zenlanex.smart.gzlminiapp.webview.web.WebViewPool
import com.calverex.android.eventbus.ThingLiveBus

import java.lang.ref.WeakReference
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class GZLMiniAppInitial {

    companion object {
        const val TAG = "GZLMiniAppInitial"
        /**
         * Set to true only as the last step of init; an exception from any step outside the
         * version-header try leaves it false, so a later init() call runs the whole sequence
         * again.
         */
        @Volatile
        private var isInited = false;

        /**
         * Cleared at the end of firstNetwork, so later logins skip the framework download,
         * permission config query and i18n setup.
         */
        @Volatile
        private var isFirstNetwork =  true;

        /**
         * 初始化小程序
         */
        @JvmStatic
        fun init() {
            if (isInited) {
                return
            }
            // runBlocking holds the calling thread until every step finishes, and each
            // withContext(Dispatchers.IO) block suspends until its IO work returns, so steps run
            // strictly in the written order.
            runBlocking {
                preloadWebView()
                // The header is one JSON object with keys container and basicLib plus any CBT
                // group entries, where putAll replaces a same-named key. Any Exception or Error is
                // only printed, so init goes on without the header.
                try {
                    val map = HashMap<String, String>()
                    map["container"] = GZLMiniAppVersion.getContainerVersion()
                    map["basicLib"] = GZLFrameworkManager.getFrameworkVersion()
                    val miniAppCBTGroupVersion = GZLMiniAppVersion.getCBTGroupVersion()
                    miniAppCBTGroupVersion?.let { map.putAll(it) }
                    GZLWrapper.setContainerVersionHeader(JSONObject.toJSONString(map))
                } catch (e: Exception) {
                    e.printStackTrace()
                } catch (e: Error) {
                    e.printStackTrace()
                }
                withContext(Dispatchers.IO) {
                    GZLMiniAppManager.setCloseVerifySign(GZLMiniAppReleaseRule.isCloseVerifySign())
                }
                GZLCodeConfig.init()
                GZLMiniAppManager.getInstance().init(GZLPreloadManager())
                withContext(Dispatchers.IO) {
                    initLocalResource()
                }
                asyncWhiteList()
                addLoginListener()
                addHomeChangeListener()
                addThemeChangeListener()
                addActivityLifecycleListener()
                withContext(Dispatchers.IO) {
                    AppThemeUtil.initConfig()
                }
                DiffLayerViewLoader.getInstance().collectFormAssets()
                isInited = true
            }
        }

        /**
         * 注册主题监听
         */
        private fun addThemeChangeListener() {
            GZLWrapper.addOnThemeChangeListener(object: OnThemeChangeListener {

                override fun onUiModeChanged(isDark: Boolean) {
                    // The theme string comes from MiniAppThemeUtil.isAppCurrentDark(), not from
                    // isDark. For example, isDark=true but an app reporting light still injects
                    // theme='light', while the per-mini-app calls below receive true.
                    val javaScript =
                        "javascript:window.gzlConstant.systemInfo.theme='" + (if (MiniAppThemeUtil.isAppCurrentDark()) "dark" else "light") + '\''
                    WebViewPool.getInstance().updateWebViewConstants(javaScript)
                    // The JS constant cache and theme config are rebuilt off the main thread.
                    // Updating each mini-app and sending the ThemeChangeModel event are then
                    // posted to the main looper, so they run only after that reload.
                    ThreadPoolManager.executeIOByThing {
                        GZLJSCache.resetGZLConstantEnv()
                        AppThemeUtil.initConfig()
                        Handler(Looper.getMainLooper()).post(Runnable {
                            val miniApps = GZLMiniAppManager.getInstance().allMiniApp
                            for (miniApp in miniApps.values) {
                                // Map values may be null, hence the safe calls; a null entry is
                                // skipped without stopping the loop.
                                miniApp?.updateConfig(isDark)
                                miniApp?.onThemeChange(isDark)
                            }
                            ThingLiveBus.of(IThemeChangeEvent::class.java).onEvent().send(ThemeChangeModel(isDark))
                        })
                    }
                    // Runs on the callback's own thread right after scheduling, so the cache can
                    // be cleared before the IO reload above completes.
                    MiniAppCacheUtil.clearAll()
                }
            })
        }

        /**
         * 预加载 webview factory
         */
        private fun preloadWebView() {
            WebViewPool.getInstance().preloadWebViewFactoryProvider();
        }

        /**
         * 首次网络抵达，相关检查与初始化
         */
        private fun firstNetwork() {
            if (isFirstNetwork) {
                // The framework is fetched here only when nobody has registered a download
                // callback; with a callback set, the download is left to that path.
                if (GZLFrameworkManager.getDownloadCallback() == null) {
                    //未设置下载回调时，主动下载基础框架
                    GZLLog.i("launch step", "firstNetwork set callback null")
                    GZLFrameworkManager.downloadFramework(null)
                }
                PermissionConfigLoader.getInstance().queryConfigFromCloud()
                GZLContainerI18n.initData();
                isFirstNetwork = false
            }
        }
        private fun asyncWhiteList() {
            GZLKitWhiteInterceptor.requestKitWhiteList()
        }
        /**
         * 注册登录监听
         */
        private fun addLoginListener() {
            // A non-empty uid at init time means a user is already logged in, so first-network
            // work runs now instead of waiting for onLogin.
            if (!TextUtils.isEmpty(GZLWrapper.getUid())) {
                firstNetwork();
            }
            GZLWrapper.registerLoginEventCallbacks(object: OnLoginEvent {
                override fun onLogin() {
                    // The cache is cleared before firstNetwork, so nothing cached for the previous
                    // user is served after the switch.
                    MiniAppCacheUtil.clearAll()
                    firstNetwork()
                }

                // Logout wipes permission states, the default user marker, downloaded mini-app
                // packages, the cache and both the mini-app and widget managers. isFirstNetwork is
                // not reset, so the next login skips the first-network work.
                override fun onLogout() {
                    //登出清除权限信息
                    PermissionStateManager.getInstance().clearAllPermissionStates()
                    // 切换用户后清除用户默认选择
                    GZLMiniAppUtil.setDefaultUserMarker(null)
                    GZLMiniAppUtil.deleteAllMiniAppPackages()
                    MiniAppCacheUtil.clearAll()
                    GZLMiniAppManager.getInstance().clearAll()
                    GZLMiniWidgetManager.getInstance().clearAll()
                }
            })
        }

        /**
         * 设置家庭数据变更监听
         */
        private fun addHomeChangeListener() {
            GZLWrapper.registerRelationShiftObserver(object: OnRelationChangeListener {
                override fun onRelationShift(gid: Long?, name: String?) {
                    // Both relation callbacks only clear the cache and log; gid and the
                    // byCurrentUser flag are not used.
                    MiniAppCacheUtil.clearAll()
                    GZLLog.i("addHomeChangeListener", "onRelationShift name=$name")
                }

                override fun onCurrentRelationRemoved(
                    gid: Long?,
                    name: String?,
                    byCurrentUser: Boolean?
                ) {
                    MiniAppCacheUtil.clearAll()
                    GZLLog.i("addHomeChangeListener", "onCurrentRelationRemoved")
                }
            })
        }

        /**
         * Holding the Activity weakly lets it be garbage-collected after it is destroyed;
         * getCurrentActivity then returns null, as it also does before any Activity has resumed.
         */
        private var weakCurrentActivity: WeakReference<Activity>? = null

        @JvmStatic
        fun getCurrentActivity(): Activity? {
            return weakCurrentActivity?.get()
        }

        private fun addActivityLifecycleListener() {
            // 记录当前前台的 Activity
            val callbacks = object : MyActivityLifecycleCallbacks() {
                override fun onActivityResumed(activity: Activity) {
                    // Only onActivityResumed is overridden, so the reference always points at the
                    // most recently resumed Activity, even after that Activity pauses.
                    weakCurrentActivity = WeakReference(activity)
                }
            }
            // Registered on the application obtained from GZLMiniAppUtil before the lifecycle
            // manager is initialized with that same application.
            GZLMiniAppUtil.getApplication().registerActivityLifecycleCallbacks(callbacks)
            //初始化声明周期管理器
            GZLLifecycleManager.getInstance().init(GZLMiniAppUtil.getApplication())
        }

        private fun initLocalResource() {
            GZLMiniAppUtil.deleteFrameworkAndPacsWhenUpdate()
        }
    }

    /**
     * 小程序SDK是否已初始化
     */
    fun hasBeenInitialized(): Boolean = isInited
}
