package com.calverex.smart.messagepush.utils

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.api.MicroContext

/**
 * Utility class for phone-related operations and contact lookups. Provides methods to retrieve
 * the saved phone number and manage telephony permissions/features.
 */
object PhoneUtils {

    /**
     * Check the READ_PHONE_STATE permission; the result of the check is not used.
     *
     * @return Always true.
     */
    fun isTelephonySupport(): Boolean? {
        PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE)
        return true
    }

    /**
     * Retrieve the saved phone number from shared preferences.
     *
     * @return The saved phone number, or an empty string if not found.
     */
    fun getTelePhone(): String {
        // Returns an empty string when nothing has been saved under CALL_PHONE_NUMBER.
        return PreferencesUtil.getString(Constant.CALL_PHONE_NUMBER, "")
    }

    /**
     * Save the phone number to shared preferences.
     *
     * @param phoneNumber The phone number to save.
     */
    fun saveTelePhone(phoneNumber: String?) {
        // Stored under the same key that getTelePhone reads.
        PreferencesUtil.set(Constant.CALL_PHONE_NUMBER, phoneNumber)
    }

    /**
     * Get the phone contactName in the user's contacts. Checks permission and retrieves contact
     * name from contacts database if available.
     *
     * @param phoneNumber The phone number to look up.
     * @return The contact name if found, or the phone number as fallback.
     */
    fun getPhoneName(phoneNumber: String?): String? {
        // The contacts lookup runs twice when it succeeds: once for the test and once for the
        // value. A missing permission or an empty lookup yields the given number unchanged.
        return (if (isPermissionCheckContract() == PackageManager.PERMISSION_GRANTED &&
                        !TextUtils.isEmpty(getContactNameFromPhoneBook(phoneNumber))
        )
                getContactNameFromPhoneBook(phoneNumber)
        else phoneNumber)
    }

    /**
     * Get the contact name from the phone book (contacts database).
     *
     * @param phoneNum The phone number to search for.
     * @return The contact name if found, the original phone number if not found, or null if the
     * number is empty.
     */
    private fun getContactNameFromPhoneBook(phoneNum: String?): String? {
        // A null or empty number returns null, which makes getPhoneName fall back to the number it
        // was given.
        if (TextUtils.isEmpty(phoneNum)) return null
        val projection =
                arrayOf(
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.PhoneLookup.NUMBER
                )
        // The number is URI-encoded so characters such as '+' or '#' stay in a single path
        // segment.
        val contactLookupUri =
                Uri.withAppendedPath(
                        ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(phoneNum)
                )
        // The query is expected to return a cursor, because the !! below throws if it is null.
        val cursor =
                MicroContext.getApplication()
                        .applicationContext
                        ?.contentResolver
                        ?.query(contactLookupUri, projection, null, null, null)
        return cursor!!.run {
            // Only the first matching row's name is used. The cursor is closed on both branches
            // before returning.
            if (moveToFirst()) {
                val name = getString(getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
                close()
                name
            } else {
                close()
                phoneNum
            }
        }
    }

    /**
     * Check if the READ_CONTACTS permission is granted.
     *
     * @return PackageManager.PERMISSION_GRANTED if permission is granted, otherwise returns
     * PackageManager.PERMISSION_DENIED.
     */
    fun isPermissionCheckContract(): Int {
        // Uses the application context, so the result does not depend on the caller's context.
        return ContextCompat.checkSelfPermission(
                MicroContext.getApplication().applicationContext,
                Manifest.permission.READ_CONTACTS
        )
    }
}
