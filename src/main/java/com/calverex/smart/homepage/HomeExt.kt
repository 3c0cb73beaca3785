/*
 * Provides device-status helpers, application-wide resource getters and a reference to the home
 * activity. injectMainActivity must be called before any getHome* function. Those functions
 * resolve resources through that activity and throw IllegalStateException when none is held. The
 * getApp* functions use the application from MicroContext and need no activity.
 */
package com.calverex.smart.homepage

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.getResBool
import com.calverex.smart.common.ktx.getResDimen
import com.calverex.smart.common.ktx.getResString
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Cleared when the injected activity is destroyed, so no destroyed activity is kept.
 */
private var homeActivity: FragmentActivity? = null

/**
 * True whenever meta holds the ext_module_in key, whatever its value.
 */
val DeviceBean.isBleXDevice: Boolean
    get() = meta?.get("ext_module_in") != null

fun DeviceBean.isBleXDeviceWithStatus(status: Int) =
    meta != null && meta["ext_module_in"] == status

/**
 * For Bluetooth, mesh or beacon devices, ext-module status 1 uses isOnline. Wi-Fi-capable devices
 * use isCloudOnline for mesh-Wi-Fi and isOnline otherwise. All others count as online.
 * Non-Bluetooth devices use isOnline.
 */
val DeviceBean.isDeviceOnline: Boolean
    get() = when {
        isBluetooth || isBleMesh || isBeacon -> {
            when {
                isBleXDeviceWithStatus(1) -> this.isOnline
                productBean.hasWifi() -> if (isBlueMeshWifi) isCloudOnline else isOnline
                else -> true
            }
        }

        else -> isOnline
    }


fun injectMainActivity(activity: FragmentActivity) {
    activity.lifecycle.addObserver(object : SimpleLifecycleWrapper() {
        override fun onDestroy(owner: LifecycleOwner) {
            // Clears only if no newer activity has been injected since, so destroying an old
            // activity keeps the current one.
            if (homeActivity === activity) homeActivity = null
        }
    })
    homeActivity = activity
}

fun getHomeActivity() = homeActivity

fun Context.getActivity() = this.resolveActivity()

fun getAppResource() = MicroContext.getApplication().resources

fun getAppColor(@ColorRes res: Int) =
    ContextCompat.getColor(MicroContext.getApplication(), res)

fun getAppString(@StringRes res: Int) =
    getResString(res)

fun getAppString(@StringRes res: Int, vararg args: Any) =
    getResString(res, *args)

fun getAppBoolean(@BoolRes res: Int) = getResBool(res)

fun getAppDimen(@DimenRes res: Int) = getResDimen(res).toInt()

fun getAppPackageName() = MicroContext.getApplication().packageName

fun getAppDrawable(@DrawableRes res: Int) =
    ContextCompat.getDrawable(MicroContext.getApplication(), res)


fun getHomeColor(@ColorRes res: Int): Int {
    checkHomeActivity()
    return ContextCompat.getColor(homeActivity!!, res)
}

fun getHomeString(@StringRes res: Int): String {
    checkHomeActivity()
    return homeActivity!!.getString(res)
}

fun getHomeBoolean(@BoolRes res: Int): Boolean {
    checkHomeActivity()
    return homeActivity!!.resources.getBoolean(res)
}

private fun checkHomeActivity() {
    if (homeActivity == null) throw IllegalStateException("activity is null")
}
