/*
 * Implements the near-unlock service for Bluetooth locks. It runs system readiness checks, opens
 * the geofence map picker, and hands geofence add, delete, status and limit calls to the
 * NearGeoFenceOperateManager instance. Checks answer through NearUnlockStatusCallBack, either with
 * a numeric code and a string reason or with onSuc. openMapView and onActivityResult work as a
 * pair: the first stores the GeoFenceInfoCallBack and launches a routed page with a request code,
 * and the second matches that code, clears the stored callback and answers it once. Manager calls
 * are silently skipped when getGeoFenceOperateInstance returns null.
 */
package com.calverex.smart.nearunlock

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.core.app.ActivityCompat

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.map.utils.ThingMapUtils
import com.calverex.smart.nearunlock.manager.NearGeoFenceOperateManager
import com.calverex.smart.nearunlock.util.BLEUtil
import com.calverex.smart.nearunlock.util.GpsUtil
import com.calverex.smart.nearunlock.util.PermissionUtil
import com.calverex.smart.nearunlockapi.NearUnlockService
import com.calverex.smart.nearunlockapi.bean.GeoFenceBean
import com.calverex.smart.nearunlockapi.bean.MapLocationBean
import com.calverex.smart.nearunlockapi.callback.GeoFenceEventCallBack
import com.calverex.smart.nearunlockapi.callback.GeoFenceInfoCallBack
import com.calverex.smart.nearunlockapi.callback.NearUnlockStatusCallBack
import com.calverex.smart.privatecloud.plug.api.AbsPlugPrivateCloudService
import com.calverex.stencil.utils.CheckPermissionUtils

