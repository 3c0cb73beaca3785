/*
 * A React Native module that lets JavaScript pick, register, unregister and batch-update geofences
 * through GeoFenceOperateInstance. openGeofenceMap saves the success callback under a key and
 * builds a bundle of the preset fence. It then starts either a permission page or the map page.
 * onActivityResult answers that saved callback when the map page returns, or reopens the map with
 * the kept bundle once permission is granted. Single register and unregister calls go through
 * helpers that validate the map and then call the operate singleton. updateGeofence does the same
 * on a worker thread, one fence at a time, and undoes earlier steps if any fails.
 */
package com.calverex.smart.rnplugin.trctofficialgeofencemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.rnplugin.trctofficialgeofencemanager.bean.InvalidParamException;
import com.calverex.smart.rnplugin.trctofficialgeofencemanager.util.CallbackManager;
import com.calverex.smart.rnplugin.trctofficialgeofencemanager.util.ErrorConstructor;
import com.calverex.smart.rnplugin.trctofficialgeofencemanager.util.GeoFenceOperateInstance;
import com.calverex.smart.rnplugin.trctofficialgeofencemanager.util.GeoFenceUtil;
import com.calverex.smart.rnplugin.trctofficialgeofencemanager.util.PermissionUtil;

import java.util.concurrent.CountDownLatch;

/**
 * JS module for geofences. Every method first checks device support, and the ones that add fences
 * also refuse when the fence limit is reached.
 */
public class TRCTOfficialGeofenceManager extends ReactContextBaseJavaModule implements ITRCTOfficialGeofenceManagerSpec, ActivityEventListener {
    /**
     * Request code for the map selection page, matched in onActivityResult.
     */
    public static final int GEOSELECT_REQUEST_CORE = 256;
    /**
     * Request code for the permission page. Its result decides whether the map page is opened.
     */
    private static final int PERMISSION_PAGE_REQUEST_CODE = 257;

    /**
     * Recreated for each fence in updateGeofence. The worker waits on it until that fence's
     * listener fires once.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * Set by a failing listener before it counts down the latch, so the worker sees it right after
     * await returns and stops the loop.
     */
    private boolean mHasFailed = false;
    @ReactMethod
    @Override
    public void openGeofenceMap(ReadableMap param, Callback success, Callback failure) {
        if (!GeoFenceUtil.isSupportGeoFence()) {
            failure.invoke(ErrorConstructor.obtainUnsupportedGeofence());
            return;
        }

        if (GeoFenceUtil.isGeoFenceReachLimit()) {
            failure.invoke(ErrorConstructor.obtainGeofenceReachLimit());
            return;
        }
        //save success callback
        CallbackManager.getInstance().saveSuccessCallback(
                "openGeofenceMap", success);
        //get latitude longitude param
        Bundle bundle = new Bundle();
        try {
            final String geotitle = GeoFenceUtil.getGeoTitle(param);
            final int radius = GeoFenceUtil.getRadius(param);

            // A preset is used only when it has a title and a radius from 100 to 1000. For
            // example, radius 50 or 1200 sends lat 0, lng 0, radius 0 and an empty address
            // instead.
            if (TextUtils.isEmpty(geotitle) || radius < 100 || radius > 1000) {
                bundle.putDouble("lat", 0d);
                bundle.putDouble("lng", 0d);
                bundle.putInt("radius", 0);
                bundle.putString("address", "");
            } else {
                final double longitude = GeoFenceUtil.getLongitude(param);
                final double latitude = GeoFenceUtil.getLatitude(param);

                bundle.putDouble("lat", latitude);
                bundle.putDouble("lng", longitude);
                bundle.putInt("radius", radius);
                bundle.putString("address", geotitle);

            }
        } catch (Exception e) {
            bundle.putDouble("lat", 0d);
            bundle.putDouble("lng", 0d);
            bundle.putInt("radius", 0);
            bundle.putString("address", "");
        }
        // Kept in a field because the permission page result arrives later, in onActivityResult,
        // and must reopen the map with the same preset.
        mGeoFenceMapBundle = bundle;
        // When permission is missing, the map page is only opened after the permission page
        // reports a grant.
        if (!PermissionUtil.checkGeoLocationPermission(getCurrentActivity())) {
            //do activity & request permission
            UrlRouter.execute(UrlRouter.makeBuilder(getCurrentActivity(), "request_permission_activity", new Bundle(), PERMISSION_PAGE_REQUEST_CODE));
        } else {
            UrlRouter.execute(UrlRouter.makeBuilder(getCurrentActivity(), "map_geofence", bundle, GEOSELECT_REQUEST_CORE));
        }
    }

