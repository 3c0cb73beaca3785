/*
 * Returns a named folder under the app's internal cache directory and creates it, with any missing
 * parent folders, on first use.
 */
package com.ty.treeow.utlis

import android.util.Log
import com.ty.treeow.SLApplication
import java.io.File

object CachesUtil {

    /**
     * A mutable field, so the folder name used for video caching can be changed before the first
     * call.
     */
    @JvmField
    var VIDEO = "video"

    /**
     * 返回缓存目录下指定名称的文件夹，不存在时创建
     * @return File
     */

    @JvmStatic
    fun getMediaCacheFile(child: String): File {
        // Joins cacheDir and child with the platform separator, e.g. "video" gives
        // <cacheDir>/video.
        val mediaCachePath =
            SLApplication.application.cacheDir.absolutePath + File.separator + child
        val mediaCacheFile = File(mediaCachePath)
        if (!mediaCacheFile.exists()) {
            mediaCacheFile.mkdirs()
        }
        Log.d("VIDEO", "getMediaCacheFile ====> $mediaCachePath")
        return mediaCacheFile
    }
}
