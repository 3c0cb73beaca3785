/*
 * Persists offline resource state for mini apps in an injected MMKV wrapper: an info bean stored
 * as a Parcelable and a flag marking whether the offline archive has been unzipped. The unzip
 * flag's key embeds the app's last update time, or its version name if that lookup fails, so after
 * an app update the new key reads false again. clearCache removes the info, resets the flag and
 * deletes every offline sandbox. Only the wrapper passed on the first instance() call is used, and
 * later arguments are ignored.
 */
package com.zenlanex.smart.gzlminiapp.core.db

import com.zenlanex.smart.gzlminiapp.core.bean.offline.GZLOfflineInfoBean
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVManagerWrapper

class GZLOfflineCacheManager private constructor(private val miniAppInfoMMKVManager: IMMKVManagerWrapper) :
    IGZLOfflineStorageManager {
    /**
     * 获取离线资源压缩包是否已经被解压过
     */
    override fun getOfflineUnZipStatus(): Boolean {
        return miniAppInfoMMKVManager.getBoolean(offline_unzip_key, false)
    }

    /**
     * 更新离线资源解压状态
     */
    override fun updateOfflineUnZipStatus(hasUnZip: Boolean) {
        miniAppInfoMMKVManager.set(offline_unzip_key, hasUnZip)
    }

    /**
     * 获取离线资源代码资源信息
     */
    override fun getOfflineInfo(): GZLOfflineInfoBean? {
        return miniAppInfoMMKVManager.getParcelable(
            MMKV_OFFLINE_KEY,
            GZLOfflineInfoBean::class.java,
            null
        )
    }

    /**
     * 更新离线资源代码资源信息
     */
    override fun updateOfflineInfo(info: GZLOfflineInfoBean?) {
        // Null removes the key instead of storing a null, so getOfflineInfo then returns its null
        // default.
        if (info == null) {
            miniAppInfoMMKVManager.remove(MMKV_OFFLINE_KEY)
        } else {
            miniAppInfoMMKVManager.set(MMKV_OFFLINE_KEY, info)
        }
    }

    override fun clearCache() {
        updateOfflineInfo(null)
        updateOfflineUnZipStatus(false)
        GZLSandboxMiniApp.getInstance().offlineSandboxManager.deleteAll()
    }

    companion object {
        private const val TAG = "GZLOfflineStorageManager"
        const val MMKV_OFFLINE_KEY = "gzl_offline"
        /**
         * Computed once, when the companion object is first initialized.
         */
        val offline_unzip_key = "miniapp_offline${getApplicationLastBuildTime()?:GZLWrapper.getAppVersionName(
            GZLWrapper.getApplication()
        )}"

        private fun getApplicationLastBuildTime(): String? {
            var result: String? = null
            try {
                val pm = GZLWrapper.getApplication().packageManager
                val appInfo = pm.getPackageInfo(
                    GZLWrapper.getApplication().packageName,
                    0
                )
                // lastUpdateTime is the package's install or update time in milliseconds. Any
                // exception in the lookup leaves result null, so the version name is used instead.
                result = appInfo.lastUpdateTime.toString()
            } catch (e: Exception) {
                // We don't need to do anything here
            }
            return result
        }

        @Volatile
        private var mInstance: GZLOfflineCacheManager? = null

        @JvmStatic
        fun instance(miniAppInfoMMKVManager: IMMKVManagerWrapper): GZLOfflineCacheManager {
            var ins = mInstance
            if (ins == null) {
                synchronized(this) {
                    ins = mInstance
                    if (ins == null) {
                        ins = GZLOfflineCacheManager(miniAppInfoMMKVManager)
                        mInstance = ins
                    }
                }
            }
            return ins!!
        }
    }
}
