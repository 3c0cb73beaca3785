/*
 * Saves a scene copy through the edit-scene use case and publishes the result to _saveAsResult.
 */
package com.calverex.smart.scene.construct.detail

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded

internal suspend fun NormalSceneDetailViewModel.saveAsSceneToCloud(newNormalScene: NormalScene?) {
    (newNormalScene ?: saveAsScene)?.run {
        val result = saveEditSceneUseCase(
            Triple(first = false, second = RelationUtil.relationId_2, third = this)
        )

        if (result.succeeded) {
            L.d("EditScene", "saveSceneToCloud suc, roomIds:${result.data?.roomIds}")
        }

        // Emitted whether or not the save succeeded; only success is logged.
        _saveAsResult.emit(result)
    }
}
