/*
 * Supplies scene-condition data by turning callback-based ISceneService and home-plugin calls into
 * suspend functions with suspendCoroutine, so each failure callback surfaces as a thrown Exception
 * that carries only the error message. getConditionAll is the main refresh path. One remote
 * condition query feeds three state flows: the condition id list, device conditions and weather
 * conditions. A second remote call fills the extension list in between. City lists are cached in
 * SceneDataBase through DBUtil and fetched remotely only when nothing is stored for a country
 * code.
 */
package com.calverex.smart.scene.repository.repository

import android.content.pm.PackageManager
import android.os.Build
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.bean.MemberBean
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback
import com.calverex.smart.interior.api.IThingHomePlugin
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.scene.model.condition.ConditionItemList
import com.calverex.smart.scene.model.condition.DeviceData
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.model.condition.LockDeviceMember
import com.calverex.smart.scene.model.condition.WeatherData
import com.calverex.smart.scene.model.condition.WeatherEnumData
import com.calverex.smart.scene.model.condition.WeatherValueData
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.ext.ExtendItem
import com.calverex.smart.scene.repository.api.ConditionRepository
import com.calverex.smart.scene.repository.db.SceneDataBase
import com.calverex.smart.scene.repository.util.DBUtil
import com.calverex.smart.scene.repository.util.RelationUtil
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Singleton scope means every injection point shares the same state flows, so one getConditionAll
 * refresh is seen by all collectors.
 */
