/*
 * Downloads a mini app resource package, checks its signature and unpacks it into the sandbox,
 * returning the outcome as an integer code. The Builder reads the download URL, sign and
 * randomNumber from MiniAppInfo according to the package type. It refuses to build when any of
 * these is empty, so every instance holds non-empty values. downloadPkg fetches the archive into a
 * temp dir, and check then verifies it, unpacks it with GZLWrapper.unTargzFile and deletes the
 * downloaded file.
 */
package com.zenlanex.smart.gzlminiapp.core.download

import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.bean.CheckInfo
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.check.CheckExtraUtils
import com.zenlanex.smart.gzlminiapp.core.constants.ResourceDownloadType
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

/**
 * The constructor is private, so instances come only from Builder.build, which has already
 * rejected empty strings.
 */
class GZLPkgDownloadManager private constructor(
    private val pkgType: ResourceDownloadType,
    private val miniAppInfo: MiniAppInfo,
    private val codeDownloadUrl: String,
    private val sign: String,
    private val randomNumber: String
) {

    fun downloadPkg(): Int {
        return innerDownload()
    }

    /**
     * Returns 10004 when the download throws or gives a null or empty path; otherwise it returns
     * the code from check. Exceptions are caught here, so the caller gets a code instead of a
     * throw.
     */
    private fun innerDownload(): Int {
        val type = GZLMiniAppUtil.getMiniAppVersionType(miniAppInfo)
        // The name is built from the current time, so calls made in different milliseconds write
        // to different files.
        val fileName = " " + System.currentTimeMillis()
        // The temp dir is keyed by the program id and by the version type that GZLMiniAppUtil
        // derives from miniAppInfo.
        val tempDir = GZLSandboxMiniApp.getInstance().getResourceTempDir(miniAppInfo.miniProgramId, type)
        CheckExtraUtils.checkLog("download ${miniAppInfo.miniProgramId} tempDir $tempDir")
        var absZipFilePath: String?
        try {
            absZipFilePath = GZLMiniAppDownloader.download(codeDownloadUrl, tempDir, fileName)
        } catch (e: Exception) {
            CheckExtraUtils.checkLog("download failed: ${e.message}")
            // A failure is reduced to null, so the empty-path check below handles it the same way
            // as a missing path.
            absZipFilePath = null
        }
        CheckExtraUtils.checkLog("download success $absZipFilePath")
        if (absZipFilePath.isNullOrEmpty()) {
            return 10004
        }

        return check(absZipFilePath)
    }

    /**
     * Unpacks only after the signature passes and deletes the archive afterwards. It returns 10005
     * when the signature is rejected, 10006 when unpacking fails and 90909090 on success.
     */
    private fun check(absZipFilePath: String): Int {
        //校验file
        val destDir =
            GZLSandboxMiniApp.getInstance().getResourceDirByPkgType(pkgType, miniAppInfo, randomNumber)
        // The sign and randomNumber are the ones the Builder chose for this pkgType, but the
        // public key always comes from checkInfoVO.
        val checkInfo = CheckInfo(randomNumber, sign, miniAppInfo.checkInfoVO.publicKey)
        val verifySignResult = GZLMiniAppDownloader.isLegalEncrypt(miniAppInfo.miniProgramId, checkInfo, absZipFilePath)
        // When GZLMiniAppManager.isIsCloseVerifySign() returns true, a failed signature check
        // still counts as passed.
        var verifySignOk = if (verifySignResult) {
            true
        } else {
            //校验签名错误，但是isCloseVerifySign = true，还是校验通过
            GZLMiniAppManager.isIsCloseVerifySign()
        }
        var resultErrorCode: Int
        if (!verifySignOk) {
            resultErrorCode = 10005
        } else {
            val isUnZipOk = GZLWrapper.unTargzFile(absZipFilePath, destDir)
            if (isUnZipOk) {
                resultErrorCode = 90909090
                CheckExtraUtils.checkLog("check package success for $absZipFilePath")
            } else {
                resultErrorCode = 10006
            }
        }
        //下载包删除
        GZLFileUtils.deleteFile(absZipFilePath)
        return resultErrorCode;
    }

    /**
     * pkgType defaults to MINIAPP, and both setters are internal to the module.
     */
    data class Builder(
        var miniAppInfo: MiniAppInfo? = null,
        var pkgType: ResourceDownloadType = ResourceDownloadType.MINIAPP
    ) {
        /**
         * 内部方法，使用方无需调用
         */
        internal fun miniAppInfo(miniAppInfo: MiniAppInfo?) = apply { this.miniAppInfo = miniAppInfo }
        internal fun pkgType(pkgType: ResourceDownloadType) = apply { this.pkgType = pkgType }

        @Throws(java.lang.RuntimeException::class)
        fun build(): GZLPkgDownloadManager {
            // A null miniAppInfo skips this block and reaches the run branch, which throws.
            miniAppInfo?.let { mapp ->
                if (mapp.miniProgramId.isNullOrEmpty() || mapp.versionCode.isNullOrEmpty()) {
                    throw java.lang.RuntimeException("params is empty");
                }

                var codeDownloadUrl: String? = null
                var sign: String? = null
                var randomNumber: String? = null
                // WIDGET takes the URL and sign from widgetInfoVO but the randomNumber from
                // checkInfoVO. FUNCTIONAL takes all three from functionalInfoVO.
                when (pkgType) {
                    ResourceDownloadType.MINIAPP -> {
                        codeDownloadUrl = mapp.codeDownloadUrl
                        sign = mapp.checkInfoVO?.sign
                        randomNumber = mapp.checkInfoVO?.randomNumber
                    }

                    ResourceDownloadType.WIDGET -> {
                        codeDownloadUrl = mapp.widgetInfoVO?.codeDownloadUrl
                        sign = mapp.widgetInfoVO?.sign
                        randomNumber = mapp.checkInfoVO?.randomNumber
                    }

                    ResourceDownloadType.FUNCTIONAL -> {
                        codeDownloadUrl = mapp.functionalInfoVO?.codeDownloadUrl
                        sign = mapp.functionalInfoVO?.sign
                        randomNumber = mapp.functionalInfoVO?.randomNumber
                    }
                }

                // A null VO gives null through the safe calls and is rejected here with the same
                // message, so the !! operators below cannot throw.
                if (codeDownloadUrl.isNullOrEmpty() || sign.isNullOrEmpty() || randomNumber.isNullOrEmpty()) {
                    throw java.lang.RuntimeException("params is empty");
                }
                return GZLPkgDownloadManager(pkgType, mapp, codeDownloadUrl!!, sign!!, randomNumber!!)
            } ?: run {
                throw java.lang.RuntimeException("params is empty");
            }
        }
    }
}
