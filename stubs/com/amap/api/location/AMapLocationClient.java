// Stand-in for the AMap location SDK (its fixes come from the maker's cloud with an API key): takes
// the device's last known position from Android's LocationManager and reports it, or error 12 when
// the app may not read the location or none is known. The privacy calls stay mandatory.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static boolean privacyShown;
    private static boolean privacyAgreed;
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) throw new Exception("privacy compliance calls missing");
        this.context = context.getApplicationContext();
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
        privacyShown = contains && show;
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
        privacyAgreed = agree;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        AMapLocation fix = locate();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onLocationChanged(fix);
        });
    }

    public void stopLocation() {
    }

    public void onDestroy() {
        listener = null;
    }

    private AMapLocation locate() {
        AMapLocation out = new AMapLocation("lbs");
        boolean allowed = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        Location last = null;
        if (allowed) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String p : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            }
        }
        if (last == null) {
            out.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            out.setErrorInfo(allowed ? "no position known" : "location permission missing");
            return out;
        }
        out.set(last);
        try {
            List<Address> a = new Geocoder(context, Locale.getDefault()).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (a != null && !a.isEmpty()) {
                out.setCountry(a.get(0).getCountryName());
                out.setProvince(a.get(0).getAdminArea());
                out.setCity(a.get(0).getLocality());
            }
        } catch (Exception ignored) {
            // no geocoder here: the fix keeps its coordinates only
        }
        return out;
    }
}
