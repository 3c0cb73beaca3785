/*
 * Declares the callbacks a map screen gets from its presenter: permission and GPS tips, the
 * address at several levels of detail, whether the map is ready, nearby places, the user's
 * location, clicks on the map and markers, camera moves, and the geofence radius.
 */
package com.calverex.smart.map.mvp.view;

import com.calverex.smart.map.bean.ThingLatLonAddress;
import com.calverex.smart.map.bean.ThingMapAddress;
import com.calverex.smart.map.inter.IThingMapMarker;
import com.calverex.smart.map.inter.ThingMapLocation;

import java.util.List;

/** The map screen as its presenter tells it what the map model found. */
public interface IMapView {
    void showNoPermissionTip(boolean isShow);

    /**
     * Overload of showAddress that takes a structured ThingMapAddress rather than text that is
     * already formatted.
     */
    void showAddress(ThingMapAddress thingMapAddress);

    void mapViewReady();

    void mapViewFail();

    void showAddress(String address);

    void showDetailedAddress(String address);

    void mapMove();

    void noLocationGPS();

    /**
     * Radius as display text; updateGeofenceCircleRadiusMeters below takes it as a number of
     * meters.
     */
    void showRadius(String radius);

    void nextStatus(boolean canNext);

    void showPlacesAddresses(List<ThingLatLonAddress> placesAddresses);

    void onMyLocationChanged(ThingMapLocation position);

    void onMapClick(ThingMapLocation thingMapLocation);

    void onCameraChangeFinish(ThingMapLocation thingMapLocation);

    void onMarkerClick(IThingMapMarker thingMapMarker);

    void onMarkerInfoWindowClick(IThingMapMarker thingMapMarker);

    void updateGeofenceCircleRadiusMeters(double radius);
}
