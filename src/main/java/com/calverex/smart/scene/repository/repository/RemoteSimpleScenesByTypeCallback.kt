/*
 * Handles one page of scenes of a single type. The page is cached under that type only when it is
 * known to hold every scene of the type. The coroutine is then resumed with the page's items, or
 * with an empty list when the response or its items are null.
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.FusionPageNormalScenes
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.util.CacheLoaderUtil
import kotlin.coroutines.Continuation

internal class RemoteSimpleScenesByTypeCallback(
    private val sceneType: Int,
    private val pageSize: Int?,
    private val page: Int?,
    private val relationId: Long?,
    private val continuation: Continuation<Result<List<NormalScene>>>
) : IResultCallback<FusionPageNormalScenes?> {
    override fun onSuccess(result: FusionPageNormalScenes?) {
        L.d(
            "DefaultScenePedestalRepository",
            "getRemoteSimpleScenesByType: $sceneType, totalCount: ${result?.totalCount}"
        )
        // Caching needs a page size, page index 0, and a page size at least the total count, where
        // a missing total counts as 0. With pageSize 20, a totalCount of 15 is cached and 25 is
        // not, and a null page is never cached.
        if (pageSize != null && (page == 0)
            && (pageSize!!.toLong() >= (result?.totalCount ?: 0L))
        ) {
            CacheLoaderUtil.cacheSceneJsonByType(
                relationId,
                sceneType,
                result?.datas
            )
            L.i(
                "DefaultScenePedestalRepository",
                "getRemoteSimpleScenesByType, sceneType: $sceneType result cached succeed."
            )
        }

        continuation.resumeWith(kotlin.Result.success(Result.Success(result?.datas ?: emptyList())))
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        continuation.resumeWith(kotlin.Result.failure(Exception(errorMessage)))
    }
}
