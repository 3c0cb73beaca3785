package com.calverex.smart.scene.core.domain.extension

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.edit.SceneStyle
import com.calverex.smart.scene.repository.api.ExtRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** Fetches the cloud's scene styles (cover icons and colours) once and keeps them in the repository. */
class GenerateIconStyleUseCase @Inject constructor(
    private val extRepository: ExtRepository,
    dispatcher: CoroutineDispatcher,
) : UseCase<Unit, Unit>(dispatcher) {
    override suspend fun execute(parameters: Unit) {
        if (extRepository.sceneStyle.value == null) {
            extRepository.setSceneStyle(extRepository.getSceneStyle())
        }
    }
}

/** The scene styles kept in the repository; fails when the cloud has given none. */
class LoadIconStyleUseCase @Inject constructor(
    private val extRepository: ExtRepository,
    dispatcher: CoroutineDispatcher,
) : UseCase<Unit, SceneStyle>(dispatcher) {
    override suspend fun execute(parameters: Unit): SceneStyle =
        checkNotNull(extRepository.sceneStyle.value) { "no scene styles" }
}
