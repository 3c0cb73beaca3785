/*
 * Collects location and map helpers for scene geofencing. It looks up location, scene and map
 * services lazily through MicroContext, checks that a map service is registered and that location
 * permissions and the location switch are on, and reports that state with the current coordinates
 * to the scene condition service. reportPermissionAndLatlon is the main path: it checks a config
 * switch, then checks for a condition with entityType 10 or an initial call, then runs
 * checkGeofencingPermission. On success it fetches a location through getLocation before
 * reporting. Geofence reset and removal go to the scene service's ext service.
 */
package com.calverex.smart.scene.business.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.app.ActivityCompat
import com.calverex.listener.LocationImmediateListener
import com.calverex.smart.api.MicroContext
import com.calverex.smart.map.AbsAmapService
import com.calverex.smart.map.AbsGoogleMapService
import com.calverex.smart.map.AbsHWmapService
import com.calverex.smart.map.R
import com.calverex.smart.map.utils.ThingMapUtils
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.stencil.location.LocationService

object MapUtil {

    /**
     * Resolved on first access. If no LocationService is registered it stays null, and getLocation
     * then does nothing and never calls back.
     */
    private val locationService: LocationService? by lazy {
        MicroContext.findServiceByInterface(LocationService::class.java.name)
    }
    private val sceneService: ISceneService by lazy {
        MicroContext.findServiceByInterface<ISceneService>(ISceneService::class.java.name)
    }
    /**
     * Nullable, so that hasAMap can tell whether an amap service is registered.
     */
    private val aMapService: AbsAmapService? by lazy {
        MicroContext.findServiceByInterface<AbsAmapService?>(AbsAmapService::class.java.name)
    }
    /**
     * Computed once when the object is initialised, so reading it forces the lazy aMapService
     * lookup at that moment.
     */
    val hasAMap = aMapService != null
    /**
     * Holds a strong reference to the most recent listener; each getLocation call overwrites it.
     */
    private lateinit var listener: LocationImmediateListener

    /**
     * Wraps the caller's lambda so that lon and lat arrive as strings through toString. The
     * callback runs only if locationService exists and delivers a result.
     */
    fun getLocation(locationListener: (lon: String, lat: String) -> Unit) {
        listener = LocationImmediateListener { lon, lat ->
            locationListener.invoke(lon.toString(), lat.toString())
        }
        locationService?.getLocationImmediate(listener)
    }

    fun checkIfHasMap(): Boolean {
        // The is_huawei_pkg boolean resource decides which service must exist: the HW map service
        // when it is true, otherwise the Google map service. The result reflects only that one
        // lookup.
        return if (ThingBaseSdk.getApplication().resources.getBoolean(R.bool.is_huawei_pkg)) {
            val hwMapService =
                MicroContext.findServiceByInterface<AbsHWmapService?>(AbsHWmapService::class.java.name)
            hwMapService != null
        } else {
            val hwMapService =
                MicroContext.findServiceByInterface<AbsGoogleMapService?>(AbsGoogleMapService::class.java.name)
            hwMapService != null
        }
    }

    fun isContainGeoFencing(conditions: List<SceneCondition>?): Boolean {
        // A null or empty list gives false. Otherwise the result is true as soon as one condition
        // has entityType 10.
        return conditions?.any { it.entityType == 10 } ?: false
    }

    /**
     *  向app内核上报是否有位置服务权限
     */
    fun reportPermissionAndLatlon(
        sceneData: NormalScene? = null,
        isInitial: Boolean? = false
    ) {
        if (!ConfigUtil.isSupportGeoInSideAndOutSide()) {
            return
        }
        // When isInitial is true, the condition check is skipped, so an initial report is sent
        // even with no scene. A null isInitial also passes, because null == false is false. With
        // the defaults (null scene, false), the call returns here.
        if (!isContainGeoFencing(sceneData?.conditions) && isInitial == false) {
            return
        }
        // With permission, the report is sent later from the location callback, so nothing is
        // reported if no location arrives. Without permission, false with null coordinates is
        // reported at once.
        if (checkGeofencingPermission(MicroContext.getApplication())) {
            getLocation { lon, lat ->
                sceneService.conditionService().reportPermissionAndLatlon(true, lon, lat)
            }
        } else {
            sceneService.conditionService().reportPermissionAndLatlon(false, null, null)
        }
    }

    /**
     *  检查 地理围栏 条件判断依赖的 定位权限
     */
    fun checkGeofencingPermission(context: Context): Boolean {
        val appContext = context.applicationContext
        // 检查GPS模块是否开启
        val locationManager =
            appContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // From API 28 the overall location switch is read. Before that, only the GPS provider
        // counts, so network-only location reads as off. A missing LocationManager counts as
        // disabled.
        val isGPSEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            locationManager?.isLocationEnabled ?: false
        } else {
            locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
        }
        // 检查精确定位权限
        val hasFineLocation = ActivityCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // 检查粗略定位权限
        val hasCoarseLocation = ActivityCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        // SDK < 29 只需要前台权限
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below API 29, GPS, coarse and fine must all hold. For example, fine granted but GPS
            // off returns false.
            isGPSEnabled && hasCoarseLocation && hasFineLocation
        } else {
            // SDK >= 29 需要额外检查后台定位权限
            val hasBackgroundLocation = ActivityCompat.checkSelfPermission(
                appContext,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            // From API 29, background location is also required, so foreground-only access returns
            // false.
            isGPSEnabled && hasCoarseLocation && hasFineLocation && hasBackgroundLocation
        }
    }

    /**
     *  判断app是否支持地理围栏功能，先国内外账号，是否配置了开启了地理围栏，然后地图是否支持地理围栏
     */
    fun isSupportGeofence(context: Context) =
        ConfigUtil.isForeignAccount() && ConfigUtil.isGeofenceSupport()
                && ThingMapUtils.checkIfHasGeoFence(context)

    /**
     *  重置地理围栏
     */
    fun resetGeofence() {
        sceneService.extService().resetGeofence()
    }

    /**
     *  删除所有地理围栏
     */
    fun removeAllGeofence() {
        sceneService.extService().removeAllGeofence()
    }
}
