/*
 * Groups the call-related permission checks and the start of call monitoring behind one shared
 * instance returned by get(). isGranted and shouldReadCallShowRequestPermissionRationale choose
 * the same permission set by API level. CALL_PHONE, READ_CONTACTS and READ_CALL_LOG apply on every
 * level, ANSWER_PHONE_CALLS from API 28, and READ_PHONE_STATE from API 31 when PermissionsUtils
 * reports it exists. openAppSettingPage sends the user to the app's system detail page, and
 * startPhoneService hands off to OdPhoneService, which registers the call-state listener.
 */
package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.messagepush.phonelib.IPhone
import com.calverex.smart.messagepush.utils.PermissionsUtils

class PhoneHelper private constructor(): IPhone {
    private val TAG = "PhoneHelper"
    companion object {
        /**
         * Created eagerly with the companion, so every get() returns this same instance.
         */
        private val util = PhoneHelper()

        fun get() = util
    }
    override fun isGranted(context: Context): Boolean {
        L.i(TAG, "isGranted")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // API 31
            L.i(TAG, "SDK_INT >= 31")
            // READ_PHONE_STATE is checked only if PermissionsUtils says it exists; otherwise it
            // counts as granted. The && chain stops at the first denied permission and returns
            // false.
            return ((if (PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE)) ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED else true) && ActivityCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // API 28
            L.i(TAG, "SDK_INT >= 28")
            // API 28 to 30: all four permissions must be granted.
            return  (ActivityCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                    == PackageManager.PERMISSION_GRANTED)
        } else {
            L.i(TAG, "SDK_INT >= order")
            // Below API 28 only these three permissions are checked.
            return  (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                    == PackageManager.PERMISSION_GRANTED)
        }
    }
    /**
     * Returns true only when the system would show a rationale for every permission in the level's
     * set. A single false, such as a permission already granted or never requested, makes the
     * whole result false.
     */
    override fun shouldReadCallShowRequestPermissionRationale(activity: Activity): Boolean {
        L.i(TAG, "shouldReadCallShowRequestPermissionRationale")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // As in isGranted, a READ_PHONE_STATE that PermissionsUtils reports as absent counts
            // as true so it does not decide the result.
            return (if (PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE)) shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE) else true) &&
                    (shouldShowRequestPermissionRationale(activity, Manifest.permission.ANSWER_PHONE_CALLS) && shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALL_LOG) &&
                            shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS) && shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return (shouldShowRequestPermissionRationale(activity, Manifest.permission.ANSWER_PHONE_CALLS) && shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE) &&
                    shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALL_LOG) && shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS))
        } else {
            return (shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE) &&
                    shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALL_LOG) && shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS))
        }
    }

    /**
     * Opens the system app-details screen for this package, where the user can grant permissions
     * by hand. Both null checks return without opening anything. Any exception, such as an unknown
     * package or no activity to handle the intent, is printed and swallowed.
     */
    override fun openAppSettingPage(context: Activity) {
        try {
            val packageManager: PackageManager? = context.packageManager
            if (packageManager == null) {
                return
            }

            var packageInfo: PackageInfo? = null
            // Flag 0 requests no extra package data; only packageName is used below.
            packageInfo = packageManager.getPackageInfo(context.packageName,  0)
            if (packageInfo == null) {
                return
            }
            val appDetailIntent =  Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The "package:" scheme URI tells the settings screen which app to show.
            appDetailIntent.data = Uri.fromParts("package", packageInfo.packageName, null)
            // Started from an Activity context, so no new-task flag is needed.
            context.startActivity(appDetailIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Repeated calls do not register twice, because OdPhoneService registers only once until it is
     * stopped.
     */
    override fun startPhoneService(context: Context) {
        OdPhoneService.startService(context)
    }
}
