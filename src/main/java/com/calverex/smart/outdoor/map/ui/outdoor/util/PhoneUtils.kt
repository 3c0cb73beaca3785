/*
 * Resolves an incoming number to a contact display name for OdPhoneService. getPhoneName checks
 * READ_CONTACTS through isPermissionCheckContract, then looks the number up in the contacts
 * provider and falls back to the number itself.
 */
package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.calverex.smart.api.MicroContext
import com.calverex.smart.messagepush.utils.PermissionsUtils

object PhoneUtils {


    fun isTelephonySupport(): Boolean? {
        PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE)
        return true
    }


    /**
     * Returns the contact lookup when READ_CONTACTS is granted and the lookup is non-empty, else
     * the input number, which may be null. The query runs once for the check and again for the
     * value.
     */
    fun getPhoneName(phoneNumber: String?) = if (isPermissionCheckContract() == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(getContactNameFromPhoneBook(phoneNumber))) {
        getContactNameFromPhoneBook(phoneNumber) } else { phoneNumber }


    private fun getContactNameFromPhoneBook(phoneNum: String?): String? {
        if (TextUtils.isEmpty(phoneNum)) {
            return null
        }
        val projection =
            arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER)
        // PhoneLookup matches the number against stored contacts; Uri.encode keeps characters like
        // '+' or '#' from breaking the path.
        val cursor = MicroContext.getApplication().applicationContext?.contentResolver?.query(
            Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum)
            ), projection, null, null, null
        )
        // 判断 Cursor 是否为空
        if (cursor!!.moveToFirst()) {
            // Only the first matching row is used, and the cursor is closed before returning.
            return cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME)).also {
                cursor.close()
            }
        }
        // No matching row: the number itself is returned, so getPhoneName yields it unchanged.
        cursor.close()
        return phoneNum
    }



    /**
     * Returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), checked against the application
     * context.
     */
    fun isPermissionCheckContract(): Int {
        return ContextCompat.checkSelfPermission(MicroContext.getApplication().applicationContext, Manifest.permission.READ_CONTACTS)
    }


}
