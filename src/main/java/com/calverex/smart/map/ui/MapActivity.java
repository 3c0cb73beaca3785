/*
 * Hosts a map fragment supplied by MapFragmentPresenter, acts as that presenter's IMapView, and
 * drives the location-permission, GPS-settings and positioning flow around the map. onCreate
 * builds the presenter, adds its fragment once, then passes it the saved state and a config whose
 * auto-locate flag follows isAutoPositioning. When the map reports ready and on each resume, the
 * activity either requests a location fix or asks for permission. Permission-dialog outcomes and
 * the return from location settings feed back into the presenter's no-permission tip and
 * manualPositioning. Most IMapView callbacks are empty hooks, and protected methods such as
 * finishOnNoPermission let subclasses change behaviour.
 */
package com.calverex.smart.map.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.map.R;
import com.calverex.smart.map.bean.ThingLatLonAddress;
import com.calverex.smart.map.bean.ThingMapAddress;
import com.calverex.smart.map.inter.IThingMapMarker;
import com.calverex.smart.map.inter.MapInitConfig;
import com.calverex.smart.map.inter.ThingMapLocation;
import com.calverex.smart.map.mvp.presenter.MapFragmentPresenter;
import com.calverex.smart.map.mvp.view.IMapView;
import com.calverex.smart.permission.ui.ThingPermissionUI;
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.utilscore.thingpermission.ThingPermission;

import java.util.List;

public class MapActivity extends BaseActivity implements IMapView {
    protected MapFragmentPresenter mMapPresenter;
    /**
     * Defaults to true. It is read through isAutoPositioning(), which subclasses may override, and
     * it also sets the presenter's auto-locate flag in getMapInitConfig.
     */
    protected boolean isAutoPositioning = true;
    protected RelativeLayout mContentLayout;
    private static final String TAG = "MapActivity";

    public boolean isAutoPositioning() {
        return isAutoPositioning;
    }

