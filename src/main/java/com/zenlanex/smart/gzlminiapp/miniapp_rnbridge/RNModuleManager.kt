/*
 * A process-wide registry of bridge native modules, grouped per mini app context and keyed inside
 * each group by module name. Groups are keyed by the context's hashCode in an LRU cache of at most
 * six contexts, and an evicted group skips the teardown in release. As a global lifecycle listener
 * from first use, it releases a context's group when that mini app is destroyed.
 */
package com.zenlanex.smart.gzlminiapp.miniapp_rnbridge

import android.util.LruCache
import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.LifecycleEventListener
import com.zenlanex.smart.gzlminiapp.core.api.lifecycle.GZLLifecycleManager
import com.zenlanex.smart.gzlminiapp.core.api.lifecycle.OnMiniAppLifecycleListener
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.calverex.android.universal.base.TUNIContext
import java.util.concurrent.ConcurrentHashMap

class RNModuleManager private constructor() : OnMiniAppLifecycleListener {
    companion object {
        private const val MAX_COUNT = 6
        private const val TAG = "RNModuleManager"

        /**
         * The holder object creates the manager lazily and once, on the first getInstance call.
         */
        private object Singleton {
            val manager = RNModuleManager()
        }

        @JvmStatic
        fun getInstance() = Singleton.manager
    }

    init {
        GZLLifecycleManager.getInstance().addOnGlobalMiniAppLifecycleListener(this)
    }

    private val mModules = LruCache<Int, ConcurrentHashMap<String, BaseJavaModule>>(MAX_COUNT)

    fun hasSameMiniAppBefore(context: TUNIContext) : Boolean {
        return mModules[context.hashCode()] != null
    }

    /**
     * The first add for a context creates its group. A module whose name is already in that group
     * is not stored and false is returned, so the first registration wins.
     */
    fun add(context: TUNIContext, module: BaseJavaModule) : Boolean {
        val ctxId = context.hashCode()
        if (!hasSameMiniAppBefore(context)) {
            mModules.put(ctxId, ConcurrentHashMap())
        }
        val baseJavaModules = mModules[ctxId]!!
        //到这基本上 baseJavaModules 不可能为NULL
        val moduleName = module.name
        if (baseJavaModules.containsKey(moduleName)) {
            return false
        } else {
            return baseJavaModules.put(moduleName, module) == null
        }
    }

    fun hasAdded(ctx: TUNIContext, moduleName: String) : Boolean {
        var result = false
        val ctxId = ctx.hashCode()
        if (hasSameMiniAppBefore(ctx)) {
            mModules[ctxId]?.let {
                result = it.containsKey(moduleName)
            }
        }
        return result
    }

    fun getModule(ctx: TUNIContext, name: String) : BaseJavaModule? {
        if (hasAdded(ctx, name)) {
            return mModules[ctx.hashCode()]?.get(name)
        } else {
            return null
        }
    }

    /**
     * Teardown order: each module's onCatalystInstanceDestroy runs, then onHostDestroy for modules
     * that are LifecycleEventListeners. After that the group is cleared and removed from the
     * cache. A context with no group only triggers the removal.
     */
    fun release(ctx: TUNIContext) {
        val hashCode = ctx.hashCode()
        val modules = mModules[hashCode]
        modules?.let {
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                next.value.onCatalystInstanceDestroy()
                val value =  next.value
                if (value is LifecycleEventListener) {
                    (value as LifecycleEventListener).onHostDestroy()
                }
            }
        }
        modules?.clear()
        mModules.remove(hashCode)
    }

    /**
     * A null context is logged and ignored.
     */
    override fun onDestroy(ctx: TUNIContext?) {
        if (ctx == null) {
            GZLLog.e(TAG, "Try to invoke onDestroy but ctx is null ")
            return
        }
        release(ctx)
    }

}
