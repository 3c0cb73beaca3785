/*
 * Builds a single video caching proxy on first request and returns that same instance afterwards.
 * It stores files in the cache folder named by CachesUtil.VIDEO, capped at 1024L*1024*1024 =
 * 1,073,741,824 bytes.
 */
package com.ty.treeow.utlis

import com.danikula.videocache.HttpProxyCacheServer
import com.ty.treeow.SLApplication

object HttpProxyCacheUtil {
    private var videoProxy: HttpProxyCacheServer? = null

    fun getVideoProxy(): HttpProxyCacheServer {
        if (videoProxy == null) {
            videoProxy = HttpProxyCacheServer.Builder(SLApplication.application)
                .cacheDirectory(CachesUtil.getMediaCacheFile(CachesUtil.VIDEO))
                .maxCacheSize(1024L * 1024 * 1024) //设置最大缓存
                .fileNameGenerator(CacheFileNameGenerator()) //设置缓存文件名生成器
                .build()
        }
        // Not null here, since the branch above assigns the field whenever it is null.
        return videoProxy!!
    }
}
