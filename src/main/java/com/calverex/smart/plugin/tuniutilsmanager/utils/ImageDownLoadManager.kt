/*
 * Downloads an encrypted image from the URL in the bean passed to addParams and decrypts it into a
 * per-task JPEG under the app's external pictures directory. It then rotates the image by the
 * bean's orientation, saves it, and reports through the bean's success or fail callback.
 * downloadImage does nothing until addParams has been called, and onDestroy cancels the call kept
 * in newCall.
 */
package com.calverex.smart.plugin.tuniutilsmanager.utils

import android.os.Environment

import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tuniutilsmanager.bean.ImageDownLoadBean
import com.calverex.stencil.utils.AlbumUtils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class ImageDownLoadManager(reactContext: TUNIContext) {

    /**
     * 图片保存父目录
     */
    private val parentDir: String =
        "${reactContext.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)}" +
            File.separator + "EncryptImage"

    /**
     * Holds the latest bean. A later addParams replaces it, but an already enqueued download keeps
     * the bean it captured.
     */
    private var mBean: ImageDownLoadBean? = null

    private var newCall: Call? = null

    fun addParams(bean: ImageDownLoadBean) {
        mBean = bean
    }

    /**
     * 执行下载
     */
    fun downloadImage() {
        val newBean = mBean ?: return
        val request = Request.Builder()
            .url(newBean.imagePath)
            .build()
        // Overwrites any earlier call reference, so onDestroy cancels only the newest download.
        newCall = ThingSmartNetWork.getOkHttpClient().newCall(request)
        newCall?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                //提示下载失败
                TUNIResultUtil.error(newBean.fail, TUNIPluginError.APP_NO_PERMISSION_ERROR)
            }

            override fun onResponse(call: Call, response: Response) {
                // A non-2xx response is closed and reported with the same error as a network
                // failure.
                if (!response.isSuccessful) {
                    response.close()
                    TUNIResultUtil.error(newBean.fail, TUNIPluginError.APP_NO_PERMISSION_ERROR)
                    return
                }
                val body = response.body ?: return
                //下载的图片路径
                val newDirFile = File(
                    parentDir,
                    File.separator + "image-" + newBean.taskId + ".jpg"
                )
                // Rejects a target that resolves outside parentDir. For example, taskId "../../x"
                // gives "image-../../x.jpg", whose canonical path leaves EncryptImage.
                if (!isInsideDir(newDirFile, File(parentDir))) {
                    response.close()
                    TUNIResultUtil.error(newBean.fail, TUNIPluginError.APP_NO_PERMISSION_ERROR)
                    return
                }
                body.byteStream().use {
                    //解密图片文件
                    val decryptFile = EncryptUtils.decryptFile(newBean.encryptKey, it, newDirFile)
                    //判断图片是否需要旋转
                    BitmapFactory.decodeFile(decryptFile.path).run {
                        val rotateBitmap: Bitmap = EncryptUtils.rotateBitmap(this, newBean.orientation)
                        //保存旋转后的图片
                        EncryptUtils.saveBitmapFile(rotateBitmap, decryptFile.path)
                    }
                    // The album notification runs on the UI thread, while the success callback
                    // fires on the OkHttp callback thread.
                    ThreadEnv.ui().execute {
                        //保存到相册
                        AlbumUtils.getInstance().notifyAlbum(decryptFile.path, "image/jpg")
                    }
                    //发送下载成功
                    TUNIResultUtil.success(newBean.success)
                }
            }
        })
    }


    /**
     * Canonical paths resolve ".." and symlinks first. The trailing separator stops a sibling such
     * as "EncryptImage2" from matching the "EncryptImage" prefix.
     */
    private fun isInsideDir(file: File, dir: File): Boolean {
        val dirPath = dir.canonicalPath
        val filePath = file.canonicalPath
        val prefix = if (dirPath.endsWith(File.separator)) dirPath else dirPath + File.separator
        return filePath.startsWith(prefix)
    }

    /**
     * In OkHttp, cancelling an enqueued call delivers onFailure, which then sends the fail
     * callback.
     */
    fun onDestroy() {
        // 确保Call对象存在且尚未被取消，然后取消它
        newCall?.let { call ->
            if (!call.isCanceled()) {
                call.cancel()
            }
        }
    }


}
