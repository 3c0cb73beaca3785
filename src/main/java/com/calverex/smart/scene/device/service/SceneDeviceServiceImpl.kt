/*
 * Bridges the scene-editing device service onto a plug router and a Hilt-provided device
 * repository. Each of the three launch families has deprecated overloads that fill in defaults and
 * forward toward the newest overload. The newest overload packs the arguments into a router bean
 * and hands it to one lazily fetched router, which also receives finishDeviceChoose. The two
 * device operations instead look up an entry point from the application context on every call. One
 * runs a repository call in the application coroutine scope and reports its boolean result to a
 * callback; the other builds an infrared panel bean synchronously from the repository's string
 * map.
 */
package com.calverex.smart.scene.device.service

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.business.service.SceneDeviceService
import com.calverex.smart.scene.edit.plug.api.device.IPlugSceneDeviceRouter
import com.calverex.smart.scene.edit.plug.api.device.bean.DeviceActionDetailRouter
import com.calverex.smart.scene.edit.plug.api.device.bean.DeviceChooseRouter
import com.calverex.smart.scene.edit.plug.api.device.bean.DeviceConditionDetailRouter
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.scene.model.device.DeviceChooseParams
import com.calverex.smart.scene.model.device.InfraredUiData
import com.calverex.smart.scene.model.device.IrPanelExtBean
import com.calverex.smart.scene.repository.api.DeviceRepository
import com.calverex.smart.sdk.bean.UiInfo
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SceneDeviceServiceImpl : SceneDeviceService() {
    /**
     * Resolved on first use rather than at construction, and the same instance then serves every
     * launch call and finishDeviceChoose. Kotlin's default lazy is synchronized, so concurrent
     * first calls still share one router.
     */
    private val mPlugSceneDeviceRouter: IPlugSceneDeviceRouter by lazy {
        IRouter.getInstance().getPlugSceneDeviceRouter()
    }

    @Deprecated(
        "not recommend to use",
        replaceWith = ReplaceWith("launchDeviceChooseActivity(context, resultLauncher, deviceChooseParams)")
    )
    override fun launchDeviceChooseActivity(
        context: Context,
        conditionType: Int,
        resultLauncher: ActivityResultLauncher<Intent>?,
        zigbeeDevId: String?,
        operateSchema: OperateSceneSchemeEnum,
        isFromRn: Boolean
    ) {
        // The oldest overload fixes conditionGenre to CONDITION_STYLE_TRIGGER and bizType to null.
        // roomId is not passed, so it takes whatever default DeviceChooseParams declares.
        this.launchDeviceChooseActivity(
            context = context,
            resultLauncher = resultLauncher,
            deviceChooseParams = DeviceChooseParams(
                conditionType = conditionType,
                conditionGenre = CONDITION_STYLE_TRIGGER,
                zigbeeDevId = zigbeeDevId,
                operateSchema = operateSchema,
                isFromRn = isFromRn,
                bizType = null,
            )
        )
    }

    @Deprecated(
        "not recommend to use",
        replaceWith = ReplaceWith("launchDeviceChooseActivity(context, resultLauncher, deviceChooseParams)")
    )
    override fun launchDeviceChooseActivity(
        context: Context,
        conditionType: Int,
        resultLauncher: ActivityResultLauncher<Intent>?,
        zigbeeDevId: String?,
        operateSchema: OperateSceneSchemeEnum,
        isFromRn: Boolean,
        conditionGenre: Int,
    ) {
        // Same as the overload above, except that the caller now chooses conditionGenre; bizType
        // is still forced to null.
        this.launchDeviceChooseActivity(
            context = context,
            resultLauncher = resultLauncher,
            deviceChooseParams = DeviceChooseParams(
                conditionType = conditionType,
                zigbeeDevId = zigbeeDevId,
                operateSchema = operateSchema,
                isFromRn = isFromRn,
                conditionGenre = conditionGenre,
                bizType = null,
            )
        )
    }

    @Deprecated(
        "not recommend to use",
        replaceWith = ReplaceWith("launchDeviceChooseActivity(context, resultLauncher, deviceChooseParams)")
    )
    override fun launchDeviceChooseActivity(
        context: Context,
        conditionType: Int,
        resultLauncher: ActivityResultLauncher<Intent>?,
        zigbeeDevId: String?,
        operateSchema: OperateSceneSchemeEnum,
        isFromRn: Boolean,
        conditionGenre: Int,
        bizType: Int?,
    ) {
        // Carries every legacy argument through, but roomId still cannot be set from these
        // overloads. Only callers that build DeviceChooseParams themselves can pass a room.
        this.launchDeviceChooseActivity(
            context = context,
            resultLauncher = resultLauncher,
            deviceChooseParams = DeviceChooseParams(
                conditionType = conditionType,
                zigbeeDevId = zigbeeDevId,
                operateSchema = operateSchema,
                isFromRn = isFromRn,
                conditionGenre = conditionGenre,
                bizType = bizType,
            )
        )
    }

    override fun launchDeviceChooseActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        deviceChooseParams: DeviceChooseParams
    ) {
        // bizType is renamed to originDeviceBizType on the router bean. This is the only path that
        // forwards roomId, so any new DeviceChooseParams field must also be copied here or it will
        // be dropped.
        mPlugSceneDeviceRouter.launchDeviceChooseActivity(
            context = context,
            resultLauncher = resultLauncher,
            param = DeviceChooseRouter(
                conditionType = deviceChooseParams.conditionType,
                zigbeeDevId = deviceChooseParams.zigbeeDevId,
                operateSchema = deviceChooseParams.operateSchema,
                isFromRn = deviceChooseParams.isFromRn,
                conditionGenre = deviceChooseParams.conditionGenre,
                originDeviceBizType = deviceChooseParams.bizType,
                roomId = deviceChooseParams.roomId,
            )
        )
    }

    @Deprecated(
        "Obsolete api, not recommend to use",
        replaceWith = ReplaceWith("launchDeviceConditionDetailActivity(context, deviceId, index, resultLauncher, isFromRn, conditionGenre, bizType, deviceCondition)")
    )
    override fun launchDeviceConditionDetailActivity(
        context: Context,
        deviceId: String?,
        index: Int?,
        resultLauncher: ActivityResultLauncher<Intent>?,
        isFromRn: Boolean,
    ) {
        // Reaches the full overload in two hops: this call goes to the six-argument deprecated
        // overload, which adds null bizType and deviceCondition. Example: a call with
        // isFromRn=true arrives at the router with conditionGenre=CONDITION_STYLE_TRIGGER,
        // bizType=null and deviceCondition=null.
        launchDeviceConditionDetailActivity(
            context = context,
            deviceId = deviceId,
            index = index,
            resultLauncher = resultLauncher,
            isFromRn = isFromRn,
            conditionGenre = CONDITION_STYLE_TRIGGER,
        )
    }

    @Deprecated(
        "not recommend to use",
        replaceWith = ReplaceWith("launchDeviceConditionDetailActivity(context, deviceId, index, resultLauncher, isFromRn, conditionGenre, bizType, deviceCondition)")
    )
    override fun launchDeviceConditionDetailActivity(
        context: Context,
        deviceId: String?,
        index: Int?,
        resultLauncher: ActivityResultLauncher<Intent>?,
        isFromRn: Boolean,
        conditionGenre: Int,
    ) {
        // Both bizType and deviceCondition are null here, so the router receives no existing
        // condition to prefill.
        launchDeviceConditionDetailActivity(
            context = context,
            deviceId = deviceId,
            index = index,
            resultLauncher = resultLauncher,
            isFromRn = isFromRn,
            conditionGenre = conditionGenre,
            bizType = null,
            deviceCondition = null,
        )
    }

    override fun launchDeviceConditionDetailActivity(
        context: Context,
        deviceId: String?,
        index: Int?,
        resultLauncher: ActivityResultLauncher<Intent>?,
        isFromRn: Boolean,
        conditionGenre: Int,
        bizType: Int?,
        deviceCondition: SceneCondition?,
    ) {
        // Copies the arguments one-to-one into DeviceConditionDetailRouter; the resultLauncher and
        // context go to the router separately from the bean.
        mPlugSceneDeviceRouter.launchDeviceConditionDetailActivity(
            context = context,
            resultLauncher = resultLauncher,
            param = DeviceConditionDetailRouter(
                deviceId = deviceId,
                index = index,
                isFromRn = isFromRn,
                conditionGenre = conditionGenre,
                bizType = bizType,
                deviceCondition = deviceCondition,
            )
        )
    }

    @Deprecated(
        "Obsolete api",
        replaceWith = ReplaceWith("launchDeviceActionDetailActivity(context, index, deviceId, deviceType, sceneAction, resultLauncher, isFromRN, bizType, zigbeeDevId)")
    )
    override fun launchDeviceActionDetailActivity(
        context: Context,
        deviceId: String?,
        deviceType: DeviceType,
        index: Int?,
        sceneAction: SceneAction?,
        resultLauncher: ActivityResultLauncher<Intent>?,
        isFromRN: Boolean
    ) {
        // Both bizType and zigbeeDevId are null on this path.
        this.launchDeviceActionDetailActivity(
            context = context,
            deviceId = deviceId,
            deviceType = deviceType,
            index = index,
            sceneAction = sceneAction,
            resultLauncher = resultLauncher,
            isFromRN = isFromRN,
            bizType = null,
            zigbeeDevId = null,
        )
    }

    @Deprecated(
        "Obsolete api",
        replaceWith = ReplaceWith("launchDeviceActionDetailActivity(context, index, deviceId, deviceType, sceneAction, resultLauncher, isFromRN, bizType, zigbeeDevId)")
    )
    override fun launchDeviceActionDetailActivity(
        context: Context,
        deviceId: String?,
        deviceType: DeviceType,
        index: Int?,
        sceneAction: SceneAction?,
        resultLauncher: ActivityResultLauncher<Intent>?,
        isFromRN: Boolean,
        bizType: Int?
    ) {
        // Only zigbeeDevId is defaulted to null; the caller's bizType is kept.
        this.launchDeviceActionDetailActivity(
            context = context,
            deviceId = deviceId,
            deviceType = deviceType,
            index = index,
            sceneAction = sceneAction,
            resultLauncher = resultLauncher,
            isFromRN = isFromRN,
            bizType = bizType,
            zigbeeDevId = null,
        )
    }

    override fun launchDeviceActionDetailActivity(
        context: Context,
        deviceId: String?,
        deviceType: DeviceType,
        index: Int?,
        sceneAction: SceneAction?,
        resultLauncher: ActivityResultLauncher<Intent>?,
        isFromRN: Boolean,
        bizType: Int?,
        zigbeeDevId: String?
    ) {
        // Copies every argument one-to-one into DeviceActionDetailRouter, including the isFromRN
        // spelling.
        mPlugSceneDeviceRouter.launchDeviceActionDetailActivity(
            context = context,
            resultLauncher = resultLauncher,
            param = DeviceActionDetailRouter(
                deviceId = deviceId,
                deviceType = deviceType,
                index = index,
                sceneAction = sceneAction,
                isFromRN = isFromRN,
                bizType = bizType,
                zigbeeDevId = zigbeeDevId,
            )
        )
    }

    override fun finishDeviceChoose() {
        // Delegates entirely to the router; this class holds no state of its own for the chooser.
        mPlugSceneDeviceRouter.finishDeviceChoose()
    }

    override fun passThroughByLocal(
        context: Context,
        localId: String,
        sceneId: Int,
        btnId: String,
        devId: String,
        action: Int,
        callback: IResultCallback<Unit>
    ) {
        // The class has only a no-argument constructor and no injected fields, so its dependencies
        // are pulled from the singleton Hilt component through the application context on every
        // call.
        val routerEntryPoint =
            EntryPointAccessors.fromApplication(context, RouterEntryPoint::class.java)
        val scope = routerEntryPoint.getApplicationScope()

        // The coroutine is launched in the application scope, not the caller's scope. The method
        // therefore returns before the repository call finishes, and the callback runs later on
        // that scope's dispatcher, even if the calling screen is gone.
        scope.launch {
            val result =
                routerEntryPoint.getDeviceRepository()
                    .passThroughByLocal(localId, sceneId, btnId, devId, action)

            // The repository reports only a boolean. A false result becomes onError with both
            // arguments null, so callers get no error code or message.
            if (result) {
                callback.onSuccess(Unit)
            } else {
                callback.onError(null, null)
            }
        }
    }

    /**
     * Runs synchronously and reads the repository's cached infraredExt map, which is keyed by
     * device id and holds string values per field. It performs no fetch of its own.
     */
    override fun getInfraredUi(context: Context, deviceId: String): IrPanelExtBean? {
        val routerEntryPoint =
            EntryPointAccessors.fromApplication(context, RouterEntryPoint::class.java)
        val infraredUi = routerEntryPoint.getDeviceRepository().infraredExt
        // Returns null when the whole map is absent or has no entry for this device id. Below that
        // point, each field is looked up separately, and a missing field yields a default instead
        // of a null bean.
        if (infraredUi == null || infraredUi.get(deviceId) == null) {
            return null
        }
        val infraredUiBean = IrPanelExtBean()
        // A missing i18nTime becomes 0. A present but non-numeric value makes toLong throw
        // NumberFormatException out of this method.
        infraredUiBean.i18nTime = infraredUi.get(deviceId)?.get("i18nTime")?.toLong() ?: 0
        infraredUiBean.pid = infraredUi.get(deviceId)?.get("pid")
        // The uiid field holds JSON that is parsed into InfraredUiData and collapsed to
        // "id_android_online". For example, an id of "abc" with android_online "1" gives "abc_1".
        // If parsing yields null, the let is skipped and uiid stays null.
        infraredUiBean.uiid =
            JSONObject.parseObject(
                infraredUi.get(deviceId)?.get("uiid") ?: "", InfraredUiData::class.java
            )?.let {
                it.id + "_" + it.android_online
            }
        // uiInfo and androidUiInfo are parsed from separate keys into the same UiInfo type. A
        // missing key parses an empty string instead.
        infraredUiBean.uiInfo =
            JSONObject.parseObject(infraredUi.get(deviceId)?.get("uiInfo") ?: "", UiInfo::class.java)
        infraredUiBean.androidUiInfo =
            JSONObject.parseObject(infraredUi.get(deviceId)?.get("androidUiInfo") ?: "", UiInfo::class.java)
        return infraredUiBean
    }

    /**
     * Exposes the repository and the application-wide coroutine scope from SingletonComponent to
     * this class, which is not itself injected. EntryPointAccessors.fromApplication uses this
     * interface to reach them.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface RouterEntryPoint {
        fun getDeviceRepository(): DeviceRepository

        fun getApplicationScope(): CoroutineScope
    }
}
