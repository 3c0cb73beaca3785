/*
 * Builds the operate delegate from four use cases and the injected CoroutineScope, binding it in
 * Hilt's activity-retained component so that types in that component and below can inject it.
 */
package com.calverex.smart.scene.home

import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailUseCase
import com.calverex.smart.scene.core.domain.execute.ExecuteManualUseCase
import com.calverex.smart.scene.core.domain.home.LoadSimpleSceneUseCase
import com.calverex.smart.scene.core.domain.home.SwitchAutomationUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import kotlinx.coroutines.CoroutineScope

/** Hilt's binding of the scene pages' operate delegate (run a manual scene, switch an automation, open a scene). */
@Module
@InstallIn(ActivityRetainedComponent::class)
class SceneOperateViewModelDelegateModule {
    /**
     * The method carries no scope annotation, so each injection builds a new
     * DefaultSceneOperateViewModelDelegate. The arguments pass through in the order the
     * constructor takes them, with the scope last.
     */
    @Provides
    fun provideSceneOperateViewModelDelegate(
        loadSceneDetailUseCase: LoadSceneDetailUseCase,
        executeManualUseCase: ExecuteManualUseCase,
        loadSimpleSceneUseCase: LoadSimpleSceneUseCase,
        switchAutomationUseCase: SwitchAutomationUseCase,
        applicationScope: CoroutineScope,
    ): SceneOperateViewModelDelegate = DefaultSceneOperateViewModelDelegate(
        loadSceneDetailUseCase, executeManualUseCase, loadSimpleSceneUseCase, switchAutomationUseCase, applicationScope
    )
}
