/*
 * Helpers around the Fresco image pipeline that load a bitmap from a URL and clear cached built-in
 * scene icons. There are two loaders: an asynchronous one that checks the memory bitmap cache
 * before decoding, and a blocking one that checks the pipeline for a cached image under a cache
 * key. Each bitmap either loader hands out is an immutable copy, so it outlives the pipeline
 * reference it came from. Icon eviction runs at most once per process. The version check keeps the
 * last seen app version code in global preferences, so it reports a change only once per new
 * version.
 */
package com.calverex.smart.scene.business.util

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat
import com.facebook.common.references.CloseableReference
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.util.UriUtil
import com.facebook.datasource.DataSource
import com.facebook.datasource.DataSources
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.core.ImagePipeline
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.extensions.getBatchControlAction
import com.calverex.smart.scene.business.extensions.getArmedStateAction
import com.calverex.smart.scene.business.extensions.getAIAction
import com.calverex.smart.scene.business.extensions.defaultConditionMap
import com.calverex.smart.scene.business.extensions.defaultStatusConditionsMap
import com.calverex.smart.scene.business.extensions.generateConstructActionList
import com.calverex.smart.scene.model.action.ActionItem
import java.util.concurrent.atomic.AtomicBoolean

object FrescoUtils {

    // 标识：是否已经清除过场景图标的缓存。AtomicBoolean 保证线程安全。
    private val isCacheEvicted = AtomicBoolean(false)


