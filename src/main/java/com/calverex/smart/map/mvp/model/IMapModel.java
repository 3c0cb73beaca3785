package com.calverex.smart.map.mvp.model;

import android.graphics.Point;
import android.os.Bundle;

import com.calverex.smart.map.bean.LocationInfo;
import com.calverex.smart.map.bean.ThingLatLonAddress;
import com.calverex.smart.map.bean.ThingLatLonPoint;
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
import com.calverex.smart.map.mvp.view.IInfoWindowView;

import java.util.List;

/**
 * Contract that each map backend implements. V is the backend's map container type, which
 * getMapView returns.
 */
public interface IMapModel<V> {

    /**
     * init map
     */
    boolean initMap();
    /**
     * Positioning the current location of a map
     */
    public void positioning();
    /**
     * Manually position the current location of a map
     */
    public void manualPositioning();

    /**
     * BaseMapPresenter.isGoogleMap returns this value unchanged.
     */
    boolean isForeign();

    /**
     * BaseMapPresenter.getLocationInfo hands this result straight to its caller.
     */
    public LocationInfo locationInfo();

    /**
     * BaseMapPresenter.setGeoFenceAddress forwards its argument here without checking it.
     */
    public void setGeoFences(LocationInfo info);

    /**
     * The presenter passes the keyword through as-is, so empty or null keywords reach the backend.
     */
    public void searchAddress(String keyword);

    public void showPlaceAddress(ThingLatLonAddress thingLatLonAddress);

    /**
     * The presenter exposes this container through its own getMapView, so a null here reaches the
     * host.
     */
    public V getMapView();

    /**
     * BaseMapPresenter always calls initMap(MapInitConfig) before this method, with the same saved
     * state it was given.
     */
    public void onCreate(Bundle savedInstanceState);

    /**
     * Is executed when an activity or fragment is called onStart().
     */
    public void onStart();

    /**
     * Use the MapView's exposed method to set a breakpoint when the mapped activity or fragment gets the fragment onResume().
     */
    public void onResume();

    /**
     * Use the MapView's exposed method to set a breakpoint when an activity or fragment is called to get a fragment onPause().
     */
    public void onPause();

    /**
     * Is executed when an activity or fragment is called onStop().
     */
    public void onStop();

    /**
     * Use the MapView's exposed method to recover mapped data when a map activity or fragment calls onSaveInstanceState().
     *
     * @param outState Hang a bundle of unloaded or saved data.
     */
    public void onSaveInstanceState(Bundle outState);

    /**
     * Is executed when an activity or fragment is called onDestroyView().
     */
    public void onDestroyView();

    /**
     * Is executed when an activity or fragment is called onDestroy().
     */
    public void onDestroy();

    /**
     * A callback that returns when a low memory warning is requested.
     */
    public void onLowMemory();

    /**
     * Initializing the map
     */
    boolean initMap(MapInitConfig mapInitConfig);

    /**
     * Add a tag to the map, which must be added when the map container is created
     *
     * @param markerOptions
     * @return
     */
    IThingMapMarker addMarker(ThingMapMarkerOptions markerOptions);

    /**
     * Add a tag list for the map, which must be added when the map container is created
     *
     * @param markerOptionsList
     * @return
     */
    List<IThingMapMarker> addMarkers(List<ThingMapMarkerOptions> markerOptionsList);

    /**
     * Access to map markers
     *
     * @return
     */
    List<IThingMapMarker> markers();

    /**
     * Access to specified map markup
     *
     * @return
     */
    IThingMapMarker getMarker(String id);

    /**
     * Clear all tags
     */
    void clearMarkers();

    /**
     * Zoom into the middle of the screen
     *
     * @param zoomLevel
     */
    void zoomTo(float zoomLevel);

    /**
     * Zoom into the middle of the screen & animate transitions
     *
     * @param zoomLevel
     * @param animate
     */
    void zoomTo(float zoomLevel, boolean animate);

    /**
     * Change the display range of the map & animate the transition
     *
     * @param ThingMapLocation
     * @param animate
     */
    void moveCamera(ThingMapLocation ThingMapLocation, boolean animate);

    /**
     * Add a map layer | draw a circle
     *
     * @param options
     * @return
     */
    IThingMapCircle drawCircle(ThingMapCircleOptions options);

    /**
     * Add a map layer | draw a polyline
     *
     * @param options
     * @return
     */
    IThingMapPolyline drawPolyline(ThingMapPolylineOptions options);

    /**
     * Add a map layer | draw a polygon
     *
     * @param options
     * @return
     */
    IThingMapPolygon drawPolygon(ThingMapPolygonOptions options);

    /**
     * Add a map layer | draw moving markers
     *
     * @param options
     * @return
     */
    default IThingMovingMarker drawMovingMarker(ThingMapMovingMarkerOptions options){
        // Backends that do not override this return null, so callers of drawMovingMarker must
        // handle a missing moving marker.
        return null;
    }

    /**
     * Obtain the latest location information of the current phone
     *
     * @return
     */
    LocationInfo getCurrentPosition();

    /**
     * Positioning the user's current location on the map, positioning->onMyLocationChanged()
     */
    void locateCurrentPosition();

    /**
     * Custom infoWindow view
     *
     * @param iInfoWindowView
     */
    void setInfoWindowView(IInfoWindowView iInfoWindowView);

    /**
     * Converting screen coordinates to latitude and longitude points
     *
     * @param screenLocation
     * @return
     */
    ThingLatLonPoint fromScreenLocation(Point screenLocation);

    /**
     * Computes the distance between two coordinate points in meters
     *
     * @param latLng1
     * @param latLng2
     * @return
     */
    double computeDistanceBetween(ThingLatLonPoint latLng1, ThingLatLonPoint latLng2);

    /**
     * Determine if the point exists in the visible range that the point is on the current map and not hidden
     *
     * @param ThingMapLocation
     * @return
     */
    boolean isLatLngVisibleInRegion(ThingMapLocation ThingMapLocation);
}
