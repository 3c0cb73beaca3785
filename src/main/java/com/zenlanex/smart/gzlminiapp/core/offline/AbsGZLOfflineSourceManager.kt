/*
 * Copies a bundled offline resource from the offline sandbox root to its destination, then lets
 * the subclass record what was installed. Subclasses supply the source path, the destination and
 * the copy decision. copySource uses them in that order and wraps any failure in a
 * GZLOfflineException.
 */
package com.zenlanex.smart.gzlminiapp.core.offline

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.offline.GZLOfflineInfoBean
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import com.zenlanex.smart.gzlminiapp.core.utils.GZLIOFileUtils
import java.io.File

abstract class AbsGZLOfflineSourceManager(internal val offline: GZLOfflineInfoBean) {
    companion object {
        const val TAG = "AbsGZLOfflineSourceManager"
    }

    internal abstract fun destPath(): String

    internal abstract fun sourceAssetsPath(): String

    internal abstract fun shouldCopySource(): Boolean

    @Throws(GZLOfflineException::class)
    open fun copySource() {
        if (!shouldCopySource()) return
        // If either path is empty there is nothing to copy, so the call returns quietly and
        // updateInfo is not run.
        if (destPath().isNotEmpty() && sourceAssetsPath().isNotEmpty()) {
            try {
                val srcPath = File(
                    GZLSandboxMiniApp.getInstance().offlineSandboxManager.offlineRootDir,
                    sourceAssetsPath()
                ).absolutePath
                GZLIOFileUtils.copyFile2Path(srcPath, destPath(), true)
                // Runs only after the copy returns normally; an exception thrown here is wrapped
                // the same way as a copy failure.
                updateInfo()
            } catch (e: Exception) {
                GZLLog.e(TAG, "offline source copy failed ${e.message}")
                throw GZLOfflineException(e.message, e)
            }
        }
    }

    internal abstract fun updateInfo()
}