class NearUnlockServiceImpl : NearUnlockService(), ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Held between openMapView and the matching GEO_MAP_REQUEST_CORE result. A newer openMapView
     * call replaces a callback that has not been answered yet.
     */
    private var geoFenceInfoCallBack: GeoFenceInfoCallBack? = null

    private val TAG = "NearUnlockServiceImpl"

    /**
     * Request codes passed to UrlRouter and checked again in onActivityResult, to tell the map
     * page result from the permission page result.
     */
    val GEO_MAP_REQUEST_CORE = 1003
    val PERMISSION_REQUEST_CORE = 10001

    /**
     * Runs the checks in a fixed order and stops at the first failure, so the caller sees only one
     * reason: app support (1001), map availability (1006), location permission (1003), location
     * switch (1003), then Bluetooth (1002). onSuc(true) follows only when every step passes. A
     * missing private-cloud service counts as supported.
     */
    override fun checkSystemServices(activity: Activity?, callBack: NearUnlockStatusCallBack?) {
        //1. 判断 APP 是否支持近距离开锁
        val abService = MicroContext.findServiceByInterface(
            AbsPlugPrivateCloudService::class.java.name
        ) as AbsPlugPrivateCloudService?
        if (abService != null && !abService.supportNearUnlock()) {
            callBack?.onFail(1001, "APP_UNSUPPORT")
            return
        }

        //2. 获取地图类型，判断地图 key 是否存在
        if (PermissionUtil.isHwPkg()) {
            if (!ThingMapUtils.checkIfHasMap()){
                callBack!!.onFail(1006, "HUAWEI_MAP_KEY_NOT_EXIST")
                return
            }
        } else {
            if (!PermissionUtil.checkGeofenceSupportNgSwitch()) {
                callBack!!.onFail(1001, "APP_UNSUPPORT")
                return
            }
            if (!PermissionUtil.isGoogleMapsInstalled()) {
                callBack!!.onFail(1006, "GOOGLE_MAP_KEY_NOT_EXIST")
                return
            }
        }

        //3. 判断 Android 版本，区别判断定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!PermissionUtil.checkBackgroundLocationPermission(activity)) {
                callBack!!.onFail(1003, "LOCATION_PERMISSION_ERROR")
                return
            }
        } else {
            val mCheckPermissionUtils = CheckPermissionUtils(activity)
            if (!mCheckPermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                callBack!!.onFail(1003, "LOCATION_PERMISSION_ERROR")
                return
            }
        }
        //4. 判断地理位置开关是否开启
        if (!GpsUtil.isOPen(activity)) {
            callBack!!.onFail(1003, "LOCATION_PERMISSION_ERROR")
            return
        }

        //5. 判断蓝牙开关是否开启
        if (!BLEUtil.checkBLEEnabled()) {
            callBack!!.onFail(1002, "BLE_CLOSE")
            return
        }
        callBack!!.onSuc(true)
    }

    /**
     * Opens this app's details page in system settings, started as a new task. The activity is
     * required: a null one throws at activity!!.
     */
    override fun openSystemSetting(activity: Activity?) {
        val mIntent = Intent()
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        mIntent.data = Uri.fromParts("package", activity!!.packageName, null)
        activity.startActivity(mIntent)
    }

    override fun addGeoFenceEventCallBack(callBack: GeoFenceEventCallBack?) {
    }

    override fun openMapView(activity: Activity?, locationBean: MapLocationBean?, callBack: GeoFenceInfoCallBack?) {
        geoFenceInfoCallBack = callBack

        // With a locationBean, the bundle carries lat, lng, address and radius, with the radius
        // cut from Long to Int. For example, a radius of 150L is put as 150.
        var mapLocationBundle: Bundle? = Bundle()
        if (locationBean != null) {
            // 如果传入有中心点信息，跳转地图页面使用
            mapLocationBundle!!.putDouble("lat", locationBean.center.latitude)
            mapLocationBundle.putDouble("lng", locationBean.center.longitude)
            mapLocationBundle.putString("address", locationBean.geotitle)
            mapLocationBundle.putInt("radius", locationBean.radius.toInt())
        } else {
            // 如果没有传中心点信息
            val geoFenceOperateInstance = NearGeoFenceOperateManager.getGeoFenceOperateInstance()
            // Without a locationBean, the manager's current home location is used. This can be
            // null when no manager instance exists.
            mapLocationBundle = geoFenceOperateInstance?.curHomeLocation
        }
        // A null or empty bundle launches nothing and leaves the stored callback unanswered.
        if (mapLocationBundle != null && mapLocationBundle.size() != 0) {
            // Below Android 10, or once the background-location check passes, the map_geofence
            // page opens with request code 1003. Otherwise the permission page opens with 10001,
            // and the map is not shown in this call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || PermissionUtil.checkBackgroundLocationPermission(activity)) {
                UrlRouter.execute(
                    UrlRouter.makeBuilder(
                        activity,
                        "map_geofence",
                        mapLocationBundle,
                        GEO_MAP_REQUEST_CORE
                    )
                )
            } else {
                UrlRouter.execute(
                    UrlRouter.makeBuilder(
                        activity,
                        "request_permission_activity",
                        Bundle(),
                        PERMISSION_REQUEST_CORE
                    )
                )
            }

        }
    }

    /**
     * Uses the same app-support check as checkSystemServices, followed only by the geofence
     * switch. Both failures report 1001.
     */
    override fun checkBLELockSupported(callBack: NearUnlockStatusCallBack?) {
        //1. 判断 APP 是否支持近距离开锁
        val abService = MicroContext.findServiceByInterface(
            AbsPlugPrivateCloudService::class.java.name
        ) as AbsPlugPrivateCloudService?
        if (abService != null && !abService.supportNearUnlock()) {
            callBack?.onFail(1001, "APP_UNSUPPORT")
            return
        }

        //2. 判断是否支持地理围栏
        if (PermissionUtil.checkGeofenceSupportNgSwitch()) {
            callBack!!.onSuc(true)
        } else{
            callBack!!.onFail(1001, "APP_UNSUPPORT")
        }
    }

    override fun isReachedGeofenceRegistrationsLimit(callBack: NearUnlockStatusCallBack?) {
        val geoFenceOperateInstance = NearGeoFenceOperateManager.getGeoFenceOperateInstance()
        // A missing manager instance counts as below the limit, so the caller receives
        // onSuc(false).
        val isOverLimit = (geoFenceOperateInstance?.isReachedGeofenceRegistrationsLimit ?: false)
        if (isOverLimit) {
            callBack!!.onFail(1004, "GEOFENCE_REACH_LIMIT")
        } else {
            callBack!!.onSuc(false)
        }
    }

    override fun getGeofenceRegistrationsSize(): Int {
        val geoFenceOperateInstance = NearGeoFenceOperateManager.getGeoFenceOperateInstance()
        // Returns 0 when no manager instance exists.
        return geoFenceOperateInstance?.geofenceRegistrationsSize ?: 0
    }


    override fun addGeofenceForBLELock(activity: Activity?, geoFenceBean: GeoFenceBean?, callBack: NearUnlockStatusCallBack?) {
        L.e(TAG, "addGeofenceForBLELock")
        val geoFenceOperateInstance = NearGeoFenceOperateManager.getGeoFenceOperateInstance()
        geoFenceOperateInstance?.addGeoFenceInfo(activity, geoFenceBean, callBack)

    }

    override fun deleteGeofenceForBLELock(activity: Activity?, entityId: String?, callBack: NearUnlockStatusCallBack?) {
        L.e(TAG, "deleteGeofenceForBLELock")
        val geoFenceOperateInstance = NearGeoFenceOperateManager.getGeoFenceOperateInstance()
        geoFenceOperateInstance?.deleteGeoFenceByEntityId(entityId, callBack)
    }

    override fun changeGeofenceStatus(activity: Activity?, entityId: String?, status: Boolean, callBack: NearUnlockStatusCallBack?) {
        val geoFenceOperateInstance = NearGeoFenceOperateManager.getGeoFenceOperateInstance()
        // This overload passes an empty devId to the manager.
        geoFenceOperateInstance?.changeGeofenceStatus("", entityId, status, callBack)
    }

    override fun changeGeofenceStatus(activity: Activity?, devId: String?, entityId: String?, status: Boolean, callBack: NearUnlockStatusCallBack?) {
        val geoFenceOperateInstance = NearGeoFenceOperateManager.getGeoFenceOperateInstance()
        geoFenceOperateInstance?.changeGeofenceStatus(devId, entityId, status, callBack)
    }
    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == GEO_MAP_REQUEST_CORE) {
            if (geoFenceInfoCallBack != null) {
                val geoFenceInfoCallBack = geoFenceInfoCallBack
                // The field is cleared before the callback runs, so a second result with the same
                // code finds it null and does nothing.
                this.geoFenceInfoCallBack = null
                geoFenceInfoCallBack!!.apply {
                    //地图回调处理数据
                    if (resultCode == 56789 && data != null) {
                        val locationBean = MapLocationBean()
                        locationBean.geotitle = data!!.getStringExtra("address")
                        val centerBean = MapLocationBean.CenterBean()
                        centerBean.latitude = data!!.getDoubleExtra("lat", 0.0)
                        centerBean.longitude = data!!.getDoubleExtra("lng", 0.0)
                        locationBean.radius = data!!.getIntExtra("radius", 0).toLong()
                        locationBean.center = centerBean
                        onSuc(locationBean)
                    } else {
                        onFail(1005, "INVALID_PARAM")
                    }
                }
            }
        } else if (requestCode == PERMISSION_REQUEST_CORE) {
            // The permission page result is only logged: no callback is made, and the map page is
            // not opened afterward.
            if (resultCode == 0x00001001 ) {
                L.i(TAG, "Permission ACCESS_BACKGROUND_PERMISSION granted.")
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }

}
