/*
 * Chooses one map backend when constructed and forwards lifecycle, marker, drawing and camera
 * calls to it, while turning incoming messages into calls on an IMapView. The constructor gets an
 * AMap, Google or Huawei model from the three abstract factory methods, based on the account
 * region and a package flag, and falls back to an inert MapModel. Messages arrive through
 * handleMessage, keyed by the WHAT_MSG_ constants, each carrying a Result whose obj field holds
 * the payload. The last camera position from those messages is cached and feeds the zoom level,
 * camera position and geofence radius queries.
 */
package com.calverex.smart.map.mvp.presenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.map.AbsAmapService;
import com.calverex.smart.map.AbsGoogleMapService;
import com.calverex.smart.map.AbsHWmapService;
import com.calverex.smart.map.R;
import com.calverex.smart.map.bean.LocationInfo;
import com.calverex.smart.map.bean.ThingLatLonAddress;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.bean.ThingMapAddress;
import com.calverex.smart.map.inter.IThingMapCircle;
import com.calverex.smart.map.inter.IThingMapMarker;
import com.calverex.smart.map.inter.IThingMapPolygon;
import com.calverex.smart.map.inter.IThingMapPolyline;
import com.calverex.smart.map.inter.IThingMovingMarker;
import com.calverex.smart.map.inter.MapInitConfig;
import com.calverex.smart.map.inter.ThingMapCircleOptions;
import com.calverex.smart.map.inter.ThingMapLocation;
import com.calverex.smart.map.inter.ThingMapMarkerOptions;
import com.calverex.smart.map.inter.ThingMapMovingMarkerOptions;
import com.calverex.smart.map.inter.ThingMapPolygonOptions;
import com.calverex.smart.map.inter.ThingMapPolylineOptions;
import com.calverex.smart.map.mvp.model.IMapModel;
import com.calverex.smart.map.mvp.model.MapModel;
import com.calverex.smart.map.mvp.view.IInfoWindowView;
import com.calverex.smart.map.mvp.view.IMapView;
import com.calverex.smart.map.utils.ThingMapUtils;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.utils.ToastUtil;

import java.util.List;

/**
 * V is the map container type returned by getMapView; it follows from the models that the subclass
 * factory methods return.
 */
public abstract class BaseMapPresenter<V> extends BasePresenter {

    /**
     * Save the user's current location
     */
    public final static int WHAT_MSG_MAP_ADDRESS = 1;
    /**
     * The map is moved to a set location, triggering a handler event
     */
    public final static int WHAT_MSG_MAP_MOVE = 2;
    /**
     * The map is ready
     */
    public final static int WHAT_MSG_MAP_READY = 3;
    /**
     * Handled by calling mapViewFail on the view; carries no payload that is read.
     */
    public final static int WHAT_MSG_MAP_FAIL = 4;
    /**
     * Carries the radius in Result.obj, which is shown between the localized radius label and the
     * meter suffix.
     */
    public final static int WHAT_MSG_GEOFENCE_RADIUS = 5;
    /**
     * Handled exactly like WHAT_MSG_MAP_ADDRESS: the Result's obj is shown as the address string.
     */
    public final static int WHAT_MSG_GEOFENCE_SEARCH_ADDRESS = 6;
    /**
     * Processing Next
     */
    public final static int WHAT_MSG_NEXT = 7;
    /**
     * Display the list of locations
     */
    public final static int WHAT_MSG_SHOW_PLACES = 8;
    /**
     * Location Change Callback
     */
    public final static int WHAT_MSG_MAP_LOCATE_FINISHED = 9;
    /**
     * Camera change callback
     */
    public final static int WHAT_MSG_MAP_CAMERA_CHANGE_FINISHED = 10;
    /**
     * Callback for label clicks
     */
    public final static int WHAT_MSG_MAP_MARKER_CLICKED = 11;
    /**
     * Map Click Callback
     */
    public final static int WHAT_MSG_MAP_CLICKED = 12;
    /**
     * Detailed address callback
     */
    public final static int WHAT_MSG_MAP_DETAILED_ADDRESS = 13;
    /**
     * Address resolving object callback
     */
    public final static int WHAT_MSG_MAP_ADDRESS_OBJ = 14;
    /**
     * Recall when Marker in windows is clicked
     */
    public final static int WHAT_MSG_MAP_MARKER_INFO_WINDOW_CLICKED = 15;
    /**
     * Used for toasts, string resources, the package manager and the location service.
     */
    protected final Context mContext;
    private final IMapView mapView;
    /**
     * Assigned only in the constructor, and never left null there because of the MapModel
     * fallback.
     */
    private IMapModel<V> mapModel;
    // Current camera position
    private ThingMapLocation currentCameraPosition = null;

