/*
 * Answers the page's getLocation call with the location currently held by ThingLocationManager,
 * formatted as a Result with coordinates and address. execute routes only the getLocation action
 * and returns false for any other, which the bridge answers as a missing handler. getLocation
 * stores the callback and params in fields before reading the location, so that a zero reading can
 * be handed to requestLocation with the same caller.
 */
package com.calverex.stencil.component.webview.jsbridge;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.stencil.bean.location.LocationBean;
import com.calverex.stencil.component.webview.jsbridge.api.Location;
import com.calverex.stencil.location.ThingLocationManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationProxy extends Location {
  private static final String TAG = "LocationProxy";
  private CallBackContext jContext = null;
  private String mParams = null;

  @Override
  public boolean execute(String action, String params, CallBackContext callback) {
    if ("getLocation".equals(action)) {
      getLocation(callback, params);
      return true;
    }
    return false;
  }

  @Override
  public synchronized void getLocation(CallBackContext context, String params) {
    jContext = context;
    mParams = params;

    LocationBean location =
        ThingLocationManager.getInstance(ThingSmartSdk.getApplication()).getLocation();
    wrapResult(location, context);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the stored callback so it does not outlive the plugin.
    jContext = null;
  }

  private void wrapResult(LocationBean location, CallBackContext callback) {
    // location check.
    if (location == null) {
      L.w(TAG, "wrapResult: location is null");
      // A missing location is reported as an error carrying an empty Result's JSON.
      callback.error(new Result().toJsonString());
      return;
    }
    double longitude = location.getLon();
    double latitude = location.getLat();
    // Only an exact (0, 0) pair counts as no fix; for example longitude 0 with latitude 31.2 is
    // still reported. The stored fields used below hold the same values as the arguments given to
    // getLocation.
    if (longitude == 0 && latitude == 0) {
      L.w(TAG, "wrapResult: longitude and latitude is zero.");
      requestLocation(jContext, mParams);
      return;
    }

    Result result = new Result();

    // set coord
    JSONObject coords = new JSONObject();
    try {
      coords.put("longitude", longitude);
      coords.put("latitude", latitude);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    result.setSuccess();
    result.addData("coords", coords);
    L.d(TAG, " getLocation success. longitude: " + longitude + " latitude: " + latitude);

    // set address
    JSONObject address = new JSONObject();
    try {
      address.put("city", location.getCityName());
      address.put("cityCode", location.getCityCode());
      address.put("address", location.getAddress());
      L.d(TAG, " getAddress success. " + location.getAddress());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    result.addData("address", address);

    callback.success(result.toJsonString());
  }
}
