/*
 * Gives a single entry point for phone-call features. A singleton passes call rejection to a
 * lazily built delegate, checks call-related runtime permissions and whether to explain them,
 * opens the app's system settings page, and starts PhoneService. Both permission methods split
 * Build.VERSION.SDK_INT into the same three bands (31 and up, 28 to 30, below 28), each with its
 * own permission set, so the two must be changed together.
 */
package com.calverex.smart.messagepush.phonelib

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
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.messagepush.service.phone.PhoneService
import com.calverex.smart.messagepush.utils.PermissionsUtils

class PhoneHelper private constructor() : ICallSchemeReject, IPhone {
    companion object {
        /**
         * Created when the companion initialises, and the private constructor means get always
         * returns this one instance.
         */
        private val util = PhoneHelper()
        fun get(): PhoneHelper {
            return util
        }
    }

    /**
     * Built by ICallSchemeRegister on the first rejectCall and reused after that. rejectCall
     * returns whatever this delegate reports.
     */
    private val iCallSchemeReject: ICallSchemeReject by lazy { ICallSchemeRegister().createCallRegistrar() }

    /**
     * 拒绝电话
     */
    override fun rejectCall(context: Context): Boolean {
        L.d("MessagePush_TAG","rejectCall")
        return iCallSchemeReject.rejectCall(context)
    }

    /**
     * The when branches are tried in order, so the 28 range only sees SDK 28 to 30. For example,
     * SDK 33 takes the first branch, SDK 29 the second and SDK 26 the else branch.
     */
    override fun isGranted(context: Context): Boolean {
        L.i("MessagePush_TAG","isGranted")
        return when (Build.VERSION.SDK_INT) {
            in 31..Int.MAX_VALUE -> {
                // READ_PHONE_STATE is checked only when PermissionsUtils.isPermissionExist returns
                // true for it, otherwise that term counts as granted. Because && short-circuits,
                // the first denied permission ends the check with false.
                L.i("MessagePush_TAG","SDK_INT >= 31")
                ((if(PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE)) ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                )==PackageManager.PERMISSION_GRANTED else true)
                        &&
                        ActivityCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ANSWER_PHONE_CALLS
                        )==PackageManager.PERMISSION_GRANTED
                        &&
                        ActivityCompat.checkSelfPermission(
                            context,
                            Manifest.permission.READ_CONTACTS
                        )==PackageManager.PERMISSION_GRANTED
                        &&
                        ActivityCompat.checkSelfPermission(
                            context,
                            Manifest.permission.READ_CALL_LOG
                        )==PackageManager.PERMISSION_GRANTED
                        &&
                        ActivityCompat.checkSelfPermission(
                            context,
                            Manifest.permission.CALL_PHONE
                        )==PackageManager.PERMISSION_GRANTED)
            }
            in 28..Int.MAX_VALUE -> {
                // From SDK 28 to 30, four permissions must all be granted, and READ_PHONE_STATE is
                // not checked in this band.
                L.i("MessagePush_TAG","SDK_INT >= 28")
                (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ANSWER_PHONE_CALLS
                ) == PackageManager.PERMISSION_GRANTED
                        &&
                        ActivityCompat.checkSelfPermission(
                            context,
                            Manifest.permission.CALL_PHONE
                        ) == PackageManager.PERMISSION_GRANTED
                        &&
                        ActivityCompat.checkSelfPermission(
                            context,
                            Manifest.permission.READ_CONTACTS
                        ) == PackageManager.PERMISSION_GRANTED
                        &&
                        ActivityCompat.checkSelfPermission(
                            context,
                            Manifest.permission.READ_CALL_LOG
                        ) == PackageManager.PERMISSION_GRANTED)
            }
            else -> {
                // Below SDK 28, only CALL_PHONE, READ_CONTACTS and READ_CALL_LOG are required.
                L.i("MessagePush_TAG","SDK_INT >= order")
                (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.CALL_PHONE
                ) == PackageManager.PERMISSION_GRANTED
                        &&
                        ActivityCompat.checkSelfPermission(
                            context,
                            Manifest.permission.READ_CONTACTS
                        ) == PackageManager.PERMISSION_GRANTED
                        &&
                        ActivityCompat.checkSelfPermission(
                            context,
                            Manifest.permission.READ_CALL_LOG
                        ) == PackageManager.PERMISSION_GRANTED)
            }
        }


    }

    /**
     * Returns true only when every permission in the band's set would show a rationale, because
     * the terms are joined with &&, so one permission without a rationale makes the whole result
     * false. On 31 and up, a READ_PHONE_STATE that isPermissionExist rejects counts as true, as in
     * isGranted.
     */
    override fun shouldReadCallShowRequestPermissionRationale(activity: Activity): Boolean {
        L.i("MessagePush_TAG","shouldReadCallShowRequestPermissionRationale")
        return when (Build.VERSION.SDK_INT) {
            in 31..Int.MAX_VALUE -> {
                (if(PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE)) ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.READ_PHONE_STATE
                ) else true)
                    &&
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.ANSWER_PHONE_CALLS
                        )
                        &&
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.READ_CALL_LOG
                        )
                        &&
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.READ_CONTACTS
                        )
                        &&
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.CALL_PHONE
                        )
            }
            in 28..Int.MAX_VALUE -> {
                // This is the same four-permission set as isGranted uses for SDK 28 to 30, and a
                // different order does not change the result.
                ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.ANSWER_PHONE_CALLS
                )
                        &&
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.CALL_PHONE
                        )
                        &&
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.READ_CALL_LOG
                        )
                        &&
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.READ_CONTACTS
                        )
            }
            else -> {
                ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.CALL_PHONE
                )
                        &&
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.READ_CALL_LOG
                        )
                        &&
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.READ_CONTACTS
                        )
            }

        }
    }

    /**
     * Opens the system details page for this app's own package. A null PackageManager returns
     * silently, and any exception, such as a name-not-found or no matching activity, is printed
     * and swallowed, so the caller never sees a failure.
     */
    override fun openAppSettingPage(context: Activity) {
        try {
            var packageInfo: PackageInfo?
            val pm = context.packageManager
            if (pm != null) {
                packageInfo = pm.getPackageInfo(context.packageName, 0)
            } else {
                return
            }
            if (packageInfo == null) return
            // The settings screen uses the package: URI built below to pick which app's page to
            // show.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", packageInfo.packageName, null)
            intent.data = uri
            // Launched from the Activity itself, so FLAG_ACTIVITY_NEW_TASK is not needed.
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes straight to PhoneService.startService, and no permission check is made on this path.
     */
    override fun startPhoneService(context: Context) {
        PhoneService.startService(context)
    }
}
