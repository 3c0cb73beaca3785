/*
 * Declares an interface whose four page openers all default to UNPROCESSED, so an implementation
 * overrides only the pages it opens itself. FEATURE gives callers an implementation that is never
 * null: the registered service when there is one, else an empty object whose every method answers
 * UNPROCESSED.
 */
package com.calverex.smart.scene.edit.plug.api.construct

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.edit.plug.api.construct.bean.ConstructGuideRouter
import com.calverex.smart.scene.edit.plug.api.construct.bean.EffectivePeriodRouter
import com.calverex.smart.scene.edit.plug.api.construct.bean.IconStyleRouter
import com.calverex.smart.scene.edit.plug.api.construct.bean.SceneDetailRouter
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse

/** Opens the scene building pages: the create guide, the edit page, the effective period and the icon style. */
interface IPlugSceneConstructRouter {

    /**
     * The default answers with isConsume false, meaning this router did not open the guide.
     */
    fun launchConstructGuideActivity(context: Context, routerBean: ConstructGuideRouter): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    fun launchSceneDetailActivity(context: Context, routerBean: SceneDetailRouter): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    /**
     * resultLauncher comes before routerBean and defaults to null, so a Kotlin caller that leaves
     * it out must pass routerBean by name.
     */
    fun launchEffectivePeriodActivity(context: Context, resultLauncher: ActivityResultLauncher<Intent>? = null, routerBean: EffectivePeriodRouter): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    fun launchIconStyleActivity(context: Context, routerBean: IconStyleRouter): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    /**
     * FEATURE is a getter, so each read repeats the route-table lookup, picks up a service
     * registered later, and builds a new fallback object when none is found.
     */
    companion object {
        /** The bundle's own construct router ([DefaultPlugSceneConstructRouterService], route table), else one that opens nothing. */
        @JvmStatic
        val FEATURE: IPlugSceneConstructRouter
            get() = MicroContext.findServiceByInterface<DefaultPlugSceneConstructRouterService?>(DefaultPlugSceneConstructRouterService::class.java.name)
                ?: object : IPlugSceneConstructRouter {}
    }
}
