/*
 * Stores debug switches in MMKV through GZLMMKVManager. There is one global JS console flag, and
 * one vConsole flag per mini app, formed by appending the app id to a key prefix. A lazily created
 * singleton from instance() serves all callers.
 */
package com.zenlanex.smart.gzlminiapp.core.db

class GZLConfigKVManager private constructor() : IGZLConfigKVManager {

    override fun setJSConsoleEnable(enable: Boolean) {
        GZLMMKVManager.set(DEBUG_JS_CONSOLE_ENABLE, enable)
    }

    override fun getJSConsoleEnable(): Boolean {
        // Reads false until a value has been set.
        return GZLMMKVManager.getBoolean(DEBUG_JS_CONSOLE_ENABLE, false)
    }

    override fun setVConsoleDebugOn(miniAppId: String, debugOn: Boolean) {
        // For example, app id "abc" is stored under "miniapp_vconsole_debug_on_abc", so each app's
        // flag is independent.
        GZLMMKVManager.set(MINI_APP_VCONSOLE_DEBUGON + miniAppId, debugOn)
    }

    override fun isVConsoleDebugOn(miniAppId: String): Boolean {
        return GZLMMKVManager.getBoolean(MINI_APP_VCONSOLE_DEBUGON + miniAppId)
    }

    companion object {
        private const val TAG = "GZLConfigKVManager"
        const val DEBUG_JS_CONSOLE_ENABLE: String = "debug_js_console_enable"
        private const val MINI_APP_VCONSOLE_DEBUGON = "miniapp_vconsole_debug_on_"

        @Volatile
        private var mInstance: GZLConfigKVManager? = null

        @JvmStatic
        fun instance(): GZLConfigKVManager {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the re-read inside synchronized stops two threads from both constructing one.
            var ins = mInstance
            if (ins == null) {
                synchronized(this) {
                    ins = mInstance
                    if (ins == null) {
                        ins = GZLConfigKVManager()
                        mInstance = ins
                    }
                }
            }
            return ins!!
        }
    }
}