    private Bundle mGeoFenceMapBundle;

    @Override
    @ReactMethod
    public void registerGeofence(ReadableMap param, Callback success, Callback failure) {
        if (!GeoFenceUtil.isSupportGeoFence()) {
            failure.invoke(ErrorConstructor.obtainUnsupportedGeofence());
            return;
        }

        if (GeoFenceUtil.isGeoFenceReachLimit()) {
            failure.invoke(ErrorConstructor.obtainGeofenceReachLimit());
            return;
        }

        final ReadableMap geofenceInfo = param.getMap("geofenceInfo");
        // A map with no entries counts as missing and fails as an invalid parameter.
        if (geofenceInfo == null || geofenceInfo.toHashMap().isEmpty()) {
            failure.invoke(ErrorConstructor.obtainInvalidParam());
            return;
        }
        // The listener turns a validation failure into the invalid-parameter error and any other
        // exception into an unknown error.
        registerGeoFenceInner(geofenceInfo, new GeoFenceOperateInstance.GeoFenceListener() {
            @Override
            public void onSuccess() {
                success.invoke(true);
            }

            @Override
            public void onFail(Exception e) {
                if (e instanceof InvalidParamException) {
                    failure.invoke(ErrorConstructor.obtainInvalidParam());
                } else {
                    failure.invoke(ErrorConstructor.obtainUnknownError());
                }
            }
        });
    }

    @Override
    @ReactMethod
    public void unregisterGeofence(ReadableMap param, Callback success, Callback failure) {
        // Unlike registration, no limit check is done here, because removing a fence cannot exceed
        // the limit.
        if (!GeoFenceUtil.isSupportGeoFence()) {
            failure.invoke(ErrorConstructor.obtainUnsupportedGeofence());
            return;
        }

        final ReadableMap geofenceInfo = param.getMap("geofenceInfo");
        if (geofenceInfo == null || geofenceInfo.toHashMap().isEmpty()) {
            failure.invoke(ErrorConstructor.obtainInvalidParam());
            return;
        }
        unregisterGeoFenceInner(geofenceInfo, new GeoFenceOperateInstance.GeoFenceListener() {
            @Override
            public void onSuccess() {
                success.invoke(true);
            }

            @Override
            public void onFail(Exception e) {
                if (e instanceof InvalidParamException) {
                    failure.invoke(ErrorConstructor.obtainInvalidParam());
                } else {
                    failure.invoke(ErrorConstructor.obtainUnknownError());
                }
            }
        });
    }

    @Override
    @ReactMethod
    public void isGeofenceReachLimit(Callback success, Callback failure) {
        if (!GeoFenceUtil.isSupportGeoFence()) {
            failure.invoke(ErrorConstructor.obtainUnsupportedGeofence());
            return;
        }

        // Success receives a boolean. The failure callback is used only when the device lacks
        // support.
        success.invoke(GeoFenceUtil.isGeoFenceReachLimit());
    }

    public TRCTOfficialGeofenceManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // Needed so activity results for the map and permission pages reach onActivityResult.
        reactContext.addActivityEventListener(this);
    }

    @Override
    @ReactMethod
    public void updateGeofence(final ReadableMap param, final Callback success, final Callback failure) {
        if (!GeoFenceUtil.isSupportGeoFence()) {
            failure.invoke(ErrorConstructor.obtainUnsupportedGeofence());
            return;
        }

        final ReadableArray unregisterGeofenceInfo = param.getArray("unregisterGeofenceInfo");
        final ReadableArray registerGeofenceInfo = param.getArray("registerGeofenceInfo");

        // At least one of the two lists must be non-empty.
        if ((unregisterGeofenceInfo == null || unregisterGeofenceInfo.size() == 0)
                && (registerGeofenceInfo == null || registerGeofenceInfo.size() == 0)) {
            failure.invoke(ErrorConstructor.obtainInvalidParam());
            return;
        }

        final int unregCount = unregisterGeofenceInfo != null ? unregisterGeofenceInfo.size() : 0;
        final int regCount = registerGeofenceInfo != null ? registerGeofenceInfo.size() : 0;

        final int registeredCount = GeoFenceOperateInstance.getInstance().getGeoFenceRegisterCount();
        //if exceed 20, show error
        if (registeredCount + regCount - unregCount > 20) {
            failure.invoke(ErrorConstructor.obtainGeofenceReachLimit());
            return;
        }

        // Run on the executor because each fence blocks on a latch until its listener fires.
        ThingExecutor.getInstance().getThingExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                // One update at a time, since the latch and the flag are shared fields.
                synchronized (TRCTOfficialGeofenceManager.this) {
                if (unregisterGeofenceInfo != null && unregisterGeofenceInfo.size() > 0) {
                    mHasFailed = false;
                    for (int i = 0; i < unregisterGeofenceInfo.size(); i++) {
                        // A fresh latch per fence, so each await waits only for that fence's own
                        // callback.
                        mCountDownLatch = new CountDownLatch(1);
                        final ReadableMap geoFenceInfo = unregisterGeofenceInfo.getMap(i);
                        // Captured so a failure at this index re-registers only the fences before
                        // it. For example, a failure at index 2 restores indices 0 and 1.
                        final int unregistered = i;
                        unregisterGeoFenceInner(geoFenceInfo, new GeoFenceOperateInstance.GeoFenceListener() {
                            @Override
                            public void onSuccess() {
                                mCountDownLatch.countDown();
                            }

                            @Override
                            public void onFail(Exception e) {
                                mHasFailed = true;
                                mCountDownLatch.countDown();
                                if (e instanceof InvalidParamException) {
                                    failure.invoke(ErrorConstructor.obtainInvalidParam());
                                } else {
                                    failure.invoke(ErrorConstructor.obtainUnknownError());
                                }
                                // Reports failure once, registers again the fences removed so far
                                // and then stops the loop; success is not invoked.
                                fallbackUpdateGeoFenceOperate(unregisterGeofenceInfo, unregistered, null);
                            }
                        });
                        try {
                            mCountDownLatch.await();
                        } catch (InterruptedException e) {
                            // An interrupt is only logged. The loop then checks the flag as if the
                            // fence had finished.
                            e.printStackTrace();
                        }

                        if (mHasFailed) {
                            return;
                        }
                    }
                }

                if (registerGeofenceInfo != null && registerGeofenceInfo.size() > 0) {
                    // The flag is reset before the register phase so that a clean unregister phase
                    // cannot stop it.
                    mHasFailed = false;
                    for (int i = 0; i < registerGeofenceInfo.size(); i++) {
                        mCountDownLatch = new CountDownLatch(1);
                        final ReadableMap geoFenceInfo = registerGeofenceInfo.getMap(i);
                        registerGeoFenceInner(geoFenceInfo, new GeoFenceOperateInstance.GeoFenceListener() {
                            @Override
                            public void onSuccess() {
                                mCountDownLatch.countDown();
                            }

                            @Override
                            public void onFail(Exception e) {
                                mHasFailed = true;
                                mCountDownLatch.countDown();
                                if (e instanceof InvalidParamException) {
                                    failure.invoke(ErrorConstructor.obtainInvalidParam());
                                } else {
                                    failure.invoke(ErrorConstructor.obtainUnknownError());
                                }
                                // On a register failure every unregistered fence is registered
                                // again. Every entry of the register list is then unregistered,
                                // including entries after the failing one.
                                fallbackUpdateGeoFenceOperate(unregisterGeofenceInfo, unregCount, registerGeofenceInfo);
                            }
                        });
                        try {
                            mCountDownLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (mHasFailed) {
                            return;
                        }
                    }
                }

                // Reached only when both phases finish with no failure, so success and failure are
                // never both invoked for one update.
                success.invoke(true);
                }
            }
        });

    }

    /**
     * Undoes an update with the inverse operations: the first unregisteredCount fences of the
     * unregister list, the removed ones, are registered again and the fences of the register list
     * are removed. Results are ignored.
     */
    private void fallbackUpdateGeoFenceOperate(final ReadableArray unregisterGeofenceInfo, final int unregisteredCount, final ReadableArray registerGeofenceInfo) {
        if (unregisterGeofenceInfo != null && unregisterGeofenceInfo.size() > 0) {
            // The loop uses the count, not the list size. With a count of 0 nothing is
            // re-registered, though the list is present.
            for (int i = 0; i < unregisteredCount; i++) {
                final ReadableMap geoFenceInfo = unregisterGeofenceInfo.getMap(i);
                //inner call + empty callback
                registerGeoFenceInner(geoFenceInfo, new GeoFenceOperateInstance.GeoFenceListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
            }
        }

        if (registerGeofenceInfo != null && registerGeofenceInfo.size() > 0) {
            // Removes every fence in the register list, whether or not it was registered before
            // the failure.
            for (int i = 0; i < registerGeofenceInfo.size(); i++) {
                final ReadableMap geoFenceInfo = registerGeofenceInfo.getMap(i);
                unregisterGeoFenceInner(geoFenceInfo, new GeoFenceOperateInstance.GeoFenceListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
            }
        }
    }

    private void registerGeoFenceInner(ReadableMap geofenceInfo, GeoFenceOperateInstance.GeoFenceListener listener) {
        String geotitle = GeoFenceUtil.getGeoTitle(geofenceInfo);
        double longitude = GeoFenceUtil.getLongitude(geofenceInfo);
        double latitude = GeoFenceUtil.getLatitude(geofenceInfo);
        int radius = GeoFenceUtil.getRadius(geofenceInfo);
        String entityId = GeoFenceUtil.getEntityId(geofenceInfo);
        // The type picks the transition. Type 0 maps to 1, and any other value, such as 1 or 5,
        // maps to 2.
        int type = GeoFenceUtil.getType(geofenceInfo);

        // 1: enter transition, 2: exit transition
        int geoTransitionType = type == 0 ? 1 : 2;

        // Validation runs after the fields are read. On failure the listener is called at once on
        // the calling thread with InvalidParamException, which callers map to the
        // invalid-parameter error.
        if (!GeoFenceUtil.isRegisterGeoParamValid(geofenceInfo)) {
            listener.onFail(new InvalidParamException("Geo register param invalid"));
            return;
        }
        GeoFenceOperateInstance.getInstance().registerGeoFence(geoTransitionType, entityId, geotitle, radius, longitude,
                latitude, listener);
    }

    private void unregisterGeoFenceInner(ReadableMap geofenceInfo, GeoFenceOperateInstance.GeoFenceListener listener) {
        String entityId = GeoFenceUtil.getEntityId(geofenceInfo);

        // Only the entity id is used for removal. An invalid map fails at once with
        // InvalidParamException.
        if (!GeoFenceUtil.isUnregisterGeoParamValid(geofenceInfo)) {
            listener.onFail(new InvalidParamException("Geo unregister param invalid"));
            return;
        }
        GeoFenceOperateInstance.getInstance().unregisterGeoFence(entityId, listener);
    }

    @Override
    @ReactMethod
    public void isSupportGeofence(Callback success) {
        // Reports support as a boolean and has no failure path.
        success.invoke(GeoFenceUtil.isSupportGeoFence());
    }

    @Override
    public String getName() {
        // The name this module is exposed under in JavaScript.
        return "TYRCTOfficialGeofenceManager";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A result with no intent data is ignored, so the saved callback is not invoked.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case GEOSELECT_REQUEST_CORE:
                // Missing extras default to 0. Missing or empty addresses become "".
                double lat = data.getDoubleExtra("lat", 0d);
                double lng = data.getDoubleExtra("lng", 0d);
                int radius = data.getIntExtra("radius", 0);
                String address = data.getStringExtra("address");
                address = TextUtils.isEmpty(address) ? "" : address;
                // Looks up the callback saved by openGeofenceMap under the same key. If none is
                // found, the result is dropped.
                Callback callback = CallbackManager.getInstance()
                        .obtainSuccessCallback("openGeofenceMap");
                if (callback != null) {
                    // The result has the shape {geotitle, center: {longitude, latitude}, radius},
                    // matching the keys the map page returns.
                    WritableMap writableMap = new WritableNativeMap();
                    writableMap.putString("geotitle", address);
                    WritableMap map = new WritableNativeMap();
                    map.putDouble("longitude", lng);
                    map.putDouble("latitude", lat);
                    writableMap.putMap("center", map);
                    writableMap.putInt("radius", radius);
                    callback.invoke(writableMap);
                }
                break;
            case PERMISSION_PAGE_REQUEST_CODE:
                boolean permissionGranted = data.getBooleanExtra("location_permission_granted", false);
                // Without a grant nothing happens, and the saved map callback gets no answer.
                if (permissionGranted) {
                    UrlRouter.execute(UrlRouter.makeBuilder(getCurrentActivity(), "map_geofence", mGeoFenceMapBundle, GEOSELECT_REQUEST_CORE));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