    public BaseMapPresenter(Context context, IMapView iMapView) {
        super(context);
        mContext = context;
        // Read from the pack config with false as the default; it is only consulted for foreign
        // accounts.
        boolean isHwPhong = PackConfig.staticValueBoolean("is_huawei_pkg", false);
        L.d("hw_map", "BaseMapPresenter is_huawei:" + isHwPhong);
        // Foreign accounts get Huawei or Google; all others go through getAMapModel, which itself
        // falls back to Google when no AMap service is registered.
        if(ThingBaseSdk.isForeignAccount()){
            // Determine if the huawei version is in a huawei environment
            if(isHwPhong){
                L.d("hw_map", "getHuaWeiMapModel");
                mapModel = getHuaWeiMapModel();
            }else {
                mapModel = getGoogleMapModel();
            }
        }else{
            mapModel = getAMapModel();
        }
        // fallback option
        if (mapModel == null) {
            // Any path can yield null, either because no service is registered or because a
            // subclass factory returns null; the inert MapModel gives the forwarding methods a
            // non-null target, and the toast reports the missing map key.
            mapModel = new MapModel<>();
            ToastUtil.shortToast(context, context.getString(R.string.location_map_key_null));
        }
        // Assigned only after the model is chosen, so the selection helpers must not read mapView.
        mapView = iMapView;
    }

