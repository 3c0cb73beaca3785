/*
 * Copies a camera's locally stored photos and videos from legacy external-storage folders into the
 * shared DCIM collection through MediaStoreManager. startMigrateIPCAlbum takes the current home's
 * devices with category "sp" and keeps those that still need migration. It copies each one on the
 * io thread and reports progress and completion on the ui thread. isNeedMigrateAlbum decides for
 * each device, and a device with no matching files is recorded as finished in shared preferences
 * so later checks skip it.
 */
package com.calverex.smart.ipc.localphotovideo.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.camera.base.HomeDataManagerUtil
import com.calverex.smart.camera.base.utils.FamilyManagerUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.PermissionUtils
import com.calverex.smart.camera.utils.SharedPreferencesUtil
import java.io.File

/**
 * @desc manager class of migrate album operate
 */

object AlbumMigrateManager {
    private const val TAG = "AlbumMigrateManager"
    private val mediaStoreManager = MediaStoreManager()

    /**
     * If no device needs migration, the method returns before calling either callback.
     * finishCallBack runs when the device with the last index reports completion.
     */
    fun startMigrateIPCAlbum(context: Context, progress : (String) ->Unit, finishCallBack: () -> Unit) {
        if (!isNeedMigrateIPCAlbum()) {
            return
        }
        val homeId = FamilyManagerUtils.getCurrentHomeId()
        val mHomeBean = HomeDataManagerUtil.getDataInstance()?.getHomeBean(homeId)
        // A null device or product gives a null category, so it is dropped here.
        val ipcDeviceList = mHomeBean?.deviceList?.filter {
            it?.productBean?.category == "sp"
        }
        val needMigrateAlbumList = ipcDeviceList?.filter {
            isNeedMigrateAlbum(it?.devId)
        }
        ThreadEnv.io().execute {
            needMigrateAlbumList?.forEachIndexed { index, deviceBean ->
                L.i(TAG, "${deviceBean.name}(${deviceBean.devId}) migrate album start")
                startMigrateAlbum(context, deviceBean.devId) {
                    ThreadEnv.ui().execute {
                        // The index is zero-based, so three devices report "0/3", "1/3" and "2/3".
                        progress("$index/${needMigrateAlbumList.size}")
                        L.i(TAG, "${deviceBean.name}(${deviceBean.devId}) migrate album end")
                        if (index >= (needMigrateAlbumList.size - 1)){
                            L.i(TAG,"all migrate album finish")
                            finishCallBack()
                        }
                    }
                }
            }
        }
    }


    /**
     * sum counts the matching photos and videos, and each save callback increments num.
     * finishCallBack runs once num reaches sum; for example, 2 photos and 1 video trigger it on
     * the third callback. With no matching files, sum is 0 and it is never called.
     */
    private fun startMigrateAlbum(
        context: Context,
        deviceId: String?,
        finishCallBack: () -> Unit
    ) {
        if (deviceId == null) {
            return
        }
        // The device is checked again because its state may have changed after the list was
        // filtered on the caller's thread.
        if (!isNeedMigrateAlbum(deviceId)) {
            return
        }
        val photoFileDir = getPhotoAlbumDir(deviceId)
        val photoFiles = File(photoFileDir).listFiles()?.filter {
            checkIsImageFile(it.path)
        }
        val videoFileDir = getVideoAlbumDir(deviceId)
        val videoFiles = File(videoFileDir).listFiles()?.filter {
            checkIsVideoFile(it.path)
        }
        var sum = (photoFiles?.size ?: 0) + (videoFiles?.size ?: 0)
        var num = 0
        photoFiles?.forEach {
            // Files ending in "png" in any case are saved as image/png, and jpg or jpeg files as
            // image/jpeg.
            mediaStoreManager.saveImageFileIntoDCIM(
                context, it.absolutePath,"Camera/$deviceId",
                if (it.extension.equals("png", true)) "image/png" else "image/jpeg", true
            ){ _, _ ->
                num++
                L.i(TAG, "$deviceId migrating photo :${num}/${sum}, ${it.name}")
                if (num >= sum){
                    finishCallBack()
                }
            }
        }
        videoFiles?.forEach {
            // Videos go under "Camera/Thumbnail/<deviceId>", a separate folder from the photos.
            mediaStoreManager.saveVideoFileIntoDCIM(
                context,
                it.absolutePath,
                "Camera/Thumbnail/$deviceId",
                "video/mp4",
                true
            ){_, _ ->
                num++
                L.i(TAG, "$deviceId migrating video :${num}/${sum}, ${it.name}")
                if (num >= sum){
                    finishCallBack()
                }
            }
        }
    }

