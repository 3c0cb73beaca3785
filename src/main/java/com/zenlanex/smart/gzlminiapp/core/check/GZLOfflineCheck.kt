/*
 * Prepares the bundled offline mini-program package and copies the resources the requested app
 * needs before the entrance check chain goes on. On the IO dispatcher, onCheck first decrypts and
 * unpacks the bundled asset when the persisted unpack flag is unset or the offline root directory
 * is empty. It then takes the offline info bean from cache or from offline_info.json, maps the
 * entry code to a mini-app id, and registers the code configs. Next it builds an ordered list of
 * source managers and runs their copies. Every path ends in toNextCheck, while onCheck itself
 * returns WAITING at once.
 */
package com.zenlanex.smart.gzlminiapp.core.check

import android.text.TextUtils
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONReader
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.CodeConfigInfo
import com.zenlanex.smart.gzlminiapp.core.bean.offline.GZLOfflineInfoBean
import com.zenlanex.smart.gzlminiapp.core.codeconfig.GZLCodeConfig
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager
import com.zenlanex.smart.gzlminiapp.core.offline.AbsGZLOfflineSourceManager
import com.zenlanex.smart.gzlminiapp.core.offline.GZLOfflineContainerI18n
import com.zenlanex.smart.gzlminiapp.core.offline.GZLOfflineException
import com.zenlanex.smart.gzlminiapp.core.offline.GZLOfflineFunction
import com.zenlanex.smart.gzlminiapp.core.offline.GZLOfflineFunctionI18n
import com.zenlanex.smart.gzlminiapp.core.offline.GZLOfflineI18n
import com.zenlanex.smart.gzlminiapp.core.offline.GZLOfflineI18nPanel
import com.zenlanex.smart.gzlminiapp.core.offline.GZLOfflineJSSDKSource
import com.zenlanex.smart.gzlminiapp.core.offline.GZLOfflineMiniProgram
import com.zenlanex.smart.gzlminiapp.core.offline.GZLOfflineWidget
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import com.zenlanex.smart.gzlminiapp.core.track.GZLOfflineTrackUtils
import com.zenlanex.smart.gzlminiapp.core.utils.GZLPanelUtils
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.io.readBytes
import kotlin.io.use
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GZLOfflineCheck : BaseEntranceCheck() {

    companion object {
        /**
         * Name of the decrypted archive written inside the offline root directory; it is removed
         * only after a successful unpack.
         */
        private const val miniapp_offline_tar_temp_filename = "miniapp_offline_temp"
        private const val INFO_JSON_NAME = "offline_info.json"
        private const val TAG = "GZLOfflineManager"
        /**
         * Its UTF-8 bytes become the AES key, so their count must be a valid AES key length or
         * cipher.init throws and the unpack path fails.
         */
        private const val KEY = "YOUR_AES_KEY_16B"
    }

    override fun onCheck(
        builder: CheckBuilder,
        callback: IGZLResultCallback<GZLCheckResult<Any>>?
    ): CheckAction {
        // All the work runs off the main thread, and the caller learns the outcome only through
        // toNextCheck.
        CoroutineScope(Dispatchers.IO).launch {
            // 判断是否已经解压过
            val status: Boolean = GZLStorageManager.getOfflineCacheManager().offlineUnZipStatus
            val offlineRootDir: File = File(GZLSandboxMiniApp.getInstance().offlineSandboxManager.offlineRootDir)
            // Counts as available only when the directory exists and has at least one entry.
            val offlineRootDirAvailable: Boolean =
                offlineRootDir.exists() && offlineRootDir.isDirectory && !offlineRootDir.listFiles().isNullOrEmpty()
            // Extraction runs when either condition fails, so a set flag with an emptied directory
            // still re-extracts.
            if (!status || !offlineRootDirAvailable) {
                // 从assets 中拿到离线包的zip 文件，解压到指定路径中
                val inputStream = runCatching {
                    GZLWrapper.getApplication().assets.open("miniapp_offline")
                }.getOrNull()
                if (inputStream != null) {
                    try {
                        // the first 16 bytes of the asset are the IV
                        val iv = ByteArray(16)
                        // The asset holds the IV followed by the ciphertext, so this read leaves
                        // the stream at the start of the encrypted data.
                        inputStream.read(iv)
                        val ivSpec = IvParameterSpec(iv)

                        // 创建密钥
                        val skeySpec = SecretKeySpec(KEY.toByteArray(Charsets.UTF_8), "AES")

                        // 获取密码
                        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
                        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec)
                        GZLLog.i(TAG, "start decrypt offline tar file")
                        // The whole ciphertext is read into memory and decrypted in one call, so a
                        // wrong key or damaged padding surfaces here as an exception.
                        val decryptedBytes = cipher.doFinal(inputStream.readBytes())
                        GZLLog.i(TAG, "end decrypt offline tar file")

                        val srcFile = File(GZLSandboxMiniApp.getInstance().offlineSandboxManager.offlineRootDir, miniapp_offline_tar_temp_filename)
                        GZLLog.i(TAG, "delete offline root dir")
                        // The root directory is cleared before the temp file is created inside it,
                        // which is why the parent is recreated on the next line.
                        GZLSandboxMiniApp.getInstance().offlineSandboxManager.deleteAll()
                        srcFile.parentFile?.mkdirs()
                        srcFile.createNewFile()
                        // 写入新的内容
                        FileOutputStream(srcFile).use { fos ->
                            fos.write(decryptedBytes)
                        }
                        // The archive is unpacked into offlineParent rather than into the root
                        // directory that holds the temp file.
                        val isUnPackTar = GZLWrapper.unTargzFile(
                            srcFile.path,
                            GZLSandboxMiniApp.getInstance().offlineSandboxManager.offlineParent
                        )

                        // The flag is persisted only on success, so a failed unpack is retried on
                        // the next check.
                        if (isUnPackTar) {
                            GZLLog.i(TAG, "offline unzip success")
                            srcFile.delete()
                            GZLStorageManager.getOfflineCacheManager().updateOfflineUnZipStatus(true)
                        } else {
                            GZLLog.i(
                                TAG,
                                "offline unzip failed"
                            )
                            GZLOfflineTrackUtils.eventUnzipFailed(builder.miniAppId)
                            toNextCheck(builder, callback)
                            return@launch
                        }
                    } catch (e: Exception) {
                        // Any failure from asset read to write is logged and tracked, and the
                        // check passes on without loading offline info.
                        GZLLog.w(TAG, "offline can not write: ${e.message}")
                        GZLOfflineTrackUtils.eventUnzipFailed(builder.miniAppId, e.message)
                        toNextCheck(builder, callback)
                        return@launch
                    } finally {
                        // The stream is closed on every outcome, and a failing close is ignored.
                        runCatching { inputStream.close() }
                    }

                } else {
                    GZLLog.i(TAG, "no offline tar file")
                    toNextCheck(builder, callback)
                    return@launch
                }
            }

            // Both values come from before extraction, so when the flag was unset but the
            // directory already had files, this returns even if extraction just ran, and offline
            // info is not loaded on this pass.
            if (!status && offlineRootDirAvailable) {
                toNextCheck(builder, callback)
                return@launch
            }

            var localOfflineBean =
                GZLStorageManager.getOfflineCacheManager().offlineInfo
            // With no cached bean, the file is parsed before going on; with one, the cached bean
            // is used now and a reload refreshes the cache in the background for later checks.
            if (localOfflineBean == null) {
                localOfflineBean = loadOffline()
            } else async {
                loadOffline()
            }
            if (localOfflineBean == null || localOfflineBean.miniprograms.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    toNextCheck(builder, callback)
                }
                return@launch
            }

            val entryCode = builder.miniApp?.entryCode
            // An entry code, when present and mapped, overrides the mini-app id on the builder
            // before the lookup below.
            if (!TextUtils.isEmpty(entryCode)) {
                // 如果传递entrycode ，需要找到对应的miniappid
                val miniAppId: String? =
                    localOfflineBean.entrycodeMapping?.get(entryCode)
                miniAppId?.let {
                    builder.miniApp?.miniAppId = it
                }
            }
            // 如果离线包没有缓存当前小程序，继续往下分发
            if (localOfflineBean.miniprograms?.containsKey(builder.miniAppId) != true) {
                withContext(Dispatchers.Main) {
                    toNextCheck(builder, callback)
                }
                return@launch
            }
            // Only entry codes with no existing config are registered, so configs already set are
            // kept.
            localOfflineBean.entrycodeMapping?.forEach {
                if (GZLCodeConfig.mapCodeConfigs?.get(it.key) == null) {
                    GZLCodeConfig.setCodeConfig(it.key, CodeConfigInfo().apply {
                        this.miniprogramId = it.value
                        this.entranceCode = it.key
                        this.miniprogramPath =
                            localOfflineBean?.miniprograms?.get(it.value)?.miniprogram?.pagePath
                    })
                }
            }
            // The JS SDK and container i18n sources are always copied first, and the list order is
            // the copy order.
            val copySourceArr = mutableListOf<AbsGZLOfflineSourceManager>(GZLOfflineJSSDKSource(localOfflineBean), GZLOfflineContainerI18n(localOfflineBean))
            if (isWidget(builder)) {
                copySourceArr.add(GZLOfflineWidget(builder.miniAppId, localOfflineBean))
            } else {
                copySourceArr.add(GZLOfflineMiniProgram(builder.miniAppId, localOfflineBean))
                if (isPanel(builder)) {
                    copySourceArr.add(
                        GZLOfflineI18nPanel(
                            builder.miniAppId,
                            localOfflineBean,
                            builder.productId,
                            builder.timestamp
                        )
                    )
                } else {
                    copySourceArr.add(GZLOfflineI18n(builder.miniAppId, localOfflineBean))
                }
                localOfflineBean.miniprograms?.get(builder.miniAppId)?.miniprogram?.functionalPages?.forEach {
                    // A functional page with no entry code uses its own appId; otherwise its id
                    // comes from the entry code mapping, and a page whose id resolves empty is
                    // skipped.
                    val localOfflineFunctionId = if (it.value.entryCode.isNullOrEmpty()) {
                        it.value.appId
                    } else {
                        localOfflineBean.entrycodeMapping?.get(it.value.entryCode)
                    }
                    if (!localOfflineFunctionId.isNullOrEmpty()) {
                        copySourceArr.add(GZLOfflineFunction(localOfflineFunctionId, localOfflineBean))
                        copySourceArr.add(GZLOfflineFunctionI18n(localOfflineFunctionId,  localOfflineBean))
                    }
                }

            }
            // stop copying at the first source that fails
            kotlin.run outside@{
                // Only GZLOfflineException is caught, so a failure stops the remaining copies but
                // still reaches toNextCheck below.
                copySourceArr.forEach {
                    try {
                        it.copySource()
                    } catch (e: GZLOfflineException) {
                        GZLLog.w(TAG, e.message)
                        GZLOfflineTrackUtils.eventLoadFailed(builder.miniAppId, e.message)
                        return@outside
                    }
                }
            }
            // The chain goes on whether every copy succeeded or one failed partway.
            withContext(Dispatchers.Main) {
                toNextCheck(builder, callback)
            }
        }
        // Tells the caller the result arrives later through the callback.
        return CheckAction.WAITING
    }

    /**
     * A builder without a miniApp is treated as a widget load.
     */
    private fun isWidget(checkBuilder: CheckBuilder): Boolean {
        return checkBuilder.miniApp == null
    }

    /**
     * The decision comes from the extra id, the group id and the app's dev type; a null miniApp
     * passes a null dev type.
     */
    private fun isPanel(checkBuilder: CheckBuilder): Boolean {
        return GZLPanelUtils.isPanel(checkBuilder.extraId, checkBuilder.groupId, checkBuilder.miniApp?.devType)
    }

    /**
     * Reads offline_info.json from offlineParent, stores the parsed bean in the offline cache and
     * returns it; on an IO or JSON error, or a null parse, it returns null and the cache keeps its
     * old value.
     */
    private fun loadOffline(): GZLOfflineInfoBean? {
        var localOfflineBean: GZLOfflineInfoBean? = null
        try {
            val infoFile = File(
                GZLSandboxMiniApp.getInstance().offlineSandboxManager.offlineParent,
                INFO_JSON_NAME
            )
            val `is` = InputStreamReader(
                FileInputStream(infoFile),
                Charsets.UTF_8
            )
            val reader = JSONReader(`is`)
            try {
                // The streaming JSONReader maps the whole top-level object onto
                // GZLOfflineInfoBean.
                reader.readObject(GZLOfflineInfoBean::class.java)?.let {
                    GZLStorageManager.getOfflineCacheManager().updateOfflineInfo(it)
                    localOfflineBean = it
                }
            } finally {
                `is`.close()
            }
        } catch (e: IOException) {
            GZLLog.w(TAG, "io error : ${e.message}")
        } catch (e: JSONException) {
            GZLLog.e(TAG, "error json")
        }
        return localOfflineBean
    }
}
