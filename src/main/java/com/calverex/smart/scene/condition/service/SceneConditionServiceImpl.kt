/*
 * Turns scene-condition screen requests into calls on a lazily resolved plug router, packing each
 * method's loose arguments into a router parameter object. It also reads and writes a flag that
 * records whether the geofence explanation was shown. Shorter overloads fill in defaults, either
 * CONDITION_STYLE_TRIGGER for the condition genre or nulls for the timer extras, and then delegate
 * to the full overload. The geofence methods hold no injected fields. On every call they fetch a
 * Hilt entry point from the application context to reach their use cases and an application-wide
 * coroutine scope.
 */
package com.calverex.smart.scene.condition.service

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MediatorLiveData
import com.calverex.smart.scene.business.service.SceneConditionService
import com.calverex.smart.scene.core.domain.condition.LoadGeofenceExplainShownConfig
import com.calverex.smart.scene.core.domain.condition.WriteGeofenceExplainShownConfig
import com.calverex.smart.scene.edit.plug.api.condition.IPlugSceneConditionRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.ChooseCityRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.GeofencingModeRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.LockMemberRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.TimerConditionRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.TimerOptionRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.WeatherDetailRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.WeatherListRouter
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.result.Result
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SceneConditionServiceImpl : SceneConditionService() {
    /**
     * The router is taken from IPlugSceneConditionRouter.FEATURE only on first use, not when the
     * service is constructed.
     */
    private val mPlugSceneConditionRouter: IPlugSceneConditionRouter by lazy {
        IPlugSceneConditionRouter.FEATURE
    }

    override fun launchWeatherListActivity(context: Context) {
        // For example, launchWeatherListActivity(ctx) behaves exactly like
        // launchWeatherListActivity(ctx, CONDITION_STYLE_TRIGGER).
        launchWeatherListActivity(context, CONDITION_STYLE_TRIGGER)
    }

    override fun launchWeatherListActivity(context: Context, conditionGenre: Int) {
        mPlugSceneConditionRouter.launchWeatherListActivity(
            context = context,
            param = WeatherListRouter(conditionGenre = conditionGenre)
        )
    }

    override fun launchGeofencingModeActivity(context: Context, index: Int?, source: String?) {
        // The nullable index and source are passed through unchanged, with no defaulting here.
        mPlugSceneConditionRouter.launchGeofencingModeActivity(
            context = context,
            param = GeofencingModeRouter(index, source)
        )
    }

    override fun launchLockMemberActivity(
        context: Context,
        deviceId: String?,
        index: Int?,
        resultLauncher: ActivityResultLauncher<Intent>?
    ) {
        // The result launcher may be null and is forwarded as is.
        mPlugSceneConditionRouter.launchLockMemberActivity(
            context = context,
            resultLauncher = resultLauncher,
            param = LockMemberRouter(deviceId, index)
        )
    }

    @Deprecated("not recommend to use", ReplaceWith("launchTimerActivity(context, index, isFromRn, bizType, resultLauncher)"))
    override fun launchTimerActivity(context: Context, index: Int?, isFromRn: Boolean) {
        // Passes null for the condition, the business type and the result launcher, so this path
        // hands no launcher to the router.
        launchTimerActivity(
            context = context,
            index = index,
            condition = null,
            isFromRn = isFromRn,
            bizType = null,
            resultLauncher = null
        )
    }

    override fun launchTimerActivity(
        context: Context,
        index: Int?,
        condition: SceneCondition?,
        isFromRn: Boolean,
        bizType: Int?,
        resultLauncher: ActivityResultLauncher<Intent>?
    ) {
        // The incoming condition is passed as the router's timerCondition field.
        mPlugSceneConditionRouter.launchTimerActivity(
            context = context,
            param = TimerConditionRouter(
                index = index,
                isFromRn = isFromRn,
                bizType = bizType,
                timerCondition = condition
            ),
            resultLauncher = resultLauncher
        )
    }

    override fun launchWeatherDetailActivity(context: Context, weatherType: String, index: Int?, resultLauncher: ActivityResultLauncher<Intent>?) {
        // Same defaulting as the weather list: the genre falls back to CONDITION_STYLE_TRIGGER.
        launchWeatherDetailActivity(context, weatherType, index, resultLauncher, CONDITION_STYLE_TRIGGER)
    }

    override fun launchWeatherDetailActivity(context: Context, weatherType: String, index: Int?, resultLauncher: ActivityResultLauncher<Intent>?, conditionGenre: Int) {
        // The weatherType string travels as the router parameter's id.
        mPlugSceneConditionRouter.launchWeatherDetailActivity(
            context = context,
            resultLauncher = resultLauncher,
            param = WeatherDetailRouter(
                id = weatherType,
                index = index,
                conditionGenre = conditionGenre
            )
        )
    }

    override fun launchTimerOptionActivity(context: Context, loops: String, type: Int, resultLauncher: ActivityResultLauncher<Intent>?) {
        mPlugSceneConditionRouter.launchTimerOptionActivity(
            context = context,
            resultLauncher = resultLauncher,
            param = TimerOptionRouter(loops, type)
        )
    }

    override fun launchChooseCity(context: Context, resultLauncher: ActivityResultLauncher<Intent>) {
        // Unlike the other launchers, this one requires a non-null result launcher, and
        // ChooseCityRouter carries no arguments.
        mPlugSceneConditionRouter.launchChooseCity(
            context = context,
            resultLauncher = resultLauncher,
            param = ChooseCityRouter()
        )
    }

    override fun readGeofenceExplainConfig(context: Context): MediatorLiveData<Result<Boolean>> {
        // A new entry point lookup is made on each call, so the application must have the Hilt
        // singleton component available.
        val routerEntryPoint =
            EntryPointAccessors.fromApplication(context, RouterEntryPoint::class.java)
        val loadGeofenceExplainShownConfig = routerEntryPoint.readGeoFenceConfigUseCase
        // The load is started with Unit as input before the live data is returned, so the caller
        // gets the outcome by observing that live data.
        loadGeofenceExplainShownConfig.execute(Unit)
        return loadGeofenceExplainShownConfig.observe()
    }

    override fun writeGeofenceExplainConfig(context: Context) {
        val entryPoint =
            EntryPointAccessors.fromApplication(context, RouterEntryPoint::class.java)

        // Runs in the application scope rather than the caller's, so this method returns before
        // the write finishes. It only ever writes true.
        entryPoint.applicationScope.launch {
            entryPoint.writeGeoFenceConfigUseCase.invoke(true)
        }
    }

    /**
     * Lets this class, which takes no constructor arguments, pull the coroutine scope and both
     * geofence use cases from the singleton component.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface RouterEntryPoint {
        val applicationScope: CoroutineScope

        val readGeoFenceConfigUseCase: LoadGeofenceExplainShownConfig

        val writeGeoFenceConfigUseCase: WriteGeofenceExplainShownConfig
    }
}