    fun cancelMigrateAlbum() {
        mediaStoreManager.cancelAllTask()
    }


    fun getPhotoAlbumDir(devId: String): String {
        return "${Environment.getExternalStorageDirectory().absolutePath}/Camera/${devId}"
    }

    fun getVideoAlbumDir(devId: String): String {
        return "${Environment.getExternalStorageDirectory().absolutePath}/Camera/Thumbnail/${devId}"
    }

    /**
     * Returns false for a null id, a finished device, API below 30, no legacy storage view, or no
     * storage permission. Otherwise it returns whether any matching file exists.
     */
    fun isNeedMigrateAlbum(deviceId: String?): Boolean {
        if (deviceId == null) {
            return false
        }
        if (isFinishedMigrateAlbum(deviceId)) {
            return false
        }
        // On API 30 and above, the legacy folders can only be listed while the app keeps the
        // legacy storage view.
        if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageLegacy()) {
            if (!PermissionUtils.hasStoragePermission()) {
                return false
            }
            val photoFileDir = getPhotoAlbumDir(deviceId)
            val isNeedMigratePhoto = File(photoFileDir).listFiles()?.any {
                checkIsImageFile(it.path)
            } ?: false
            if (isNeedMigratePhoto) {
                return true
            }
            val videoFileDir = getVideoAlbumDir(deviceId)
            // This is reached only when no photo matched, so a device with no matching files at
            // all is marked finished.
            val isNeedMigrateVideo = File(videoFileDir).listFiles()?.firstOrNull {
                checkIsVideoFile(it.path)
            } != null
            if (!isNeedMigrateVideo){
                finishMigrateAlbum(deviceId)
            }
            return isNeedMigrateVideo
        }
        return false
    }

    /**
     *
     * @return 需要迁移IPC相册吗
     */
    fun isNeedMigrateIPCAlbum(): Boolean {
        val homeId = FamilyManagerUtils.getCurrentHomeId()
        val mHomeBean = HomeDataManagerUtil.getDataInstance()?.getHomeBean(homeId)
        // If the home or its device list is missing, the result is false.
        val ipcDevices = mHomeBean?.deviceList?.filter {
            it?.productBean?.category == "sp"
        } ?: return false
        return ipcDevices.any {
            isNeedMigrateAlbum(it.devId)
        }
    }

    private fun finishMigrateAlbum(devId: String?) {
        if (TextUtils.isEmpty(devId)) {
            return
        }
        // The preference key has the form "<devId>_migrateAlbum".
        SharedPreferencesUtil.set("${devId}_migrateAlbum", true)
    }

    private fun isFinishedMigrateAlbum(devId: String?): Boolean {
        // An empty or null id counts as already finished, so it is never migrated.
        if (TextUtils.isEmpty(devId)) {
            return true
        }
        return SharedPreferencesUtil.get("${devId}_migrateAlbum")
    }

    private fun checkIsImageFile(fileName: String): Boolean {
        // The text after the last dot is lowercased, so "/Camera/x/IMG_1.JPG" gives "jpg". A path
        // with no dot is compared whole.
        val fileEnd = fileName.substring(fileName.lastIndexOf(".") + 1).lowercase()
        return "jpeg" == fileEnd
                || "png" == fileEnd
                || "jpg" == fileEnd
    }

    private fun checkIsVideoFile(fileName: String): Boolean {
        val fileEnd = fileName.substring(fileName.lastIndexOf(".") + 1).lowercase()
        return "mp4" == fileEnd
    }
}
