/*
 * Reverse-geocodes a list of points by choosing a map service from the account region and a
 * package flag. Foreign accounts use the Huawei service when the "is_huawei_pkg" config is true
 * and the Google service otherwise. Other accounts use the Amap service when it is registered;
 * failing that, a placeholder result is built locally. Services are looked up through
 * MicroServiceManager on each call, and when a Google or Huawei service is not registered, the
 * listener is not called.
 */
package com.calverex.smart.rnplugin.trctpanelmanager;

import android.app.Activity;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.map.AbsAmapService;
import com.calverex.smart.map.AbsGoogleMapService;
import com.calverex.smart.map.AbsHWmapService;
import com.calverex.smart.map.bean.ThingLatLonAddress;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.OnThingGeocodeSearchListener;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.thingpackconfig.PackConfig;

import java.util.ArrayList;
import java.util.List;

public class ThingGeocodeSearch {

    public  void getGoogleLocationAddress(Activity activity,
                                             List<ThingLatLonPoint> locations,
                                             OnThingGeocodeSearchListener listener) {

        // When no Google map service is registered, nothing happens and the listener receives no
        // result.
        AbsGoogleMapService absGoogleMapService = (AbsGoogleMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
        if(null != absGoogleMapService) {
            absGoogleMapService.getLocationAddress(activity, locations, listener);
        }
    }

    private static final String TAG = "ThingGeocodeSearch";

    private void getHuaweiLocationAddress(Activity activity,
                                          List<ThingLatLonPoint> locations,
                                          OnThingGeocodeSearchListener listener) {
        // Same pattern as the Google lookup; a missing Huawei service leaves the listener
        // uncalled.
        AbsHWmapService absHWMapService =  (AbsHWmapService) MicroServiceManager.getInstance().findServiceByInterface(AbsHWmapService.class.getName());
        if(null != absHWMapService){
            absHWMapService.getLocationAddress(activity,locations,listener);
        }
    }


    public void getThingLocationAddress(Activity activity,
                                           List<ThingLatLonPoint> locations,
                                           OnThingGeocodeSearchListener listener) {
        // The Amap lookup runs before the region check, but its result is only used for
        // non-foreign accounts.
        AbsAmapService absAmapService =  (AbsAmapService) MicroServiceManager.getInstance().findServiceByInterface(AbsAmapService.class.getName());
       if (ThingBaseSdk.isForeignAccount()) {
           // The default of false means a package without this config entry falls back to the
           // Google service.
           boolean isHwPkg = PackConfig.staticValueBoolean("is_huawei_pkg",false);
           if (isHwPkg){
               L.d(TAG, "use huawei and getHuaweiLocationAddress");
               getHuaweiLocationAddress(activity,locations,listener);
           } else {
               getGoogleLocationAddress(activity, locations, listener);
           }
        } else  if (absAmapService != null) {
            absAmapService.getLocationAddress(activity, locations, listener);
        } else {
           // The fallback returns exactly one address with empty strings. Only the first point is
           // used, so three input points still yield one result.
           List<ThingLatLonAddress> cameraAddresses = new ArrayList<ThingLatLonAddress>();
           ThingLatLonAddress cameraAddress = new ThingLatLonAddress();
           cameraAddress.address = "";
           cameraAddress.subAddress = "";
           if (null != locations && locations.size() > 0) {
               cameraAddress.latitude = locations.get(0).latitude;
               cameraAddress.longitude = locations.get(0).longitude;
           } else {
               // A null or empty point list yields coordinates 0, 0.
               cameraAddress.latitude = 0;
               cameraAddress.longitude = 0;
           }
           cameraAddresses.add(cameraAddress);
           // The listener is called synchronously on this thread in the fallback path, so it must
           // be non-null here.
           listener.onThingRegeocodeSearched(cameraAddresses);
       }
    }
}
