/*
 * Declares entry points that open the scene-condition pages, each taking a Context, a
 * page-specific parameter bean and, for most, an ActivityResultLauncher<Intent> to receive the
 * page's result. Every method defaults to PlugSceneResponse.UNPROCESSED, so an implementation
 * overrides only the pages it handles and the rest keep that default. Callers go through FEATURE,
 * which picks the implementation at each access.
 */
package com.calverex.smart.scene.edit.plug.api.condition

import com.calverex.smart.api.MicroContext
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.edit.plug.api.condition.bean.ChooseCityRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.GeofencingModeRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.LockMemberRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.TimerConditionRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.TimerOptionRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.WeatherDetailRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.WeatherListRouter
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse

interface IPlugSceneConditionRouter {

    /**
     * Unlike the other methods here, the launcher is required: it is neither nullable nor absent.
     */
    fun launchChooseCity(context: Context, resultLauncher: ActivityResultLauncher<Intent>, param: ChooseCityRouter): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    fun launchGeofencingModeActivity(context: Context, param: GeofencingModeRouter): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    /**
     * The defaulted resultLauncher comes before the required param, so a caller leaving it out
     * must name param, as in launchLockMemberActivity(context, param = p); the same holds for the
     * timer option and weather detail methods.
     */
    fun launchLockMemberActivity(context: Context, resultLauncher: ActivityResultLauncher<Intent>? = null, param: LockMemberRouter): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    /**
     * A two-argument call launchTimerActivity(context, param) binds to this deprecated overload,
     * since Kotlin prefers the candidate that fills no defaults; pass resultLauncher, even as
     * null, to reach the next one.
     */
    @Deprecated("not recommend to use", ReplaceWith("launcherTimerActivity(context, param, resultLauncher)"))
    fun launchTimerActivity(context: Context, param: TimerConditionRouter): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    fun launchTimerActivity(context: Context, param: TimerConditionRouter, resultLauncher: ActivityResultLauncher<Intent>? = null): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    fun launchTimerOptionActivity(context: Context, resultLauncher: ActivityResultLauncher<Intent>? = null, param: TimerOptionRouter): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    fun launchWeatherDetailActivity(context: Context, resultLauncher: ActivityResultLauncher<Intent>? = null, param: WeatherDetailRouter): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    fun launchWeatherListActivity(context: Context, param: WeatherListRouter): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    /**
     * The getter reruns the lookup on every access, and the empty anonymous object keeps FEATURE
     * non-null, answering UNPROCESSED from every method.
     */
    companion object {
        /**
         * The condition pages' router: a host app's [AbsPlugSceneConditionRouterService] where one is registered,
         * else the bundle's own ([DefaultPlugSceneConditionRouterService], route table).
         */
        @JvmStatic
        val FEATURE: IPlugSceneConditionRouter
            get() = MicroContext.findServiceByInterface<AbsPlugSceneConditionRouterService?>(AbsPlugSceneConditionRouterService::class.java.name)
                ?: MicroContext.findServiceByInterface<DefaultPlugSceneConditionRouterService?>(DefaultPlugSceneConditionRouterService::class.java.name)
                ?: object : IPlugSceneConditionRouter {}
    }
}