    /**
     * Feature id given to the permission UI's scene limit when mapViewReady starts the permission
     * request for auto-positioning.
     */
    public String autoPositioningNoDisturbId() {
        return "thing_map_base_auto_positioning";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);
        mContentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        // The presenter must exist before setUpMapFragment, which asks it for the fragment; the
        // presenter's onCreate runs only after the fragment is added.
        mMapPresenter = new MapFragmentPresenter(this, this);
        setUpMapFragment();
        mMapPresenter.onCreate(savedInstanceState, getMapInitConfig());
    }

    /**
     * On-demand location request for subclasses. Unlike mapViewReady, it asks for permission with
     * no scene limit (false, null).
     */
    protected void initiativeRequestCurrentLocation() {
        if (hasPermission()) {
            requestLocation();
        } else {
            requestLocationPermissions(false, null);
        }
    }

    /**
     * Holding either fine or coarse location counts as having permission.
     */
    protected boolean hasPermission() {
        return ThingPermission.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)
                || ThingPermission.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Only one permission UI is kept: each new request destroys the previous one, and onDestroy
     * releases the last.
     */
    private ThingPermissionUI thingPermissionUI;

    /**
     * Asks for both fine and coarse location. noDisturbanceEnabled and the feature id go to
     * addLimitForScene, which reports through the limit-time callback below.
     */
    protected void requestLocationPermissions(boolean noDisturbanceEnabled, String noDisturbanceModeFeatureId) {
        L.d(TAG, "requestLocationPermissions");
        if (thingPermissionUI != null) {
            thingPermissionUI.onDestroy();
        }

        thingPermissionUI = new ThingPermissionUI.Builder(this)
                .addPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .addLimitForScene(noDisturbanceModeFeatureId, noDisturbanceEnabled)
                .setLimitTimeCallBack(isLimitTime -> {
                    // When the scene limit applies, nothing happens. Otherwise location is
                    // requested only if permission is already held, without waiting for the
                    // dialog.
                    if (isLimitTime) {
                        return;
                    }
                    if (hasPermission()) {
                        requestLocation();
                    }
                })
                .setDismissListener(new PermissionUIDismissListener() {
                    // All three dismiss paths share one rule. Without permission, and with
                    // finishOnNoPermission true, the activity closes. In every other case the tip
                    // is shown exactly when permission is missing.
                    @Override
                    public void onDismiss() {
                        boolean hasLocationPermission = hasPermission();
                        if (!hasLocationPermission && finishOnNoPermission()) {
                            finish();
                        } else {
                            mMapPresenter.changeShowNoPermissionTip(!hasLocationPermission);
                        }
                    }

                    @Override
                    public void onDenyCancelClick() {
                        boolean hasLocationPermission = hasPermission();
                        if (!hasLocationPermission && finishOnNoPermission()) {
                            finish();
                        } else {
                            mMapPresenter.changeShowNoPermissionTip(!hasLocationPermission);
                        }
                    }

                    @Override
                    public void onDenyConfirmClick() {
                        boolean hasLocationPermission = hasPermission();
                        if (!hasLocationPermission && finishOnNoPermission()) {
                            finish();
                        } else {
                            mMapPresenter.changeShowNoPermissionTip(!hasLocationPermission);
                        }
                    }
                })
                .setListener(new PermissionUIListener() {
                    @Override
                    public void onGranted(List<String> grantedList, boolean isAllGranted) {
                        // Runs even on a partial grant, which is enough because hasPermission
                        // accepts either permission; positioning starts and the tip is hidden.
                        requestLocation();
                        mMapPresenter.changeShowNoPermissionTip(false);
                    }

                    @Override
                    public void onDenied(List<String> deniedList) {
                        L.d(TAG, "onDenied:");
                        // A denial only shows the tip; whether the activity closes is decided
                        // later by the dismiss listener.
                        mMapPresenter.changeShowNoPermissionTip(true);
                    }

                    @Override
                    public void onPermissionOriginResult(String[] strings, int[] grantResults) {

                    }
                }).create();
        thingPermissionUI.showPermissionUI();
    }

    protected boolean finishOnNoPermission() {
        return false;
    }

    /**
     * Hook for subclasses: returning true closes the activity when the user cancels the GPS
     * dialog.
     */
    protected boolean finishOnGpsNotEnabled() {
        return false;
    }

    @Override
    public void showNoPermissionTip(boolean isShow) {
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter resumes before any location request below, so positioning runs against a
        // resumed map.
        mMapPresenter.onResume();
        L.i(TAG,
                "onResume hasPermission:" + hasPermission() + " isGpsProviderEnabled:" + isGpsProviderEnabled() + " isAutoPositioning:" + isAutoPositioning());
        // Auto-positioning needs all three: the flag, a location permission and an enabled
        // location setting. The tip is updated on every resume regardless of the flag.
        if (isAutoPositioning() && hasPermission() && isGpsProviderEnabled()) {
            requestLocation();
        }
        mMapPresenter.changeShowNoPermissionTip(!hasPermission());
    }

    protected void requestLocation() {
        L.i(TAG, "requestLocation");
        mMapPresenter.manualPositioning();
    }

    /**
     * From API 28 the device-wide location switch is checked; on earlier versions only the GPS
     * provider is checked.
     */
    private boolean isGpsProviderEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return locationManager.isLocationEnabled();
        } else {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapPresenter.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter stores its own state here and receives it again through
        // onCreate(savedInstanceState, ...).
        mMapPresenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter and then any live permission UI.
        super.onDestroy();
        mMapPresenter.onDestroy();
        if (thingPermissionUI != null) {
            thingPermissionUI.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 223: returning from the system location settings screen
        if (requestCode == 223 && isGpsProviderEnabled()) {
            mMapPresenter.manualPositioning();
        }
    }

    @Override
    public void showAddress(ThingMapAddress thingMapAddress) {

    }

    @Override
    public void mapViewReady() {
        L.d(TAG, "mapViewReady");
        // With auto-positioning on, a missing permission or disabled location starts the
        // scene-limited permission flow. This includes the case where permission is held but
        // location is off.
        if (isAutoPositioning() && (!hasPermission() || !isGpsProviderEnabled())) {
            requestLocationPermissions(true, autoPositioningNoDisturbId());
        }
    }

    @Override
    public void mapViewFail() {
        // A map that fails to load closes the activity.
        finish();
    }

    @Override
    public void showAddress(String address) {

    }

    @Override
    public void showDetailedAddress(String address) {

    }

    @Override
    public void mapMove() {

    }

    @Override
    public void noLocationGPS() {
        // Opens the dialog whose confirm starts system location settings with request code 223,
        // which onActivityResult handles.
        showGpsOpenTip();
    }

    @Override
    public void showRadius(String radius) {

    }

    @Override
    public void nextStatus(boolean canNext) {

    }

    @Override
    public void showPlacesAddresses(List<ThingLatLonAddress> placesAddresses) {

    }

    @Override
    public void onMyLocationChanged(ThingMapLocation position) {

    }

    @Override
    public void onMapClick(ThingMapLocation thingMapLocation) {

    }

    @Override
    public void onCameraChangeFinish(ThingMapLocation thingMapLocation) {

    }

    @Override
    public void onMarkerClick(IThingMapMarker thingMapMarker) {

    }

    @Override
    public void onMarkerInfoWindowClick(IThingMapMarker thingMapMarker) {

    }

    @Override
    public void updateGeofenceCircleRadiusMeters(double radius) {

    }

    private void setUpMapFragment() {
        // The "map" tag lets a recreated activity keep the fragment the fragment manager restored
        // instead of adding a second one.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("map");
        if (fragment != null) {
            return;
        }
        // If the presenter has no map fragment, nothing is added, and the layout's map container
        // stays empty.
        if (mMapPresenter.getMapView() != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.rl_map, mMapPresenter.getMapView(), "map")
                    .show(mMapPresenter.getMapView())
                    .commit();
        }
    }


    protected void showGpsOpenTip() {
        // The app's label is inserted into the permission message; an empty name is used if the
        // label cannot be read.
        String app_name = getAppName(this);
        String message = getString(R.string.location_permission_detail_android, app_name);
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.location_permission_title),
                message,
                getString(R.string.thing_confirm),
                getString(R.string.thing_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 223);
                    }

                    @Override
                    public void onCancelClick() {
                        if (finishOnGpsNotEnabled()) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Resolves the application label resource; any exception, such as a missing label resource, is
     * printed and yields an empty string.
     */
    private synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Guards the presenter call in case the callback arrives before the presenter has been
        // assigned.
        if (mMapPresenter != null) {
            mMapPresenter.onLowMemory();
        }
    }

    public MapInitConfig getMapInitConfig() {
        // Starts from the default config and changes only auto-locate, which follows
        // isAutoPositioning().
        return MapInitConfig.defaultMapInitConfig().setAutoLocate(isAutoPositioning());
    }
}
