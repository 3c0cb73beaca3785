package com.calverex.smart.scene.core

import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType

// Callers use both the extension and the function form.
fun mapToExecuteScene(scene: NormalScene): ExecuteScene = scene.mapToExecuteScene()

fun generateSceneType(sceneType: SceneType): String = sceneType.generateSceneType()
