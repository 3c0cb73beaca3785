/*
 * Declares the condition pages as abstract launchers that a bundle implements. Overloads differ by
 * a condition genre, a biz type or a condition passed in. Defaults declared here bind every
 * implementation, since an override cannot restate them.
 */
package com.calverex.smart.scene.business.service

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MediatorLiveData
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.result.Result

/** The scene bundle's condition pages (weather, timer, geofence, lock member, city). */
abstract class SceneConditionService : MicroService() {
    abstract fun launchWeatherListActivity(context: Context)

    /**
     * Overload that also takes a condition genre.
     */
    abstract fun launchWeatherListActivity(context: Context, conditionGenre: Int)

    abstract fun launchGeofencingModeActivity(context: Context, index: Int? = null, source: String? = null)

    abstract fun launchLockMemberActivity(
        context: Context,
        deviceId: String? = null,
        index: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null
    )

    abstract fun launchTimerActivity(context: Context, index: Int? = null, isFromRN: Boolean = false)

    /**
     * Has no defaults, so every argument, nulls included, must be passed; the shorter overload
     * covers the common call.
     */
    abstract fun launchTimerActivity(
        context: Context,
        index: Int?,
        condition: SceneCondition?,
        isFromRn: Boolean,
        bizType: Int?,
        resultLauncher: ActivityResultLauncher<Intent>?
    )

    abstract fun launchWeatherDetailActivity(
        context: Context,
        weatherType: String,
        index: Int?,
        resultLauncher: ActivityResultLauncher<Intent>?
    )

    /**
     * conditionGenre has no default but follows defaulted parameters, so a caller that skips index
     * or launcher must pass it by name.
     */
    abstract fun launchWeatherDetailActivity(
        context: Context,
        weatherType: String,
        index: Int? = null,
        launcher: ActivityResultLauncher<Intent>? = null,
        conditionGenre: Int
    )

    abstract fun launchTimerOptionActivity(
        context: Context,
        loops: String,
        type: Int,
        resultLauncher: ActivityResultLauncher<Intent>?
    )

    abstract fun launchChooseCity(context: Context, resultLauncher: ActivityResultLauncher<Intent>)

    /**
     * The answer comes as LiveData wrapped in Result, so callers observe it rather than read a
     * value at once.
     */
    abstract fun readGeofenceExplainConfig(context: Context): MediatorLiveData<Result<Boolean>>

    abstract fun writeGeofenceExplainConfig(context: Context)
}
