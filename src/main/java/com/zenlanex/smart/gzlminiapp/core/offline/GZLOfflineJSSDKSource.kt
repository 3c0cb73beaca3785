/*
 * Copies the JS SDK framework out of the offline package. A framework info JSON is parsed lazily,
 * once, from the offline root directory. Its random number decides whether a copy is needed and
 * which framework directory receives it. updateInfo then stores it as the local framework info. If
 * a framework download is in progress, the copy is held back until that download finishes.
 */
package com.zenlanex.smart.gzlminiapp.core.offline

import com.alibaba.fastjson.JSONReader
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo
import com.zenlanex.smart.gzlminiapp.core.bean.offline.GZLOfflineInfoBean
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import java.io.File

class GZLOfflineJSSDKSource(offline: GZLOfflineInfoBean) : AbsGZLOfflineSourceManager(offline) {

    /**
     * Resolved against the offline root on first access. It is null when jssdk or infoPath is
     * missing, and any read or parse exception is logged and also gives null, so every override
     * below must handle null.
     */
    private val frameworkinfo: MiniAppFrameworkInfo? by lazy {
        try {
            offline.jssdk?.infoPath?.let { infoPath ->
                File(
                    GZLSandboxMiniApp.getInstance().offlineSandboxManager.getOfflineRootDir(),
                    infoPath
                ).reader().use { reader ->
                    JSONReader(reader).readObject(MiniAppFrameworkInfo::class.java)
                }
            }
        } catch (e: java.lang.Exception){
            GZLLog.e("AbsGZLOfflineSourceManager", "js sdk info read failed ${e.message}")
            null
        }
    }

    override fun shouldCopySource(): Boolean {
        // Copies when the download status is 0, or when the offline random number is non-empty and
        // differs from the stored one. For example, offline "b" against local "a" copies, but an
        // empty offline number never satisfies the second condition.
        return GZLFrameworkManager.getDownloadStatus() == 0 ||
                (!frameworkinfo?.randomNumber.isNullOrEmpty() &&
                GZLStorageManager.getLocalFrameworkInfo()?.randomNumber != frameworkinfo?.randomNumber)
    }

    override fun destPath(): String {
        // Falls back to an empty string when no directory is resolved for this info.
        return GZLFrameworkManager.getLocalFrameworkDirPath(frameworkinfo) ?: ""
    }

    override fun sourceAssetsPath(): String {
        return offline.jssdk?.sourcePath ?: ""
    }

    override fun updateInfo() {
        // Passes frameworkinfo as it is, including null, so the next shouldCopySource comparison
        // sees the stored number.
        GZLStorageManager.setLocalFrameworkInfo(frameworkinfo)
    }

    @Throws(GZLOfflineException::class)
    override fun copySource() {
        if (1 == GZLFrameworkManager.getDownloadStatus()) {
            //正在下载中，加一个回调，等下载完成之后再执行copy操作
            GZLFrameworkManager.setDownloadCallback { super.copySource() }
        } else {
            super.copySource()
        }
    }
}
