package com.calverex.smart.messagepush.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.calverex.smart.api.MicroContext
import com.calverex.smart.messagepush.impl.AppPackage

/**
 * Utility class for managing app notification permissions and settings.
 * Provides methods to check notification listener status, request permissions,
 * and retrieve supported app packages on the device.
 */
object NotifyUtils {

    /**
     * Settings.Secure key whose value lists the enabled notification listeners as flattened
     * component names separated by ':'.
     */
    private const val ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners"

    /**
     * Check if the notification listener is enabled for this app.
     *
     * @return True if notification listener is enabled, false otherwise.
     */
    @JvmStatic
    fun isNotificationListenerEnabled(): Boolean {
        // Only the package name is compared, so any enabled listener in this package counts as
        // enabled.
        val packageNames =
                NotificationManagerCompat.getEnabledListenerPackages(MicroContext.getApplication())
        return packageNames.contains(MicroContext.getApplication().packageName)
    }

    /**
     * Check if notification access permission is granted.
     *
     * @param context The context to check permission for.
     * @return True if notification permission is granted, false otherwise.
     */
    @JvmStatic
    fun isNotificationGranted(context: Context): Boolean {
        val pkgName = context.packageName
        // This is null or empty when no listener is enabled, and the method then returns false.
        val flat = Settings.Secure.getString(context.contentResolver, ENABLED_NOTIFICATION_LISTENERS)
        if (!TextUtils.isEmpty(flat)) {
            // Each entry has the form "pkg/cls", so "a.b/a.b.Listener" splits into package "a.b".
            val names = flat.split(":".toRegex()).toTypedArray()
            for (name in names) {
                // unflattenFromString returns null for a malformed entry, so that entry is skipped
                // and not treated as an error.
                val cn = ComponentName.unflattenFromString(name)
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.packageName)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Open the notification settings page for the user to grant notification access.
     *
     * @param context The activity context to launch the settings intent.
     * @param requestCode The request code for starting activity for result.
     * @return True if the settings page was opened successfully, false otherwise.
     */
    @JvmStatic
    fun openNotificationSettingPage(context: Activity, requestCode: Int): Boolean {
        try {
            // Tries the public settings action first. If no activity can handle it, the exception
            // falls through to the explicit settings component below.
            val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
            context.startActivityForResult(intent, requestCode)
            return true
        } catch (e: Exception) {
            try {
                val intent = Intent()
                val cn =
                        ComponentName(
                                "com.android.settings",
                                "com.android.settings.Settings\$NotificationAccessSettingsActivity"
                        )
                intent.component = cn
                // The extra names the settings fragment to show when the activity opens.
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings")
                context.startActivityForResult(intent, requestCode)
                return true
            } catch (ex: Exception) {
            }
        }
        // Reached only when both launches threw. The exceptions are swallowed, so the caller sees
        // only false.
        return false
    }

    /**
     * Get the list of supported app types available on this device.
     * Checks for Telephone, MMS, and various installed apps.
     *
     * @param context The context to query installed packages.
     * @return A list of integers representing supported app types.
     */
    @JvmStatic
    fun getLocalSupportAppList(context: Context): List<Int> {
        // Result order is PHONE, then MMS, then AppPackage types in enum order, with Order last.
        val list = mutableListOf<Int>()
        try {
            val packageManager = context.packageManager
            // PHONE is added only on devices that report the telephony feature.
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) == true) {
                list.add(AppPackage.PHONE.type)
            }
            var packageList =
                    context.packageManager?.getInstalledPackages(0)?.run {
                        map {
                            if (it.packageName.isNullOrBlank()) "" else Constant.md5(it.packageName)
                        }
                    }
                            ?: return emptyList()

            val mmsPackage = getMMSPackage()
            // MMS is added at most once, however many of the listed apps are installed.
            for (i in mmsPackage.indices) {
                if (packageList.contains(mmsPackage[i])) {
                    list.add(AppPackage.MMS.type)
                    break
                }
            }
            AppPackage.values().forEach {
                // it.packageName must have the same form as Constant.md5 output to match. The type
                // check stops duplicates when several entries share a type.
                if (packageList.contains(it.packageName) && !list.contains(it.type)) {
                    list.add(it.type)
                }
            }
            // the order type is always supported
            list.add(AppPackage.Order.type)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // If NameNotFoundException was thrown, the partial list is returned without Order.
        return list
    }

    /**
     * Get the list of MMS app package names (MD5 hashed).
     *
     * @return An ArrayList of MD5-hashed MMS app package names.
     */
    fun getMMSPackage(): ArrayList<String> {
        // Values are compared against Constant.md5 of installed package names, so entries must
        // stay in that hashed form.
        return arrayListOf<String>(
                "cf3cf72bd8e53b0db7ddb0a6f2208af9",
                "9e9f718426c8160a82e6cf57c13dcb02",
                "d099d2b9c2a0c7d6f50cb94e8e843b0a",
                "aaed70f821bff7a357b85a8139897f6e"
        )
    }
}
