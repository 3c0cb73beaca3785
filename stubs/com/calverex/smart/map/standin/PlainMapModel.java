package com.calverex.smart.map.standin;

import android.content.Context;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.map.bean.LocationInfo;
import com.calverex.smart.map.bean.ThingLatLonAddress;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.inter.IThingMapCircle;
import com.calverex.smart.map.inter.IThingMapMarker;
import com.calverex.smart.map.inter.IThingMapPolygon;
import com.calverex.smart.map.inter.IThingMapPolyline;
import com.calverex.smart.map.inter.MapInitConfig;
import com.calverex.smart.map.inter.ThingMapCircleOptions;
import com.calverex.smart.map.inter.ThingMapLocation;
import com.calverex.smart.map.inter.ThingMapMarkerOptions;
import com.calverex.smart.map.inter.ThingMapPolygonOptions;
import com.calverex.smart.map.inter.ThingMapPolylineOptions;
import com.calverex.smart.map.mvp.model.IMapModel;
import com.calverex.smart.map.mvp.presenter.BaseMapPresenter;
import com.calverex.smart.map.mvp.view.IInfoWindowView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for a map SDK's map (see PlainMapService): an empty fragment in place of the drawn map;
 * the camera, markers and shapes are kept in memory; the phone's position is the platform
 * LocationManager's last known fix; what changes is told to the presenter's handler with the
 * BaseMapPresenter message codes.
 */
public class PlainMapModel extends BaseModel implements IMapModel<Fragment> {
    private static final float LOCATED_ZOOM = 16f;

    private final Fragment mapFragment = new Fragment();
    private final Map<String, IThingMapMarker> markers = new LinkedHashMap<>();
    private final List<Object> shapes = new ArrayList<>();
    private MapInitConfig config = MapInitConfig.defaultMapInitConfig();
    private ThingMapLocation camera;
    private LocationInfo geoFence;

    public PlainMapModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /** A marker kept by the map: its id and how it looks. */
    static class PlainMarker implements IThingMapMarker {
        final String id = UUID.randomUUID().toString();
        final ThingMapMarkerOptions options;

        PlainMarker(ThingMapMarkerOptions options) {
            this.options = options;
        }
    }

    @Override
    public boolean initMap() {
        return true;
    }

    @Override
    public boolean initMap(MapInitConfig mapInitConfig) {
        config = mapInitConfig != null ? mapInitConfig : MapInitConfig.defaultMapInitConfig();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        resultSuccess(BaseMapPresenter.WHAT_MSG_MAP_READY, null);
        if (config.isAutoLocate()) {
            positioning();
        }
    }

    @Override
    public void positioning() {
        locateCurrentPosition();
    }

    @Override
    public void manualPositioning() {
        locateCurrentPosition();
    }

