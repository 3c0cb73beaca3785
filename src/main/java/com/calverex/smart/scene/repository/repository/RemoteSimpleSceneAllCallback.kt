/*
 * Takes the result of fetching all scenes for a relation and splits it into manual and automation
 * lists. Each list is cached under its own scene type through CacheLoaderUtil. The waiting
 * coroutine is then resumed with the whole list wrapped in Result.Success. Errors resume it with
 * an exception that carries only the message.
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.util.CacheLoaderUtil
import kotlin.coroutines.Continuation

internal class RemoteSimpleSceneAllCallback(
    private val relationId: Long?,
    private val continuation: Continuation<Result<List<NormalScene>>>
) : IResultCallback<List<NormalScene>?> {

    override fun onSuccess(result: List<NormalScene>?) {
        // Null when the response is null; then both lists are null and are cached as null.
        val manualList = result?.filter { it.sceneType() == SceneType.SCENE_TYPE_MANUAL }
        // Automations are the remaining scenes; filter them explicitly if the manual ones could not be removed
        var automationList = result?.toMutableList().let { list ->
            return@let if (manualList != null && manualList.isNotEmpty() && list != null && !list.removeAll(manualList)) {
                // Reached only when manual scenes exist but removeAll took none of them out of the
                // copy.
                result?.filter { it.sceneType() == SceneType.SCENE_TYPE_AUTOMATION }?.toMutableList()
            } else {
                // Otherwise the copy minus the manual scenes is used, so [M1, A1, A2] becomes [A1,
                // A2].
                list
            }
        }

        L.d(
            "DefaultScenePedestalRepository",
            "getRemoteSimpleSceneAll success, manualList size: ${manualList?.size}, automationList size: ${automationList?.size}"
        )

        SceneType.SCENE_TYPE_MANUAL.type.let {
            CacheLoaderUtil.cacheSceneJsonByType(
                relationId,
                it,
                manualList
            )
        }
        SceneType.SCENE_TYPE_AUTOMATION.type.let {
            CacheLoaderUtil.cacheSceneJsonByType(
                relationId,
                it,
                automationList
            )
        }
        L.i("DefaultScenePedestalRepository", "getRemoteSimpleSceneAll, result cached succeed.")

        // Resumes with the unsplit list; a null response becomes an empty list.
        continuation.resumeWith(kotlin.Result.success(Result.Success(result ?: emptyList())))
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        continuation.resumeWith(kotlin.Result.failure(Exception(errorMessage)))
    }
}
