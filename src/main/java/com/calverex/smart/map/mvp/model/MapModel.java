/*
 * Satisfies IMapModel with no map behind it: void methods do nothing, and queries return false,
 * 0.0, null, or a new empty LocationInfo or list. BaseMapPresenter creates one when no map service
 * yields a model, so its forwarding calls always have a non-null target. Callers still get null
 * from getMapView, getMarker, the draw methods, getCurrentPosition and fromScreenLocation.
 */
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

import java.util.ArrayList;
import java.util.List;

public class MapModel<V> implements IMapModel<V> {

    @Override
    public boolean initMap() {
        // False reports that no map was initialized; both initMap overloads behave the same way.
        return false;
    }

    @Override
    public void positioning() {

    }

    @Override
    public void manualPositioning() {

    }

    @Override
    public boolean isForeign() {
        // False here makes BaseMapPresenter.isGoogleMap report false even for a foreign account
        // while this fallback is in use.
        return false;
    }

    @Override
    public LocationInfo locationInfo() {
        // A fresh empty LocationInfo on each call, so callers of locationInfo never receive null,
        // unlike getCurrentPosition.
        return new LocationInfo();
    }

    @Override
    public void setGeoFences(LocationInfo info) {

    }

    @Override
    public void searchAddress(String keyword) {

    }

    @Override
    public void showPlaceAddress(ThingLatLonAddress thingLatLonAddress) {

    }

    @Override
    public V getMapView() {
        // No map view exists, so code placing this result in a layout must handle null.
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public boolean initMap(MapInitConfig mapInitConfig) {
        return false;
    }

    @Override
    public IThingMapMarker addMarker(ThingMapMarkerOptions markerOptions) {
        return null;
    }

    @Override
    public List<IThingMapMarker> addMarkers(List<ThingMapMarkerOptions> markerOptionsList) {
        // The input list is ignored, so the result is empty whatever its size; no markers are
        // kept, and markers below is likewise always empty.
        return new ArrayList<>();
    }

    @Override
    public List<IThingMapMarker> markers() {
        return new ArrayList<>();
    }

    @Override
    public IThingMapMarker getMarker(String id) {
        return null;
    }

    @Override
    public void clearMarkers() {

    }

    @Override
    public void zoomTo(float zoomLevel) {

    }

    @Override
    public void zoomTo(float zoomLevel, boolean animate) {

    }

    @Override
    public void moveCamera(ThingMapLocation thingMapLocation, boolean animate) {

    }

    @Override
    public IThingMapCircle drawCircle(ThingMapCircleOptions options) {
        return null;
    }

    @Override
    public IThingMapPolyline drawPolyline(ThingMapPolylineOptions options) {
        return null;
    }

    @Override
    public IThingMapPolygon drawPolygon(ThingMapPolygonOptions options) {
        return null;
    }

    @Override
    public IThingMovingMarker drawMovingMarker(ThingMapMovingMarkerOptions options) {
        // Overrides the interface default with the same null result.
        return null;
    }

    @Override
    public LocationInfo getCurrentPosition() {
        return null;
    }

    @Override
    public void locateCurrentPosition() {

    }

    @Override
    public void setInfoWindowView(IInfoWindowView iInfoWindowView) {

    }

    @Override
    public ThingLatLonPoint fromScreenLocation(Point screenLocation) {
        // A null here makes BaseMapPresenter.calculateGeofenceCircleRadiusMeters stop before
        // computing any radius.
        return null;
    }

    @Override
    public double computeDistanceBetween(ThingLatLonPoint latLng1, ThingLatLonPoint latLng2) {
        // The distance is 0.0 for any pair of points, including null arguments.
        return 0.0;
    }

    @Override
    public boolean isLatLngVisibleInRegion(ThingMapLocation thingMapLocation) {
        // No point is ever reported as visible.
        return false;
    }
}