    /**
     * Set Amap Service
     *
     * @return
     */
    private IMapModel<V> getAMapModel() {
        // Looks up the AMap service by its interface class name; null means none is registered.
        AbsAmapService absAmapService = MicroServiceManager.getInstance().findServiceByInterface(AbsAmapService.class.getName());
        // Try using Amap first
        if (absAmapService != null) {
            // True means the AMap key meta-data is missing or empty; a toast warns, but the AMap
            // model is still built.
            boolean checkKey = checkAmapKey();
            if (checkKey) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.location_map_key_null));
            }
            return getAMapModel(absAmapService);
        } else {
            // Try to use Google
            return getGoogleMapModel();
        }
    }

    /**
     * Set Google Map Services
     */
    private IMapModel<V> getGoogleMapModel() {
        // Same lookup pattern as for AMap; null here sends the constructor to its MapModel
        // fallback.
        AbsGoogleMapService absGoogleMapService = MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
        if (absGoogleMapService != null) {
            return getGoogleMapModel(absGoogleMapService);
        }
        return null;
    }

    /**
     * Set HuaWei Map Services
     */
    private IMapModel<V> getHuaWeiMapModel() {
        AbsHWmapService absHWMapService = MicroServiceManager.getInstance().findServiceByInterface(AbsHWmapService.class.getName());
        L.d("hw_map", "getHuaWeiMapModel absHWMapService:" + absHWMapService);
        if (absHWMapService != null) {
            return getHuaWeiMapModel(absHWMapService);
        }
        return null;
    }

    /**
     * MapKey validation, empty then error
     */
    protected boolean checkAmapKey() {
        try {
            // Reads this app's own manifest entry with meta-data included.
            ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (info == null) {
                return false;
            }
            // The meta-data key name is held encoded in a string resource and decoded before the
            // lookup; absent metaData yields null, which counts as empty.
            String msg = info.metaData == null ? null : info.metaData.getString(ThingMapUtils.base64Decoded(mContext.getString(R.string.base_amap_key)));
            // Both null and an empty value give true, meaning the key is missing.
            return TextUtils.isEmpty(msg);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the package lookup fails; the key then counts as present, so no warning
        // toast is shown.
        return false;
    }

    /**
     * HuaWei map key verification, always false
     */
    protected boolean checkHuaWeiKey() {
        return false;
    }

    /**
     * Set the geofence address
     *
     * @param info
     */
    public void setGeoFenceAddress(LocationInfo info) {
        mapModel.setGeoFences(info);
    }

    /**
     * Access to map containers
     *
     * @return
     */
    public V getMapView() {
        // May be null, for example from the fallback MapModel.
        return mapModel.getMapView();
    }

    /**
     * Show or hide the no-permission tip
     *
     * @param granted
     */
    public void changeShowNoPermissionTip(boolean granted) {
        mapView.showNoPermissionTip(granted);
    }

    public LocationInfo getLocationInfo() {
        // With the fallback model this is a fresh empty LocationInfo rather than null.
        return mapModel.locationInfo();
    }

    public void onCreate(Bundle savedInstanceState, MapInitConfig mapInitConfig) {
        // The config reaches the model before its onCreate runs; the boolean returned by initMap
        // is not checked.
        mapModel.initMap(mapInitConfig);
        mapModel.onCreate(savedInstanceState);
    }


    public void onResume() {
        mapModel.onResume();
    }

    public void manualPositioning() {
        LocationManager locationManager
                = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean isOpenGPS;
        // isLocationEnabled exists only from API 28; older versions check just the GPS provider,
        // so there a device with only network location counts as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isOpenGPS = locationManager.isLocationEnabled();
        } else {
            isOpenGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        //Return Open == true, otherwise false
        if (isOpenGPS) {
            // The model locates only when location is on; otherwise the view is told that GPS is
            // off.
            mapModel.manualPositioning();
        } else {
            mapView.noLocationGPS();
        }
    }

    /**
     * Positioning the current location of a map
     */
    public void positioning() {
        // Unlike manualPositioning, this does not check whether location is enabled first.
        mapModel.positioning();
    }

    public void onPause() {
        mapModel.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapModel.onSaveInstanceState(outState);
    }

    public void onLowMemory() {
        mapModel.onLowMemory();
    }

    @Override
    public void onDestroy() {
        // Base presenter cleanup runs before the map model is destroyed.
        super.onDestroy();
        mapModel.onDestroy();
    }

    public boolean isGoogleMap() {
        // True only when the chosen model reports itself foreign; the fallback MapModel reports
        // false, so it is not treated as Google even for a foreign account.
        return mapModel != null && mapModel.isForeign();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each handled case casts msg.obj to Result and reads its obj field; after the switch
        // every message, handled or not, is passed on to the base presenter, whose result is
        // returned.
        switch (msg.what) {
            case WHAT_MSG_MAP_ADDRESS:
            case WHAT_MSG_GEOFENCE_SEARCH_ADDRESS: {
                Result addressResult = (Result) msg.obj;
                // A null payload is shown as an empty address instead of being passed through.
                if (addressResult.obj == null) {
                    mapView.showAddress("");
                } else {
                    mapView.showAddress((String) addressResult.obj);
                }
                break;
            }

            case WHAT_MSG_MAP_MOVE:
                mapView.mapMove();
                break;
            case WHAT_MSG_MAP_READY:
                mapView.mapViewReady();
                break;
            case WHAT_MSG_MAP_FAIL:
                mapView.mapViewFail();
                break;
            case WHAT_MSG_GEOFENCE_RADIUS:
                Result radiusResult = (Result) msg.obj;
                // Example: a payload of 150 gives the radius label, then ": ", then 150 followed
                // by the meter string.
                mapView.showRadius(mContext.getResources().getString(R.string.thing_geofence_radius)
                        + ": " + radiusResult.obj + mContext.getResources().getString(R.string.thing_geofence_meter));
                break;
            case WHAT_MSG_NEXT:
                Result resultNextStatus = (Result) msg.obj;
                // The payload must be a non-null Boolean, because it is unboxed for nextStatus.
                mapView.nextStatus((Boolean) resultNextStatus.obj);
                break;
            case WHAT_MSG_SHOW_PLACES:
                Result resultThingLatLonAddress = (Result) msg.obj;
                // Unchecked cast: the payload is taken to be a list of ThingLatLonAddress.
                List<ThingLatLonAddress> list = (List<ThingLatLonAddress>) resultThingLatLonAddress.obj;
                mapView.showPlacesAddresses(list);
                break;
            case WHAT_MSG_MAP_LOCATE_FINISHED:
                Result resultLocationChanged = (Result) msg.obj;
                mapView.onMyLocationChanged((ThingMapLocation) resultLocationChanged.obj);
                break;
            case WHAT_MSG_MAP_CAMERA_CHANGE_FINISHED:
                Result resultCameraChangeFinished = (Result) msg.obj;
                // This is the only case that tolerates a null Result and the only one that updates
                // state, caching the position read by getCurrentCameraPosition,
                // getCurrentZoomLevel and calculateGeofenceCircleRadiusMeters.
                if (resultCameraChangeFinished != null) {
                    currentCameraPosition = (ThingMapLocation) resultCameraChangeFinished.obj;
                    mapView.onCameraChangeFinish(currentCameraPosition);
                }
                break;
            case WHAT_MSG_MAP_MARKER_CLICKED:
                Result resultMarkerClicked = (Result) msg.obj;
                mapView.onMarkerClick((IThingMapMarker) resultMarkerClicked.obj);
                break;
            case WHAT_MSG_MAP_CLICKED:
                Result resultClicked = (Result) msg.obj;
                mapView.onMapClick((ThingMapLocation) resultClicked.obj);
                break;
            case WHAT_MSG_MAP_DETAILED_ADDRESS:
                //Detailed address
                Result addressDetailResult = (Result) msg.obj;
                // As for the plain address, a null payload becomes an empty string.
                if (addressDetailResult.obj == null) {
                    mapView.showDetailedAddress("");
                } else {
                    mapView.showDetailedAddress((String) addressDetailResult.obj);
                }
                break;
            case WHAT_MSG_MAP_ADDRESS_OBJ:
                //Address objectification
                Result addressThingMapAddressResult = (Result) msg.obj;
                // Uses the showAddress overload taking a ThingMapAddress, not the String one used
                // for WHAT_MSG_MAP_ADDRESS.
                mapView.showAddress((ThingMapAddress) addressThingMapAddressResult.obj);
                break;
            case WHAT_MSG_MAP_MARKER_INFO_WINDOW_CLICKED:
                Result infoWindowResult = (Result) msg.obj;
                mapView.onMarkerInfoWindowClick((IThingMapMarker) infoWindowResult.obj);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Perform a query based on the incoming key
     */
    public void searchAddress(String keyword) {
        mapModel.searchAddress(keyword);
    }

    public void showPlaceAddress(ThingLatLonAddress thingLatLonAddress) {
        mapModel.showPlaceAddress(thingLatLonAddress);
    }

    public IThingMapMarker addMarker(ThingMapMarkerOptions markerOptions) {
        // Returns whatever the model returns, which is null from the fallback model.
        return mapModel.addMarker(markerOptions);
    }

    public List<IThingMapMarker> addMarkers(List<ThingMapMarkerOptions> markerOptionsList) {
        // With the fallback model the list is empty however many options were passed.
        return mapModel.addMarkers(markerOptionsList);
    }

    public void setInfoWindowView(IInfoWindowView iInfoWindowView) {
        mapModel.setInfoWindowView(iInfoWindowView);
    }

    public void clearMarkers() {
        mapModel.clearMarkers();
    }

    public void zoomTo(float zoomLevel) {
        mapModel.zoomTo(zoomLevel);
    }

    public void zoomTo(float zoomLevel, boolean animate) {
        mapModel.zoomTo(zoomLevel, animate);
    }

    public void moveCamera(ThingMapLocation ThingMapLocation, boolean animate) {
        // The cached camera position is not updated here; it changes only when a camera-change
        // message arrives.
        mapModel.moveCamera(ThingMapLocation, animate);
    }

    // Get the current camera position
    public LocationInfo getCurrentCameraPosition() {
        // A new LocationInfo is built on each call; before any camera-change message it keeps the
        // values LocationInfo starts with.
        LocationInfo locationInfo = new LocationInfo();
        if (currentCameraPosition != null) {
            locationInfo.setLat(currentCameraPosition.latitude);
            locationInfo.setLng(currentCameraPosition.longitude);
        }
        return locationInfo;
    }

    public List<IThingMapMarker> markers() {
        return mapModel.markers();
    }

    public IThingMapCircle drawCircle(ThingMapCircleOptions options) {
        return mapModel.drawCircle(options);
    }

    public IThingMapPolyline drawPolyline(ThingMapPolylineOptions options) {
        return mapModel.drawPolyline(options);
    }

    public IThingMapPolygon drawPolygon(ThingMapPolygonOptions options) {
        return mapModel.drawPolygon(options);
    }

    public IThingMovingMarker drawMovingMarker(ThingMapMovingMarkerOptions options) {
        // Models that do not override the interface default return null here.
        return mapModel.drawMovingMarker(options);
    }

    public LocationInfo getCurrentPosition() {
        // Unlike getLocationInfo, this may be null, as it is with the fallback model.
        return mapModel.getCurrentPosition();
    }

    /**
     * Positioning the user's current location on the map, positioning->onMyLocationChanged()
     */
    public void locateCurrentPosition() {
        // The view's onMyLocationChanged is called from handleMessage when a
        // WHAT_MSG_MAP_LOCATE_FINISHED message arrives, not by this method.
        mapModel.locateCurrentPosition();
    }

    /**
     * Calculate and submit the geofence circle radius in metres
     *
     * @param screenLongClickedPoint The location point of the screen where the user presses
     */
    public void calculateGeofenceCircleRadiusMeters(Point screenLongClickedPoint) {
        if (mapView == null) {
            return;
        }
        if (screenLongClickedPoint == null) {
            return;
        }
        // Each missing input ends the call silently with no view update; in particular nothing
        // happens until a camera-change message has set the camera centre.
        if (currentCameraPosition == null) {
            return;
        }
        if (mapModel == null) {
            return;
        }
        // Converting screen coordinates to latitude and longitude points
        ThingLatLonPoint latLonPoint = mapModel.fromScreenLocation(screenLongClickedPoint);
        // The fallback MapModel returns null here, so no radius is ever computed with it.
        if (latLonPoint == null) {
            return;
        }
        //Compute distances
        ThingLatLonPoint ThingLatLonPoint0 = new ThingLatLonPoint(currentCameraPosition.latitude, currentCameraPosition.longitude);
        double radiusMeters = mapModel.computeDistanceBetween(ThingLatLonPoint0, latLonPoint);
        // Push to view
        mapView.updateGeofenceCircleRadiusMeters(radiusMeters);
    }

    /**
     * Get the current camera zoom scale level, otherwise -1
     */
    public float getCurrentZoomLevel() {
        if (currentCameraPosition != null) {
            // Comes from the last camera-change message; -1 signals that none has arrived yet.
            return currentCameraPosition.zoomLevel;
        } else {
            return -1;
        }
    }

    /**
     * Determine if the point exists in the visible range that the point is on the current map and not hidden
     *
     * @param ThingMapLocation
     * @return
     */
    public boolean isLatLngVisibleInRegion(ThingMapLocation ThingMapLocation) {
        return mapModel.isLatLngVisibleInRegion(ThingMapLocation);
    }

    /**
     * AMap
     * @param models
     * @return
     */
    public abstract IMapModel<V> getAMapModel(AbsAmapService models);

    /**
     * Google Map
     * @param models
     * @return
     */
    public abstract IMapModel<V> getGoogleMapModel(AbsGoogleMapService models);


    /**
     * HUAWEI Map
     * @param models
     * @return
     */
    public abstract IMapModel<V> getHuaWeiMapModel(AbsHWmapService models);
}
