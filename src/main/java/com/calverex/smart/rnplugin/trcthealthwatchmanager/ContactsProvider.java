/*
 * Queries the phone number rows of the contacts provider sorted by display name, then groups them
 * by contact id into two insertion-ordered maps, one of contact maps and one of number arrays,
 * which are joined only after the cursor is read. The result keeps the order in which each contact
 * first appears.
 */
package com.calverex.smart.rnplugin.trcthealthwatchmanager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The phone's contacts that have phone numbers: one map a contact, {"displayName", "phoneNumbers":
 * [{"id", "number"}]}, in the order of their names.
 */
public class ContactsProvider {
    private final ContentResolver contentResolver;

    public ContactsProvider(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public WritableArray getContacts() {
        // LinkedHashMap keeps first-seen order, which together with the name sort gives contacts
        // ordered by name.
        Map<String, WritableMap> contacts = new LinkedHashMap<>();
        Map<String, WritableArray> numbers = new LinkedHashMap<>();
        // Projection indexes 0 to 3 are contact id, display name, row id and number, and the
        // getString calls below rely on that order.
        Cursor cursor = contentResolver.query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone._ID, Phone.NUMBER},
                null, null, Phone.DISPLAY_NAME + " ASC");
        // A null cursor yields an empty array rather than an error.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String contactId = cursor.getString(0);
                    // A contact with two numbers gives two rows; only the first row creates its
                    // map, and both rows push a number.
                    if (!contacts.containsKey(contactId)) {
                        WritableMap contact = Arguments.createMap();
                        contact.putString("displayName", cursor.getString(1));
                        contacts.put(contactId, contact);
                        numbers.put(contactId, Arguments.createArray());
                    }
                    WritableMap number = Arguments.createMap();
                    number.putString("id", cursor.getString(2));
                    number.putString("number", cursor.getString(3));
                    numbers.get(contactId).pushMap(number);
                }
            } finally {
                cursor.close();
            }
        }
        WritableArray result = Arguments.createArray();
        for (Map.Entry<String, WritableMap> entry : contacts.entrySet()) {
            // Number arrays are attached only here, once every row has been read.
            entry.getValue().putArray("phoneNumbers", numbers.get(entry.getKey()));
            result.pushMap(entry.getValue());
        }
        return result;
    }
}
