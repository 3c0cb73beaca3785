/*
 * Holds process-wide UI options such as hideCapsule in one lazily created shared instance.
 */
package com.zenlanex.smart.gzlminiapp.core.uiconfig

class GZLUIConfigManager private constructor() {

    var hideCapsule = false

    companion object {

        private const val TAG = "GZLUIConfigManager"

        @Volatile
        private var mInstance: GZLUIConfigManager? = null

        fun instance(): GZLUIConfigManager {
            // Null is checked again inside the lock, so concurrent first calls create only one
            // instance.
            return mInstance ?: synchronized(this) {
                mInstance ?: GZLUIConfigManager().also { mInstance = it }
            }
        }
    }

}
