/*
 * Provides the offline directory layout for mini apps under one base path, shared as a
 * process-wide singleton. getOfflineRootDir builds the MiniOffline directory path and creates it
 * on every call. getOfflineParent nests the miniapp_offline name inside that root, and deleteAll
 * removes the root through GZLFileUtils. A later getOfflineRootDir call recreates the directory.
 */
package com.zenlanex.smart.gzlminiapp.core.sandbox

import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils
import java.io.File

class GZLOfflineSandboxUtils private constructor(private val baseDirPath: String) : IGZLOfflineSandboxManager {

    /**
     * 得到离线根目录
     *
     * @return 离线目录
     */
    override fun getOfflineRootDir(): String {
        // No separator is inserted, so baseDirPath must end with one; "/data/app/" gives
        // "/data/app/MiniOffline".
        val offlineDirPath = baseDirPath + "MiniOffline"
        GZLFileUtils.createFileDirs(offlineDirPath)
        return offlineDirPath
    }

    override fun getOfflineParent(): String {
        return getOfflineRootDir() + File.separator + miniapp_offline_tar_name
    }

    override fun deleteAll() {
        GZLFileUtils.deleteFile(File(getOfflineRootDir()))
    }

    companion object {
        private const val TAG = "GZLOfflineSandboxUtils"

        @Volatile
        private var mInstance: GZLOfflineSandboxUtils? = null

        /**
         * 获取单例
         */
        @JvmStatic
        fun instance(baseDirPath: String): GZLOfflineSandboxUtils {
            // 双重检查锁定模式
            return mInstance ?: synchronized(this) {
                // 再次检查
                mInstance ?: GZLOfflineSandboxUtils(baseDirPath).also { mInstance = it }
            }
        }

        const val miniapp_offline_tar_name = "miniapp_offline"
    }


}
