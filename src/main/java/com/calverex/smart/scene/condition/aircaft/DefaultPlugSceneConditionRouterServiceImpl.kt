/*
 * Opens the scene-condition pages by forwarding each route request to a static launcher on the
 * matching activity. Each call passes along fields from the router bean and, where the route takes
 * one, the caller's ActivityResultLauncher. Every override returns PlugSceneResponse.PROCESSED
 * straight after that launcher call, without checking anything first. So the return value never
 * reports whether a page opened or what the user chose. The deprecated timer overload reaches the
 * same launcher by delegating to the three-argument overload.
 */
package com.calverex.smart.scene.condition.aircaft

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.condition.geofencing.GeofencingModeActivity
import com.calverex.smart.scene.condition.member.LockMemberActivity
import com.calverex.smart.scene.condition.position.ChooseCityActivity
import com.calverex.smart.scene.condition.timer.TimerActivity
import com.calverex.smart.scene.condition.timer.TimerOptionActivity
import com.calverex.smart.scene.condition.weather.WeatherListActivity
import com.calverex.smart.scene.condition.weather.detail.WeatherDetailActivity
import com.calverex.smart.scene.edit.plug.api.condition.DefaultPlugSceneConditionRouterService
import com.calverex.smart.scene.edit.plug.api.condition.IPlugSceneConditionRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.ChooseCityRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.GeofencingModeRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.LockMemberRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.TimerConditionRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.TimerOptionRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.WeatherDetailRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.WeatherListRouter
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse

/**
 * The bundle's own condition pages (route table: [DefaultPlugSceneConditionRouterService]): opens the
 * city, geofence, lock member, schedule (and its repeat page) and weather pages.
 */
class DefaultPlugSceneConditionRouterServiceImpl : DefaultPlugSceneConditionRouterService(),
    IPlugSceneConditionRouter {

    /**
     * The result launcher is non-null here, while the other routes that take one accept null. It
     * goes first to the city page, ahead of the context. The ChooseCityRouter bean is not read at
     * all.
     */
    override fun launchChooseCity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>,
        param: ChooseCityRouter
    ): PlugSceneResponse<Boolean> {
        ChooseCityActivity.launchChooseCity(resultLauncher, context)
        return PlugSceneResponse.PROCESSED
    }

    /**
     * Only index and source from the bean are forwarded, and no result launcher is passed to the
     * geofence page.
     */
    override fun launchGeofencingModeActivity(context: Context, param: GeofencingModeRouter): PlugSceneResponse<Boolean> {
        GeofencingModeActivity.launchGeofencingMode(context, param.index, param.source)
        return PlugSceneResponse.PROCESSED
    }

    /**
     * Forwards the device id and index together with a launcher that may be null. How the page
     * behaves without a launcher is left to LockMemberActivity.launchLockMember.
     */
    override fun launchLockMemberActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        param: LockMemberRouter
    ): PlugSceneResponse<Boolean> {
        LockMemberActivity.launchLockMember(context, param.deviceId, param.index, resultLauncher)
        return PlugSceneResponse.PROCESSED
    }

    /**
     * Delegates to the three-argument overload with a null launcher, so both timer routes reach
     * the same TimerActivity.launchTimer call.
     */
    @Deprecated("not recommend to use", ReplaceWith("launchTimerActivity(context, param, resultLauncher)"))
    override fun launchTimerActivity(context: Context, param: TimerConditionRouter): PlugSceneResponse<Boolean> =
        launchTimerActivity(context, param, null)

    /**
     * Passes index, the existing timerCondition, the isFromRn flag and bizType through unchanged.
     * No field is validated or defaulted here, so whatever the bean holds reaches the page as is.
     */
    override fun launchTimerActivity(
        context: Context,
        param: TimerConditionRouter,
        resultLauncher: ActivityResultLauncher<Intent>?
    ): PlugSceneResponse<Boolean> {
        TimerActivity.launchTimer(context, param.index, param.timerCondition, param.isFromRn, param.bizType, resultLauncher)
        return PlugSceneResponse.PROCESSED
    }

    /**
     * Forwards loops and type unchanged to the repeat-option page, along with the optional
     * launcher.
     */
    override fun launchTimerOptionActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        param: TimerOptionRouter
    ): PlugSceneResponse<Boolean> {
        TimerOptionActivity.launchTimerOption(context, param.loops, param.type, resultLauncher)
        return PlugSceneResponse.PROCESSED
    }

    /**
     * The arguments are not in the bean's order. The id and index come first, then the launcher,
     * and conditionGenre is last, so check this order when the launcher signature changes.
     */
    override fun launchWeatherDetailActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        param: WeatherDetailRouter
    ): PlugSceneResponse<Boolean> {
        WeatherDetailActivity.launchWeatherDetail(context, param.id, param.index, resultLauncher, param.conditionGenre)
        return PlugSceneResponse.PROCESSED
    }

    /**
     * Only conditionGenre reaches the weather list. As with the geofence route, no result launcher
     * is passed.
     */
    override fun launchWeatherListActivity(context: Context, param: WeatherListRouter): PlugSceneResponse<Boolean> {
        WeatherListActivity.launchWeatherList(context, param.conditionGenre)
        return PlugSceneResponse.PROCESSED
    }
}