@Singleton
class DefaultConditionRepository @Inject constructor(
    private val sceneService: ISceneService,
    private val sceneDb: SceneDataBase,
) : ConditionRepository {

    companion object {
        /**
         * Tag used by L.e when reading the app version fails.
         */
        private const val TAG = "DefaultConditionRepository"
    }

    //默认支持的条件列表
    private val defaultConditionItemList = listOf(
        99,
        3,
        6,
        1
    )

    /**
     * Resolved from PluginManager on first access and then reused. It may be null, which
     * getLockDeviceMemberAll turns into an empty member list.
     */
    private val homePlugin: IThingHomePlugin? by lazy {
        PluginManager.service(IThingHomePlugin::class.java)
    }
    //条件列表
    private val _conditionItemList = MutableStateFlow(defaultConditionItemList)
    /**
     * Extension conditions wrapped as ConditionItem, filled by getConditionAll from
     * getExtendConditionData.
     */
    private val _conditionExtendItemList = MutableStateFlow<List<ConditionItem>>(emptyList())
    //天气数据
    private val _weatherData = MutableStateFlow<List<WeatherData>>(emptyList())
    //设备数据
    private val _deviceData = MutableStateFlow<List<DeviceData>>(emptyList())

    /**
     * Read-only view of the backing flow, holding the four default ids until getConditionAll
     * emits. A StateFlow drops a value equal to its current one, so re-emitting an equal list does
     * not wake collectors.
     */
    override val conditionItemList: StateFlow<List<Int>>
        get() = _conditionItemList

    override val conditionExtendList: StateFlow<List<ConditionItem>>
        get() = _conditionExtendItemList

    override val weatherData: StateFlow<List<WeatherData>>
        get() = _weatherData

    override val deviceData: StateFlow<List<DeviceData>>
        get() = _deviceData

    /**
     * A null city from the service is passed through as null rather than raised.
     */
    override suspend fun getLocalByCoordinate(lon: String?, lat: String?): LocationCity? {
        return suspendCoroutine { continuation ->
            sceneService.conditionService().getLocalByCoordinate(
                lon,
                lat,
                object : IResultCallback<LocationCity> {
                    override fun onSuccess(result: LocationCity?) {
                        continuation.resume(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        // The error code is dropped, so callers see only the message inside the
                        // exception.
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                }
            )
        }
    }

    /**
     * Cache-first lookup: with nothing stored for a country code, the cities are fetched remotely,
     * saved when non-empty, then read back, so the returned list always comes from the database
     * rows. A remote error is thrown from here and nothing is saved.
     */
    override suspend fun getLocalCityAll(countryCode: String?): List<LocationCity> {
        val dbCityAll = DBUtil.getDbCityAll(countryCode, sceneDb)
        if (dbCityAll.isNullOrEmpty()) {
            val remoteLocalCityAll = getRemoteLocalCityAll(countryCode)
            if (remoteLocalCityAll.isNullOrEmpty().not()) {
                DBUtil.saveCity(countryCode, remoteLocalCityAll, sceneDb)
            }
        }
        // Re-read after a possible save. If the remote list was empty this is still null or empty,
        // and the method returns an empty list.
        val dbCityAll1 = DBUtil.getDbCityAll(countryCode, sceneDb)
        return dbCityAll1?.map { it.mapToLocation() } ?: emptyList()
    }

    private suspend fun getRemoteLocalCityAll(countryCode: String?): List<LocationCity> {
        return suspendCoroutine { continuation ->
            sceneService.conditionService().getLocalCityAll(
                countryCode,
                object : IResultCallback<List<LocationCity>> {
                    override fun onSuccess(result: List<LocationCity>?) {
                        // Null and empty both become an empty list, which getLocalCityAll then
                        // does not save.
                        continuation.resume(if (result.isNullOrEmpty()) emptyList() else result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                }
            )
        }
    }


    override suspend fun getLocalByCityId(cityId: Long): LocationCity? {
        return suspendCoroutine { continuation ->
            sceneService.conditionService().getLocalByCityId(
                cityId,
                object : IResultCallback<LocationCity> {
                    override fun onSuccess(result: LocationCity?) {
                        continuation.resume(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                }
            )
        }
    }

    /**
     * Refreshes all state flows from one condition query. Example: with one device condition of
     * entityType 7 and one security condition whose entitySubId is "condition", the id list
     * becomes [99, 3, 6, 1, 7, 32780]. Any other entitySubId maps to 33036, and duplicate ids are
     * kept.
     */
    override suspend fun getConditionAll(relationId: Long?, showFahrenheit: Boolean) {
        // The query takes its relation id from RelationUtil.relationId.
        val conditionAllData = getConditionAllData(RelationUtil.relationId, showFahrenheit)
        //条件列表
        val conditionList = defaultConditionItemList.toMutableList()
        conditionList.addAll(conditionAllData?.devConds?.map { it.entityType } ?: emptyList())
        conditionList.addAll(conditionAllData?.securityConds?.map {
            if (it.entitySubId == "condition") 32780 else 33036
        } ?: emptyList())
        // Emitted before the extension fetch. If getExtendConditionData throws, the id list is
        // already updated while the device and weather flows keep their previous values.
        _conditionItemList.emit(conditionList)
        //扩展条件列表
        _conditionExtendItemList.emit(getExtendConditionData())
        //设备条件，回发
        _deviceData.emit(conditionAllData?.devConds?.map {
            // Only type, sub id and name are copied from each device condition.
            DeviceData(
                entityType = it.entityType,
                entitySubId = it.entitySubId,
                entityName = it.entityName
            )
        } ?: emptyList())
        //天气条件，回发
        val calculateWeatherData: List<WeatherData> = conditionAllData?.envConds?.map {
            // Each environment condition becomes a WeatherData with no operator chosen. Operators
            // are parsed from a JSON string array, and only the first is marked selected, so
            // ["a","b"] gives (a,true),(b,false). An unknown or missing property type falls back
            // to DATAPOINT_TYPE_ENUM. A missing min, max or step becomes 0 and a missing unit
            // becomes an empty string. Min is passed both as the first argument and as the
            // minimum. Each valueRangeJson row gives its key from index 0 and its value from index
            // 1, all unselected.
            WeatherData(
                entityType = it.entityType,
                entitySubId = it.entitySubId,
                entityIcon = it.newIcon,
                entityPropertyType = DatapointType.getByValue(it.property?.property?.type)
                    ?: DatapointType.DATAPOINT_TYPE_ENUM,
                conditionOperator = null,
                entityName = it.entityName,
                valueData = WeatherValueData(
                    it.property?.property?.min ?: 0,
                    JSONObject.parseArray(it.operators, String::class.java)
                        ?.mapIndexed { index, s -> Pair(s, index == 0) } ?: emptyList(),
                    it.property?.property?.unit ?: "",
                    it.property?.property?.min ?: 0,
                    it.property?.property?.max ?: 0,
                    it.property?.property?.step ?: 0,
                ),
                enumData = it.valueRangeJson?.map { list ->
                    WeatherEnumData(
                        key = list[0].toString(),
                        value = list[1].toString(),
                        isSelected = false,
                    )
                } ?: emptyList(),
            )

        } ?: emptyList()
        // Weather data is emitted last, after the id, extension and device flows.
        _weatherData.emit(calculateWeatherData)
    }

    /**
     * Builds the same WeatherData list as getConditionAll from a fresh query but only returns it,
     * leaving weatherData unchanged.
     */
    override suspend fun getWeatherCondition(
        relationId: Long?,
        showFahrenheit: Boolean
    ): List<WeatherData> {
        val conditionAllData = getConditionAllData(RelationUtil.relationId, showFahrenheit)
        return conditionAllData?.envConds?.map {
            WeatherData(
                entityType = it.entityType,
                entitySubId = it.entitySubId,
                entityIcon = it.newIcon,
                entityPropertyType = DatapointType.getByValue(it.property?.property?.type)
                    ?: DatapointType.DATAPOINT_TYPE_ENUM,
                conditionOperator = null,
                entityName = it.entityName,
                valueData = WeatherValueData(
                    it.property?.property?.min ?: 0,
                    JSONObject.parseArray(it.operators, String::class.java)
                        ?.mapIndexed { index, s -> Pair(s, index == 0) } ?: emptyList(),
                    it.property?.property?.unit ?: "",
                    it.property?.property?.min ?: 0,
                    it.property?.property?.max ?: 0,
                    it.property?.property?.step ?: 0,
                ),
                enumData = it.valueRangeJson?.map { list ->
                    WeatherEnumData(
                        key = list[0].toString(),
                        value = list[1].toString(),
                        isSelected = false,
                    )
                } ?: emptyList(),
            )
        } ?: emptyList()
    }

    /**
     * A fresh query whose device list is both emitted to deviceData and returned. The other flows
     * stay as they were.
     */
    override suspend fun getDeviceCondition(relationId: Long?, showFahrenheit: Boolean): List<DeviceData> {
        val conditionAllData = getConditionAllData(RelationUtil.relationId, showFahrenheit)
        val devDataList = conditionAllData?.devConds?.map {
            DeviceData(
                entityType = it.entityType,
                entitySubId = it.entitySubId,
                entityName = it.entityName
            )
        } ?: emptyList()
        _deviceData.emit(devDataList)
        return devDataList
    }

    /**
     * Lists home members for the lock-device condition. Members with memberStatus 3 are left out,
     * and every entry starts unselected.
     */
    override suspend fun getLockDeviceMemberAll(relationId: Long?): List<LockDeviceMember> {
        // If homePlugin or its memberInstance is null, the safe-call chain yields null and the
        // elvis branch resumes with an empty list instead of leaving the coroutine suspended.
        return suspendCoroutine { continuation ->
            homePlugin?.memberInstance?.queryMemberList(
                RelationUtil.relationId,
                object : IThingGetMemberListCallback {
                    override fun onSuccess(memberBeans: List<MemberBean>?) {
                        continuation.resume(memberBeans?.filter { it.memberStatus != 3 }?.map {
                            LockDeviceMember(
                                icon = it.headPic,
                                name = it.nickName,
                                memberId = it.memberId,
                                isSelected = false,
                            )
                        } ?: emptyList())
                    }

                    override fun onError(errorCode: String?, error: String?) {
                        continuation.resumeWithException(Exception(error))
                    }

                }
            ) ?: continuation.resume(emptyList())
        }
    }

    /**
     * Shared suspend wrapper for the remote condition query. Every caller here relies on the empty
     * windSpeedUnit default. A null result is returned as null, which callers turn into empty
     * lists.
     */
    private suspend fun getConditionAllData(
        relationId: Long,
        showFahrenheit: Boolean,
        windSpeedUnit: String = "",
    ): ConditionItemList? {
        return suspendCoroutine { continuation ->
            sceneService.conditionService().getConditionAll(
                relationId,
                showFahrenheit,
                windSpeedUnit,
                object : IResultCallback<ConditionItemList> {
                    override fun onSuccess(result: ConditionItemList?) {
                        continuation.resume(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                }
            )
        }
    }

    /**
     * Fetches extension conditions for the installed app version, sending RelationUtil.relationId
     * with it.
     */
    private suspend fun getExtendConditionData(): List<ConditionItem> {
        val context = MicroContext.getApplication()
        val version = try {
            context.packageManager.run {
                val packageInfo =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // API 33 and later use the PackageInfoFlags overload, and older releases
                        // use the int-flag one.
                        getPackageInfo(
                            context.packageName,
                            PackageManager.PackageInfoFlags.of(0)
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        getPackageInfo(context.packageName, 0)
                    }
                packageInfo.versionName
            }
        } catch (e: Exception) {
            // Any failure reading package info is logged, and the request goes on with an empty
            // version string.
            L.e(TAG, e.message, e)
            ""
        }
        return suspendCoroutine { continuation ->
            sceneService.conditionService().getExtendConditionsV2(
                RelationUtil.relationId,
                version,
                object : IResultCallback<ArrayList<ExtendItem>> {
                    override fun onSuccess(result: ArrayList<ExtendItem>?) {
                        continuation.resume(result?.map {
                            // Each ExtendItem is wrapped in a ConditionItem built with fixed
                            // constructor values and carried in its extendItem field.
                            ConditionItem(-1, -1, -1, 32768, false).apply {
                                extendItem = it
                            }
                        } ?: emptyList())
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        // This exception propagates out of getConditionAll after the id list has
                        // been emitted.
                        continuation.resumeWithException(Exception(errorMessage))
                    }

                }
            )
        }
    }

}
