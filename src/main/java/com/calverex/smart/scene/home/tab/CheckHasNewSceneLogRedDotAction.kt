/*
 * Passes Unit to the view model's checkHasNewSceneLogUsecase and returns its Result unchanged, so
 * the caller can decide whether to show the scene log red dot.
 */
package com.calverex.smart.scene.home.tab

import com.calverex.smart.scene.model.result.Result

/**
 * 查询是否有新的场景日志（用于红点展示）
 */
internal class CheckHasNewSceneLogRedDotAction(private val viewModel: SceneHomeViewModel) {

    suspend operator fun invoke(): Result<Boolean> {
        val useCaseResult = viewModel.checkHasNewSceneLogUsecase.invoke(Unit)

        // 返回 UseCase 的 Result
        return useCaseResult
    }
}
