/*
 * Wraps the callback-based recommendation calls of the scene service's recommendService() as
 * suspend functions. Each call resumes its coroutine with the callback's result, or with an
 * Exception built from the error message. Every call takes its relation id from
 * RelationUtil.getRelationId(), not from the relationId argument. The two refresh methods push
 * fetched lists into a state flow that observers read through recommendListData, and the fetches
 * behind them are spaced at least FLOW_CONTROL milliseconds apart through per-path timestamps. The
 * other getters return results directly and are not throttled, apart from getRecommendAll, which
 * shares the throttled path.
 */
package com.calverex.smart.scene.repository.repository

import android.os.SystemClock
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.ext.ProductUrl
import com.calverex.smart.scene.model.ext.PublicProductUrl
import com.calverex.smart.scene.model.recommend.AIGCRecommendScene
import com.calverex.smart.scene.model.recommend.AIGCRecommendSceneAddResult
import com.calverex.smart.scene.repository.api.RecommendRepository
import com.calverex.smart.scene.repository.util.RelationUtil
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * One instance per injection scope, so the flows and throttle timestamps below are shared by every
 * caller that receives it.
 */
@Singleton
internal class DefaultRecommendRepository @Inject constructor(
    private val sceneService: ISceneService,
) : RecommendRepository {

    /**
     * Starts as an empty list, and only refreshRecommendAll and refreshUnifiedRecommendAll write
     * to it. As a StateFlow it replays the latest list to new collectors and skips emissions equal
     * to the current value.
     */
    private val _recommendListData: MutableStateFlow<List<RecommendScene>> = MutableStateFlow(listOf())
    /**
     * Exposes the state flow as a read-only Flow so callers cannot emit into it.
     */
    override val recommendListData: Flow<List<RecommendScene>>
        get() = _recommendListData

    @Deprecated(message = "The business is offline and services are no longer provided.")
    private val _collectListData: MutableStateFlow<List<RecommendScene>> = MutableStateFlow(listOf())
    /**
     * Only refreshCollectAll writes to the backing flow, and it only emits an empty list, so
     * collectors never see any other value.
     */
    @Deprecated(message = "The business is offline and services are no longer provided.")
    override val collectListData: Flow<List<RecommendScene>>
        get() = _collectListData

    /**
     * Elapsed-realtime millis of the last getRecommendList request. The value 0 means no request
     * has been made yet, which lets the first call go through without waiting.
     */
    private var recommendRequireTs = AtomicLong(0L)
    /**
     * For getUnifiedRecommendList this holds the earliest time the next request may start, which
     * can lie in the future while a caller waits.
     */
    private var unifiedRecommendRequireTs = AtomicLong(0L)

    /**
     * Returns true at once without contacting the service.
     */
    @Deprecated(message = "There is no need to call it from 5.10.0 onwards, it will be discarded and the call will be invalid.")
    override suspend fun requireRecommendMatchTwo(relationId: Long?): Boolean {
        return true
    }

    /**
     * Goes through the throttled getRecommendList, so back-to-back calls here and to
     * refreshRecommendAll share one timestamp and may wait up to FLOW_CONTROL ms.
     */
    override suspend fun getRecommendAll(relationId: Long?): List<RecommendScene> {
        return getRecommendList(RelationUtil.getRelationId())
    }

    /**
     * The callback must fire exactly once: suspendCoroutine never resumes if it doesn't fire, and
     * a second resume throws IllegalStateException. A null success result becomes an empty list.
     */
    override suspend fun getRecommendsByDevice(relationId: Long?, deviceId: String?, size: Int): List<RecommendScene> =
        suspendCoroutine { continuation ->
            sceneService.recommendService().getRecommendsByDevice(RelationUtil.getRelationId(), deviceId, size, object : IResultCallback<List<RecommendScene>> {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    // Only the message is kept and errorCode is dropped; a null message gives an
                    // Exception with no message.
                    continuation.resumeWithException(Exception(errorMessage))
                }

                override fun onSuccess(result: List<RecommendScene>?) {
                    continuation.resume(result ?: listOf())
                }
            })
        }

    /**
     * The service returns results keyed by device, and only the entry for deviceId is returned.
     */
    override suspend fun getAIGCRecommendsByDevice(relationId: Long?, deviceId: String?, size: Int?, from: String?, recommendSource: String?): List<AIGCRecommendScene.RecommendSceneData> =
        suspendCoroutine { continuation ->
            sceneService.recommendService().getRecommendsByDevices(RelationUtil.getRelationId(), deviceId, size, from = from, recommendSource = recommendSource, callback = object : IResultCallback<AIGCRecommendScene> {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(Exception(errorMessage))
                }

                override fun onSuccess(result: AIGCRecommendScene?) {
                    // When result is null or holds no entry for deviceId, an empty list is
                    // returned; otherwise the entry is cast to the element list type.
                    continuation.resume(((result?.get(deviceId)) ?: listOf()) as List<AIGCRecommendScene.RecommendSceneData>)
                }
            })
        }

    /**
     * Passes the service's result through as is, so null is possible on success.
     */
    override suspend fun addAIGCDeviceRecommendScene(relationId: Long?, deviceId: String?, templateId: String?): AIGCRecommendSceneAddResult? =
        suspendCoroutine { continuation ->
            sceneService.recommendService().addRecommendScene(RelationUtil.getRelationId(), deviceId, templateId, object : IResultCallback<AIGCRecommendSceneAddResult> {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(Exception(errorMessage))
                }

                override fun onSuccess(result: AIGCRecommendSceneAddResult?) {
                    continuation.resume(result)
                }
            })
        }

    /**
     * templateIds is a single string handed to the service unchanged, and the Boolean from the
     * callback is returned as is.
     */
    override suspend fun batchAddAIGCDeviceRecommendScenes(relationId: Long?, deviceId: String?, templateIds: String?): Boolean =
        suspendCoroutine { continuation ->
            sceneService.recommendService().batchAddRecommendScenes(RelationUtil.getRelationId(), deviceId, templateIds, object : IResultCallback<Boolean> {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(Exception(errorMessage))
                }

                override fun onSuccess(result: Boolean) {
                    continuation.resume(result)
                }
            })
        }

    /**
     * A null success result is returned as null, not converted.
     */
    override suspend fun requestRecommendDetail(relationId: Long?, sceneId: String?): RecommendScene? =
        suspendCoroutine { continuation ->
            sceneService.recommendService().requestRecommendDetail(RelationUtil.getRelationId(), sceneId, object : IResultCallback<RecommendScene?> {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(Exception(errorMessage))
                }

                override fun onSuccess(result: RecommendScene?) {
                    continuation.resume(result)
                }
            })
        }

    @Deprecated(message = "not recommend to use", replaceWith = ReplaceWith("refreshUnifiedRecommendAll(relationId, source, size, withAdded, devId)"))
    override suspend fun refreshRecommendAll(relationId: Long?) {
        // Replaces the list in recommendListData with a fresh getRecommendList fetch. If the fetch
        // throws, nothing is emitted and the exception reaches the caller.
        _recommendListData.emit(getRecommendList(RelationUtil.getRelationId()))
    }

    /**
     * Works like refreshRecommendAll but through the separately throttled unified fetch, so the
     * two refresh paths don't delay each other.
     */
    override suspend fun refreshUnifiedRecommendAll(relationId: Long?, source: String?, size: Int, withAdded: Boolean, devId: String?) {
        _recommendListData.emit(
            getUnifiedRecommendList(RelationUtil.getRelationId(), source, size, withAdded, devId)
        )
    }

    /**
     * Makes no service call.
     */
    @Deprecated(message = "The business is offline and services are no longer provided.")
    override suspend fun refreshCollectAll(relationId: Long?) {
        _collectListData.emit(listOf())
    }

    private suspend fun getRecommendList(relationId: Long): List<RecommendScene> {
        L.d(TAG, "getRecommendList invoked.")
        // Keeps successive requests at least FLOW_CONTROL ms apart.
        if (!recommendRequireTs.compareAndSet(0L, SystemClock.elapsedRealtime())) {
            // Reached only after the first request, once the timestamp is non-zero. Example: last
            // request at 10000 and now 11000 give a delta of 1000, so the call waits 2000 ms.
            val delta = SystemClock.elapsedRealtime() - recommendRequireTs.get()
            if (delta in 1..FLOW_CONTROL) {
                delay(FLOW_CONTROL - delta)
                L.i(TAG, "getRecommendList traffic flow control, delay: ${FLOW_CONTROL - delta} done.")
            }
            // The timestamp is taken after any wait, so it marks when this request actually
            // starts.
            recommendRequireTs.set(SystemClock.elapsedRealtime())
        }
        // The fetch itself starts only after the wait, so the stored timestamp and the request
        // line up.
        return suspendCoroutine { continuation ->
            sceneService.recommendService().getRecommendAll(relationId, object : IResultCallback<List<RecommendScene>> {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(Exception(errorMessage))
                }

                override fun onSuccess(result: List<RecommendScene>?) {
                    continuation.resume(result ?: listOf())
                }
            })
        }
    }

    private suspend fun getUnifiedRecommendList(relationId: Long, source: String?, size: Int, withAdded: Boolean, devId: String?): List<RecommendScene> {
        L.d(TAG, "getUnifiedRecommendList invoked.")
        val invokeMillis = SystemClock.elapsedRealtime()
        // Reserves the next slot before waiting so concurrent callers queue behind it.
        if (!unifiedRecommendRequireTs.compareAndSet(0L, invokeMillis)) {
            // delta can be negative when an earlier caller has reserved a slot in the future, and
            // then it still lands in the waiting branch.
            val delta = invokeMillis - unifiedRecommendRequireTs.get()
            if (delta <= FLOW_CONTROL) {
                // Example: a slot at 10000 and a call at 11000 give a delta of 1000, so the slot
                // moves to 13000 and this call waits 2000 ms. A second call at 11500 then sees a
                // delta of -1500, reserves 16000 and waits 4500 ms, starting after the first.
                unifiedRecommendRequireTs.set(invokeMillis + (FLOW_CONTROL - delta))
                delay(FLOW_CONTROL - delta)
                L.i(TAG, "getUnifiedRecommendList traffic flow control, delay: ${FLOW_CONTROL - delta} done.")
            } else {
                // More than FLOW_CONTROL ms has passed, so the request goes out at once and
                // becomes the new reference point.
                unifiedRecommendRequireTs.set(SystemClock.elapsedRealtime())
            }
        }
        // The fixed comma-separated string is passed to the service unchanged, alongside the
        // caller's filters.
        return suspendCoroutine { continuation ->
            sceneService.recommendService().getUnifiedRecommendAll(
                relationId, source, size, withAdded, devId, "linkage,warning,energy",
                object : IResultCallback<List<RecommendScene>> {
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                    override fun onSuccess(result: List<RecommendScene>?) {
                        continuation.resume(result ?: listOf())
                    }
                })
        }
    }

    /**
     * Not throttled: each call goes straight to the service through getHomeRecommendList.
     */
    override suspend fun getHomeRecommend(relationId: Long?): List<RecommendScene> {
        return getHomeRecommendList(RelationUtil.getRelationId())
    }

    /**
     * Takes a numeric recommendId, while dislikeRecommend takes a string id plus a source.
     */
    @Deprecated(message = "not recommend to use", replaceWith = ReplaceWith("dislikeRecommend(relationId, recommendId, recommendSource)"))
    override suspend fun unlikeRecommend(relationId: Long?, recommendId: Long): Boolean = suspendCoroutine { continuation ->
        sceneService.recommendService().unlikeRecommend(RelationUtil.getRelationId(), recommendId, object : IResultCallback<Boolean> {
            override fun onError(errorCode: String?, errorMessage: String?) {
                continuation.resumeWithException(Exception(errorMessage))
            }

            override fun onSuccess(result: Boolean) {
                continuation.resume(result)
            }
        })
    }

    /**
     * The Boolean from the callback is returned unchanged, and a service error surfaces as an
     * exception instead of false.
     */
    override suspend fun dislikeRecommend(relationId: Long?, recommendId: String?, recommendSource: String?): Boolean = suspendCoroutine { continuation ->
        sceneService.recommendService().dislikeRecommend(RelationUtil.getRelationId(), recommendId, recommendSource, object : IResultCallback<Boolean> {
            override fun onError(errorCode: String?, errorMessage: String?) {
                continuation.resumeWithException(Exception(errorMessage))
            }

            override fun onSuccess(result: Boolean) {
                continuation.resume(result)
            }
        })
    }

    /**
     * getProductUrl and getOemProductUrl differ only in the service call and result type
     * (PublicProductUrl vs ProductUrl); both may return null on success.
     */
    override suspend fun getProductUrl(relationId: Long?, productId: String?, countryCode: String?): PublicProductUrl? =
        suspendCoroutine { continuation ->
            sceneService.recommendService().getProductUrl(RelationUtil.getRelationId(), productId, countryCode, object : IResultCallback<PublicProductUrl> {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(Exception(errorMessage))
                }

                override fun onSuccess(result: PublicProductUrl?) {
                    continuation.resume(result)
                }
            })
        }

    override suspend fun getOemProductUrl(relationId: Long?, productId: String?, countryCode: String?): ProductUrl? =
        suspendCoroutine { continuation ->
            sceneService.recommendService().getOemProductUrl(RelationUtil.getRelationId(), productId, countryCode, object : IResultCallback<ProductUrl> {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(Exception(errorMessage))
                }

                override fun onSuccess(result: ProductUrl?) {
                    continuation.resume(result)
                }
            })
        }

    /**
     * Used by getHomeRecommend; a null success result becomes an empty list.
     */
    private suspend fun getHomeRecommendList(relationId: Long): List<RecommendScene> {
        return suspendCoroutine { continuation ->
            sceneService.recommendService().getHomeRecommend(relationId, object : IResultCallback<List<RecommendScene>> {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(Exception(errorMessage))
                }

                override fun onSuccess(result: List<RecommendScene>?) {
                    continuation.resume(result ?: listOf())
                }
            })
        }
    }

    companion object {
        const val TAG = "DefaultRecommendRepository"
        /**
         * Minimum spacing between throttled recommendation requests, in milliseconds (3000).
         */
        const val FLOW_CONTROL = 3 * 1000
    }
}