    /**
     * Returns without calling either callback when no request can be built from the URL; onFail
     * defaults to doing nothing.
     */
    fun downloadCachedBitmap(context: Context, url: String, onSuccess: (Bitmap) -> Unit, onFail: () -> Unit = {}) {
        val imageRequest = ImageRequest.fromUri(url) ?: return
        val imagePipeline = Fresco.getImagePipeline()

        /**
         * 先查内存中的 Bitmap 缓存
         * 未命中就下载并解码图片
         * */
        val dataSource = imagePipeline.fetchImageFromBitmapCache(imageRequest, context)
        try {
            // A cache-only data source has its answer at once, so a null result means a miss and
            // falls through to the decode branch. On a hit, onSuccess runs on the caller's thread
            // before this returns, and a non-bitmap image calls onFail.
            dataSource.result?.use { ref ->
                val image = ref.get()
                if (image is CloseableBitmap) {
                    // The copy is taken inside use, because the pipeline may reuse or recycle the
                    // underlying bitmap once the reference closes.
                    onSuccess(image.underlyingBitmap.let { it.copy(it.config, false) })
                    return
                }
                onFail()
            } ?: run {
                val remoteDataSource = imagePipeline.fetchDecodedImage(imageRequest, context)
                // With the immediate UI executor, the callbacks run at once if the result arrives
                // on the main thread and are posted to it otherwise, so on a miss the callbacks
                // always run on the main thread after this method returns.
                remoteDataSource.subscribe(object : BaseBitmapDataSubscriber() {
                    override fun onNewResultImpl(bitmap: Bitmap?) {
                        if (bitmap != null) {
                            // The bitmap passed here is only valid during this call, hence the
                            // copy.
                            onSuccess(bitmap.copy(bitmap.config, false))
                        } else {
                            onFail()
                        }
                    }

                    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                        onFail()
                    }
                }, UiThreadImmediateExecutorService.getInstance())
            }
            return
        } finally {
            // Runs on every path, hit or miss, and closes only the cache-lookup source.
            dataSource.close()
        }
    }

    /**
     * Blocks the calling thread and returns null when the image is not a bitmap (for example an
     * animated image).
     */
    @Throws(Throwable::class)
    fun downloadCachedBitmapSync(context: Context, url: String): Bitmap? {
        val imageUri = Uri.parse(url)
        val imageRequest: ImageRequest =
            ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setProgressiveRenderingEnabled(true)
                .build()

        // 1. 使用 DefaultCacheKeyFactory 获取 CacheKey（用于查找）
        val cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, context)

        // 2. 同步检查缓存
        if (!Fresco.getImagePipeline().hasCachedImage(cacheKey)) {
            // --- A. 缓存未命中（需要下载/解码） ---

            val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context)

            try {
                // 同步等待结果（会阻塞当前线程）
                val result = DataSources.waitForFinalResult(dataSource)
                (result as? CloseableReference<CloseableImage?>)?.use { ref ->
                    val closeableImage = ref.get()
                    // 解码成功，返回 Bitmap
                    return if (closeableImage is CloseableBitmap) {
                        closeableImage.underlyingBitmap.let { it.copy(it.config, false) }
                    } else {
                        // 非 Bitmap 类型（如 GIF），返回 null
                        null
                    }
                }
            } finally {
                // Closing the source releases the pipeline's hold on the request once the copy, if
                // any, has been made.
                dataSource.close()
            }
            // 如果解码失败或返回类型不对，返回 null
            return null

        } else {
            // --- B. 缓存命中（直接使用已解码的图片） ---

            L.d("FrescoUtils", "use cache, key: $cacheKey, url: $url")
            // Evaluates to null when the pipeline returns no reference for the key.
            return Fresco.getImagePipeline().getCachedImage(cacheKey)?.use { ref ->
                // 获取缓存中已解码的图片
                val cachedImage = ref.get()

                return if (cachedImage is CloseableBitmap) {
                    // 返回 CloseableBitmap 持有的底层 Bitmap
                    cachedImage.underlyingBitmap.let { it.copy(it.config, false) }
                } else {
                    // 非 Bitmap 类型 (例如 GIF)，返回 null
                    null
                }
            }
        }
    }

    /**
     * 清除场景内置图标资源 URI 的缓存，每个进程只执行一次。
     */
    fun evictSceneUriImage() {
        // Only the first caller flips the flag and runs the eviction; every later or concurrent
        // call does nothing, even if an earlier run threw part way.
        if (isCacheEvicted.compareAndSet(false, true)) {
            val imagePipeline = Fresco.getImagePipeline()
            // --- 收集并清除所有硬编码的应用内 URI ---
            defaultConditionMap.values.forEach {
                // Resource IDs are turned into resource URIs, so eviction matches entries that
                // were loaded through those same URIs.
                val uri = UriUtil.getUriForResourceId(it.conditionIcon)
                evictFromCache(imagePipeline, uri)
            }
            defaultStatusConditionsMap.values.forEach {
                val uri = UriUtil.getUriForResourceId(it.conditionIcon)
                evictFromCache(imagePipeline, uri)
            }
            mutableListOf<ActionItem>().apply {
                addAll(generateConstructActionList(true, null))
                add(getBatchControlAction(true, false))
                add(getArmedStateAction(true, false))
                add(getAIAction(true))
            }.forEach {
                val uri = UriUtil.getUriForResourceId(it.actionIcon)
                evictFromCache(imagePipeline, uri)
            }
            val context = MicroContext.getApplication()
            arrayListOf(
                "scene_ic_member_avatar",
                "scene_ic_manual_icon",
                "scene_ic_lightscene",
                "scene_ic_automation",
                "scene_ic_device_group",
                "scene_ic_message",
                "scene_ic_phone",
                "scene_ic_sms",
                "scene_ic_shopping_cart",
                "scene_ic_sort",
            ).mapNotNull {
                // getIdentifier returns 0 for a name with no drawable in this package, and such
                // names are dropped here.
                val resId = context.resources.getIdentifier(it, "drawable", context.packageName)
                if (resId != 0) resId else null
            }.forEach {
                evictFromCache(imagePipeline, UriUtil.getUriForResourceId(it))
            }
        }
    }

    private fun evictFromCache(imagePipeline: ImagePipeline, uri: Uri) {
        L.d("FrescoUtils", "evict uri{ $uri } from Cache.")
        // Removes the URI's entries from the pipeline's memory and disk caches.
        imagePipeline.evictFromCache(uri)
    }

    /**
     * 检查版本信息，以便确定是否需要清除缓存
     */
    fun checkVersionChange(): Boolean {
        // The stored value is updated only when a change is reported. For example, stored 41 and
        // current 42 saves 42 and returns true, and the next call sees 42 equal to 42 and returns
        // false.
        val context = MicroContext.getApplication()
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val currentVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo)

            val lastVersionCode = getVersionCode(context)

            // A current code of 0 never counts as a change and is not saved.
            return if (currentVersionCode != 0L && currentVersionCode != lastVersionCode) {
                // 版本变更，保存当前版本并返回 true
                saveLastVersionCode(context, currentVersionCode)
                true
            } else {
                // 版本未变化，返回 false
                false
            }

        } catch (e: PackageManager.NameNotFoundException) {
            // If the package info cannot be found, the error is logged and no change is reported.
            L.e("FrescoUtils", e.message, e)
            return false
        }
    }

    /**
     * Read through the same key that saveLastVersionCode writes; the context argument is not used.
     */
    private fun getVersionCode(context: Context) = ThingSecurityPreferenceGlobalUtil.getLong(VERSION_CODE)

    private fun saveLastVersionCode(context: Context, versionCode: Long) {
        ThingSecurityPreferenceGlobalUtil.set(VERSION_CODE, versionCode)
    }

    private const val VERSION_CODE = "scene_fresco_version_code"
}