    @Override
    public void locateCurrentPosition() {
        Location fix = lastKnownLocation();
        if (fix == null) {
            return;
        }
        ThingMapLocation located = new ThingMapLocation(fix.getLatitude(), fix.getLongitude(), LOCATED_ZOOM);
        resultSuccess(BaseMapPresenter.WHAT_MSG_MAP_LOCATE_FINISHED, located);
        moveCamera(located, true);
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    @Override
    public boolean isForeign() {
        return true;
    }

    @Override
    public LocationInfo locationInfo() {
        LocationInfo info = new LocationInfo();
        if (geoFence != null) {
            info.setGeoFenceId(geoFence.getGeoFenceId());
            info.setGeoFenceRadius(geoFence.getGeoFenceRadius());
        }
        if (camera != null) {
            info.setLat(camera.latitude);
            info.setLng(camera.longitude);
            ThingLatLonAddress address = PlainMapService.addressOf(mContext, camera.latitude, camera.longitude);
            info.setAddress(address != null ? address.address : null);
        }
        return info;
    }

    @Override
    public void setGeoFences(LocationInfo info) {
        geoFence = info;
        moveCamera(new ThingMapLocation(info.getLat(), info.getLng(), camera != null ? camera.zoomLevel : LOCATED_ZOOM), false);
    }

    @Override
    public void searchAddress(String keyword) {
        List<ThingLatLonAddress> places = new ArrayList<>();
        try {
            List<Address> found = new Geocoder(mContext, Locale.getDefault()).getFromLocationName(keyword, 10);
            if (found != null) {
                for (Address address : found) {
                    places.add(PlainMapService.toAddress(address));
                }
            }
        } catch (Exception ignored) {
            // no geocoder on this phone: no places
        }
        resultSuccess(BaseMapPresenter.WHAT_MSG_SHOW_PLACES, places);
    }

    @Override
    public void showPlaceAddress(ThingLatLonAddress thingLatLonAddress) {
        moveCamera(new ThingMapLocation(thingLatLonAddress.latitude, thingLatLonAddress.longitude, LOCATED_ZOOM), true);
    }

    @Override
    public Fragment getMapView() {
        return mapFragment;
    }

    /**
     * Each lifecycle call from here to onLowMemory is empty because there is no map view, whereas
     * a Google Maps MapView must be passed each of these calls to work.
     */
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
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
        markers.clear();
        shapes.clear();
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public IThingMapMarker addMarker(ThingMapMarkerOptions markerOptions) {
        PlainMarker marker = new PlainMarker(markerOptions);
        markers.put(marker.id, marker);
        return marker;
    }

    @Override
    public List<IThingMapMarker> addMarkers(List<ThingMapMarkerOptions> markerOptionsList) {
        List<IThingMapMarker> added = new ArrayList<>();
        for (ThingMapMarkerOptions options : markerOptionsList) {
            added.add(addMarker(options));
        }
        return added;
    }

    @Override
    public List<IThingMapMarker> markers() {
        return new ArrayList<>(markers.values());
    }

    @Override
    public IThingMapMarker getMarker(String id) {
        return markers.get(id);
    }

    @Override
    public void clearMarkers() {
        markers.clear();
    }

    @Override
    public void zoomTo(float zoomLevel) {
        zoomTo(zoomLevel, false);
    }

    @Override
    public void zoomTo(float zoomLevel, boolean animate) {
        // Before the first camera move there is no camera, so a zoom does nothing, whereas a map
        // SDK's map always has a camera to zoom.
        if (camera != null) {
            moveCamera(new ThingMapLocation(camera.latitude, camera.longitude, zoomLevel), animate);
        }
    }

    @Override
    public void moveCamera(ThingMapLocation thingMapLocation, boolean animate) {
        // The animate flag is ignored: the camera is set at once and the change is reported before
        // this returns, unlike a map SDK's map, which moves in steps when asked to animate.
        camera = thingMapLocation;
        resultSuccess(BaseMapPresenter.WHAT_MSG_MAP_CAMERA_CHANGE_FINISHED, thingMapLocation);
    }

    @Override
    public IThingMapCircle drawCircle(ThingMapCircleOptions options) {
        // The options are not read and nothing is drawn, whereas a map SDK draws the shape they
        // describe; the same holds for the polyline and polygon below.
        IThingMapCircle circle = new IThingMapCircle() { };
        shapes.add(circle);
        return circle;
    }

    @Override
    public IThingMapPolyline drawPolyline(ThingMapPolylineOptions options) {
        IThingMapPolyline line = new IThingMapPolyline() { };
        shapes.add(line);
        return line;
    }

    @Override
    public IThingMapPolygon drawPolygon(ThingMapPolygonOptions options) {
        IThingMapPolygon polygon = new IThingMapPolygon() { };
        shapes.add(polygon);
        return polygon;
    }

    @Override
    public LocationInfo getCurrentPosition() {
        Location fix = lastKnownLocation();
        if (fix == null) {
            return null;
        }
        LocationInfo info = new LocationInfo();
        info.setLat(fix.getLatitude());
        info.setLng(fix.getLongitude());
        return info;
    }

    @Override
    public void setInfoWindowView(IInfoWindowView iInfoWindowView) {
    }

    @Override
    public ThingLatLonPoint fromScreenLocation(Point screenLocation) {
        // nothing is drawn, so no screen point stands for a place
        return null;
    }

    @Override
    public double computeDistanceBetween(ThingLatLonPoint latLng1, ThingLatLonPoint latLng2) {
        float[] meters = new float[1];
        Location.distanceBetween(latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude, meters);
        return meters[0];
    }

    @Override
    public boolean isLatLngVisibleInRegion(ThingMapLocation thingMapLocation) {
        // nothing is drawn, so no place is in view
        return false;
    }
}
