/*
 * Reports and clears cached data kept in a fixed set of directories, plus whatever directories the
 * mini-app cache service reports. getCacheDir builds that list on first use and keeps it in
 * mCacheDirList, so getCacheSize and both clear paths work from the same list. clearCache runs
 * doClearCache on an IO thread, while clearCacheSync runs it on the caller's thread. A null
 * context makes both of them do nothing. doClearCache first collects panel pid and uiid strings to
 * protect, then deletes the unprotected files in each directory. Last, it asks the mini-app and RN
 * container services to clear their own caches.
 */
package com.calverex.smart.personal.clearcache

import android.content.Context
import android.os.Build
import android.os.Environment

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppClearCacheService
import com.calverex.smart.android.common.utils.FileUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.clearcache.api.ClearCacheService
import com.calverex.smart.panelapi.AbsRNContainerClearCacheService
import com.calverex.smart.rntab.api.AbsPanelTabService
import com.calverex.stencil.utils.StorageUtil

import java.io.File

class ClearCacheServiceImpl : ClearCacheService() {

    /**
     * Null until the first call with a non-null context; after that, the same list is returned and
     * never rebuilt.
     */
    private var mCacheDirList: MutableList<String>? = null

    override fun getCacheSize(context: Context): String {
        return StorageUtil.getStorageSizeForM(getCacheDir(context))
    }

    override fun clearCache(context: Context?) {
        context?.run {
            ThreadEnv.io().execute {
                doClearCache(context)
            }
        }
    }

    override fun clearCacheSync(context: Context?) {
        context?.run {
            doClearCache(context)
        }
    }

    private fun getCacheDir(context: Context?): MutableList<String> {
        // Returns a fresh empty list without filling the memo, so a later call with a context
        // still builds the real list.
        if (context == null) {
            return mutableListOf()
        }
        if (mCacheDirList == null) {
            mCacheDirList = mutableListOf()
            val thingCacheDirectory = StorageUtil.getThingCacheDirectory()
            mCacheDirList?.add("$thingCacheDirectory/h5")

            // 多语言的缓存文件夹
            mCacheDirList?.add("$thingCacheDirectory/i18n")
            // 缓存地址
            mCacheDirList?.add(StorageUtil.getThingDeletableCacheDirectory())
            mCacheDirList?.add(
                StorageUtil.getInternalCacheDirectory(
                    context,
                    null
                ).absolutePath + "/splash"
            )
            val mPath: String
            // From Android 10 on, without legacy external storage, the app-specific Downloads
            // directory is used as the base; a null result becomes an empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && !Environment.isExternalStorageLegacy()
            ) {
                mPath = MicroContext.getApplication()
                    .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path ?: ""
            } else {
                mPath = Environment.getExternalStorageDirectory().absolutePath
            }

            val cameraDir = "$mPath/Camera/Cache/" // 相机的缓存
            mCacheDirList?.add(cameraDir)
            // If the mini-app service is not registered or returns no directories, nothing is
            // added here.
            val absMiniAppClearCacheService = (MicroContext.findServiceByInterface<Any?>(
                AbsMiniAppClearCacheService::class.java.name
            ) as AbsMiniAppClearCacheService?)?.getCacheDir()

            absMiniAppClearCacheService?.let {
                mCacheDirList?.addAll(absMiniAppClearCacheService)
            }
        }
        // Non-null here because the branch above assigns it whenever it was null.
        return mCacheDirList!!
    }

    private fun doClearCache(context: Context) {
        // 排除面板的 pid 与 uiid 相关文件
        val excludeList = mutableListOf<String>()
        // Matched by substring in deleteFile, so a pid "abc" protects any file whose absolute path
        // contains "abc" anywhere.
        var panelTabService =
            MicroServiceManager.getInstance()
                .findServiceByInterface<AbsPanelTabService?>(AbsPanelTabService::class.java.name) as AbsPanelTabService?
        panelTabService?.let {
            //pid维度
            excludeList.addAll(it.panelPids)
            //uiid维度
            excludeList.addAll(it.panelUiids)
        }
        val cacheDir = getCacheDir(context)
        // One try around the whole loop: an exception in one directory skips the remaining
        // directories, but the service clears below still run.
        try {
            cacheDir.forEach {
                deleteFile(File(it), excludeList)
            }
        } catch (exception: Exception) {
            L.e(TAG, exception.message)
        }

        val absMiniAppClearCacheService =
            (MicroContext.findServiceByInterface<Any?>(
                AbsMiniAppClearCacheService::class.java.name
            ) as AbsMiniAppClearCacheService?)
        absMiniAppClearCacheService?.run {
            this.clearCache()
        }

        val absRNContainerClearCacheService =
            (MicroContext.findServiceByInterface<Any?>(
                AbsRNContainerClearCacheService::class.java.name
            ) as AbsRNContainerClearCacheService?)
        absRNContainerClearCacheService?.run {
            this.clearCache()
        }
    }

    @Throws(SecurityException::class)
    private fun deleteFile(file: File?, excludeList: List<String>) {
        if (file == null){
            return;
        }
        if (!file.exists()) {
            return
        }
        if (!file.isDirectory){
            var isExcluded = false
            for (item in excludeList){
                if (file.absolutePath.contains(item)){
                    isExcluded = true
                    break
                }
            }
            if (!isExcluded){
                FileUtil.deleteFileSafely(file)
            }
            return
        }
        // A null listing, as from an unreadable directory, counts as empty, so deletion of the
        // directory itself is attempted.
        val files = file.listFiles() ?: emptyArray()
        if (files.isEmpty()){
            FileUtil.deleteFileSafely(file)
            return
        }
        for (item in files) {
            deleteFile(item, excludeList)
        }
    }


    companion object {
        const val TAG = "ClearCacheServiceImpl"
    }

}
