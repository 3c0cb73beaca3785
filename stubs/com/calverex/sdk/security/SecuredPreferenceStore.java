// Stand-in for the security SDK's encrypted preference store: a private SharedPreferences file of
// the application the home SDK was started with (no encryption on this host).
package com.calverex.sdk.security;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.home.sdk.ThingHomeSdk;

public class SecuredPreferenceStore {

    private static volatile SecuredPreferenceStore instance;
    private final SharedPreferences preferences;

    private SecuredPreferenceStore(Context context) {
        preferences = context.getSharedPreferences("secured_preference_store", Context.MODE_PRIVATE);
    }

    public static SecuredPreferenceStore getSharedInstance() {
        if (instance == null) {
            synchronized (SecuredPreferenceStore.class) {
                if (instance == null) {
                    instance = new SecuredPreferenceStore(ThingHomeSdk.getApplication());
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
