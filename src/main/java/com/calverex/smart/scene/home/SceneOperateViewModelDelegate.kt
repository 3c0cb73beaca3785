/*
 * Declares what a scene list view model exposes: a flow of SceneNavigationAction requests for the
 * UI to carry out, plus entry points for clicking, opening, toggling and validating scenes. The
 * overloads without a Context are deprecated at HIDDEN level, so Kotlin code cannot call them and
 * uses the Context-taking versions instead.
 */
package com.calverex.smart.scene.home

import android.content.Context
import kotlinx.coroutines.flow.Flow

interface SceneOperateViewModelDelegate {

    val navigationActions: Flow<SceneNavigationAction>

    fun clickScene(activity: Context, sceneId: String, source: String = "")

    @Deprecated(
        "Multi-window mode has poor compatibility, not recommend to use.",
        replaceWith = ReplaceWith("clickScene(activity, sceneId, source)"),
        level = DeprecationLevel.HIDDEN
    )
    fun clickScene(sceneId: String, source: String = "")

    fun launchSceneDetail(sceneId: String)

    fun switchEnable(sceneId: String)

    fun validateSwitchEnable(sceneId: String)

    fun validateExecuteData(activity: Context, sceneId: String, source: String = "")

    @Deprecated(
        "Multi-window mode has poor compatibility, not recommend to use.",
        replaceWith = ReplaceWith("validateExecuteData(activity, sceneId, source)"),
        level = DeprecationLevel.HIDDEN
    )
    fun validateExecuteData(sceneId: String, source: String = "")
}
