// Stand-in for Google Play services' connection result codes (play-services-base is not in the build).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
