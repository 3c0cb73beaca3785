/*
 * Contract for the scene dashboard view model. It covers loading, emptying and dismissing
 * recommended scenes, refreshing the manual list, handling scene clicks, and teardown through
 * onDestroy.
 */
package com.calverex.smart.scene.business.dpc

import android.content.Context

interface ISceneDashboadViewModel {
    fun dislikeRecommendScene(recommendId: String, recommendSource: String)

    /**
     * 不再使用
     */
    @Deprecated(
        message = "not recommend to use",
        replaceWith = ReplaceWith("dislikeRecommendScene(recommendId, recommendSource)")
    )
    fun unlikeRecommendScene(recommendId: Long)

    fun neverShowScene()

    fun loadDashboardRecommendList()

    fun emptyDashboardRecommendList()

    fun refreshManualList()

    /**
     * source defaults to an empty string.
     */
    fun sceneClicked(activity: Context, sceneId: String, source:String = "")

    /**
     * 不再使用
     */
    @Deprecated(
        message = "Multi-window mode has poor compatibility, not recommend to use.",
        level =  DeprecationLevel.HIDDEN,
        replaceWith = ReplaceWith("sceneClicked(activity, sceneId, source)")
    )
    /**
     * HIDDEN keeps this overload in the compiled interface but makes it unresolvable from Kotlin
     * source, so Kotlin callers must use the overload that takes a Context.
     */
    fun sceneClicked(sceneId: String, source:String = "")

    fun onDestroy()
}
