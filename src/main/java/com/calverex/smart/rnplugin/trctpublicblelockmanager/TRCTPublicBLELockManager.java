/*
 * Bridges a React Native JavaScript module to a NearUnlockService found through MicroContext,
 * exposing BLE lock and geofence checks, map picking, and adding, changing and batch-updating
 * geofences. Each exposed method turns the JS params map into service beans and calls the service
 * asynchronously. It answers through the success callback or a failure map holding code and msg.
 * Activity results and geofence events flow the other way: the constructor forwards
 * onActivityResult to the service and registers the module so onCall emits device events to
 * JavaScript. Batch updates run on a shared executor, delete and then add one fence at a time,
 * wait on a latch per call and roll back after the first failure.
 */
package com.calverex.smart.rnplugin.trctpublicblelockmanager;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.nearunlockapi.NearUnlockService;
import com.calverex.smart.nearunlockapi.bean.GeoFenceBean;
import com.calverex.smart.nearunlockapi.bean.MapLocationBean;
import com.calverex.smart.nearunlockapi.callback.GeoFenceEventCallBack;
import com.calverex.smart.nearunlockapi.callback.GeoFenceInfoCallBack;
import com.calverex.smart.nearunlockapi.callback.NearUnlockStatusCallBack;
import com.calverex.smart.rnplugin.trctofficialgeofencemanager.util.ErrorConstructor;
import com.calverex.smart.rnplugin.trctpublicblelockmanager.util.GeoFenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class TRCTPublicBLELockManager extends ReactContextBaseJavaModule implements ITRCTPublicBLELockManagerSpec, GeoFenceEventCallBack {

    private static final String TAG = "TRCTPublicBLELockManag";

    /**
     * Cap on registered geofences, checked in updateGeofenceForBLELock against the count the
     * service already holds plus the net change of the batch.
     */
    private static final int GEOFENCE_MAX_COUNT_LIMIT = 20;

    private final ReactApplicationContext mReactContext;
    private final NearUnlockService bleLockService;

    /**
     * Recreated for every single service call in an update loop; the call's callback counts it
     * down and the executor thread awaits it, so exactly one call is in flight at a time. If the
     * callback runs synchronously before await, the count is already zero and await returns at
     * once.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * Written by a service callback and read by the waiting executor thread after await; the
     * latch's countDown/await pair makes the write visible, so it must be set before countDown.
     */
    private boolean mHasFailed = false;
    /**
     * Serialises whole update runs so two queued batches cannot overwrite each other's latch or
     * failure flag mid-loop.
     */
    private final Object mUpdateLock = new Object();

    public TRCTPublicBLELockManager(ReactApplicationContext reactContext) {
        super(reactContext);

        // Forwards every activity result to the service, presumably for flows it started with
        // getCurrentActivity(), such as settings or the map view.
        ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                super.onActivityResult(activity, requestCode, resultCode, data);
                if (bleLockService != null) {
                    bleLockService.onActivityResult(activity, requestCode, resultCode, data);
                }
            }
        };

        mReactContext = reactContext;
        mReactContext.addActivityEventListener(mActivityEventListener);

        // The lookup may return null; every bridge method checks for that first and returns
        // without calling either callback.
        bleLockService = (NearUnlockService) MicroContext.findServiceByInterface(NearUnlockService.class.getName());
        if (bleLockService != null) {
            // Registering here is what makes the service call onCall below for geofence events.
            bleLockService.addGeoFenceEventCallBack(this);
        } else {
            L.e(TAG, "TRCTPublicBLELockManager init error!!!!!!!!");
        }
    }

    @ReactMethod
    @Override
    public void checkBLELockSupported(Callback success, Callback failure) {
        if (bleLockService == null) return;

        // onSuc answers true whatever boolean the service reports;
        // isReachedGeofenceRegistrationsLimit is the one method that passes that boolean through.
        bleLockService.checkBLELockSupported(new NearUnlockStatusCallBack() {
            @Override
            public void onSuc(boolean status) {
                success.invoke(true);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Failures reach JavaScript as a map such as {code: -1, msg: "..."}; the same
                // shape is built in every single-call method.
                WritableMap result = Arguments.createMap();
                result.putInt("code", errorCode);
                result.putString("msg", errorMsg);
                failure.invoke(result);
            }
        });
    }

    @ReactMethod
    @Override
    public void checkSystemServices(Callback success, Callback failure) {
        if (bleLockService == null) return;

        bleLockService.checkSystemServices(getCurrentActivity(), new NearUnlockStatusCallBack() {
            @Override
            public void onSuc(boolean status) {
                success.invoke(true);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                WritableMap result = Arguments.createMap();
                result.putInt("code", errorCode);
                result.putString("msg", errorMsg);
                failure.invoke(result);
            }
        });
    }

    @ReactMethod
    @Override
    public void isReachedGeofenceRegistrationsLimit(Callback success, Callback failure) {
        if (bleLockService == null) return;

        bleLockService.isReachedGeofenceRegistrationsLimit(new NearUnlockStatusCallBack() {
            @Override
            public void onSuc(boolean status) {
                success.invoke(status);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                WritableMap result = Arguments.createMap();
                result.putInt("code", errorCode);
                result.putString("msg", errorMsg);
                failure.invoke(result);
            }
        });
    }

    @ReactMethod
    @Override
    public void openSystemSetting(Callback success, Callback failure) {
        if (bleLockService == null) return;

        // Only hands the current activity to the service; neither callback is invoked here.
        bleLockService.openSystemSetting(getCurrentActivity());
    }

    @ReactMethod
    @Override
    public void openMapView(ReadableMap params, Callback success, Callback failure) {
        if (bleLockService == null) return;
        MapLocationBean locationBean = new MapLocationBean();
        // An empty params map means no preset location, so null is passed and the service opens
        // the map without a starting point.
        if (params.toHashMap().size() == 0) {
            locationBean = null;
        } else {
            try {
                locationBean.setGeotitle(GeoFenceUtil.getGeoTitle(params));
                locationBean.setRadius(GeoFenceUtil.getRadius(params));
                MapLocationBean.CenterBean centerBean = new MapLocationBean.CenterBean();
                centerBean.setLatitude(GeoFenceUtil.getLatitude(params));
                centerBean.setLongitude(GeoFenceUtil.getLongitude(params));
                locationBean.setCenter(centerBean);
            } catch (Exception e) {
                locationBean = null;
                e.printStackTrace();
            }
        }

        bleLockService.openMapView(getCurrentActivity(), locationBean, new GeoFenceInfoCallBack() {
            @Override
            public void onSuc(MapLocationBean bean) {
                // Rebuilds the picked location as a nested map, e.g. {geotitle, radius, center:
                // {longitude, latitude}}; makeNativeMap converts the inner Map into a nested JS
                // object.
                Map<String, Object> map = new HashMap<>();
                map.put("geotitle", bean.getGeotitle());
                map.put("radius", bean.getRadius());
                Map<String, Object> centerMap = new HashMap<>();
                centerMap.put("longitude", bean.getCenter().getLongitude());
                centerMap.put("latitude", bean.getCenter().getLatitude());
                map.put("center", centerMap);
                success.invoke(Arguments.makeNativeMap(map));
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                WritableMap result = Arguments.createMap();
                result.putInt("code", errorCode);
                result.putString("msg", errorMsg);
                failure.invoke(result);
            }
        });
    }

    @ReactMethod
    @Override
    public void addGeofenceForBLELock(ReadableMap params, Callback success, Callback failure) {
        if (bleLockService == null) return;

        // Params are a flat map: device fields and status land on the outer bean, while entity id,
        // title, radius, type and center go into the nested geofence info.
        GeoFenceBean geoFenceBean = new GeoFenceBean();
        geoFenceBean.setDeviceCategory(GeoFenceUtil.getDevCategory(params));
        geoFenceBean.setDevId(GeoFenceUtil.getDevId(params));
        geoFenceBean.setModule(GeoFenceUtil.getModule(params));
        geoFenceBean.setActiveTime(GeoFenceUtil.getActiveTime(params));
        geoFenceBean.setRssi(GeoFenceUtil.getRSSILevel(params));

        GeoFenceBean.GeofenceInfoBean geofenceInfoBean = new GeoFenceBean.GeofenceInfoBean();
        geofenceInfoBean.setEntityId(GeoFenceUtil.getEntityId(params));
        geofenceInfoBean.setGeotitle(GeoFenceUtil.getGeoTitle(params));

        GeoFenceBean.GeofenceInfoBean.CenterBean centerBean = new GeoFenceBean.GeofenceInfoBean.CenterBean();
        centerBean.setLongitude(GeoFenceUtil.getLongitude(params));
        centerBean.setLatitude(GeoFenceUtil.getLatitude(params));
        geofenceInfoBean.setRadius(GeoFenceUtil.getRadius(params));
        geofenceInfoBean.setType(GeoFenceUtil.getType(params));
        geofenceInfoBean.setCenter(centerBean);

        geoFenceBean.setStatus(GeoFenceUtil.getStatus(params));
        geoFenceBean.setGeofenceInfo(geofenceInfoBean);

        bleLockService.addGeofenceForBLELock(getCurrentActivity(), geoFenceBean, new NearUnlockStatusCallBack() {
            @Override
            public void onSuc(boolean status) {
                success.invoke(true);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                WritableMap result = Arguments.createMap();
                result.putInt("code", errorCode);
                result.putString("msg", errorMsg);
                failure.invoke(result);
            }
        });
    }

    @ReactMethod
    @Override
    public void updateGeofenceForBLELock(ReadableMap params, Callback success, Callback failure) {
        if (bleLockService == null) return;
        // Params carry two arrays of geofence entries; either may be missing or empty, but not
        // both.
        ReadableArray unregisterGeofenceInfo = params.getArray("unregisterGeofenceInfo");
        ReadableArray registerGeofenceInfo = params.getArray("registerGeofenceInfo");

        if ((unregisterGeofenceInfo == null || unregisterGeofenceInfo.size() == 0)
                && (registerGeofenceInfo == null || registerGeofenceInfo.size() == 0)) {
            failure.invoke(ErrorConstructor.obtainInvalidParam());
            return;
        } else {

            int unregisterSize = unregisterGeofenceInfo != null ? unregisterGeofenceInfo.size() : 0;
            int registerSize = registerGeofenceInfo != null ? registerGeofenceInfo.size() : 0;
            int alreadyRegisteredSize = bleLockService.getGeofenceRegistrationsSize();

            // Example: 18 already registered, 4 to register and 1 to unregister gives 21 > 20, so
            // the batch is rejected before any change; with 3 to register it is exactly 20 and
            // allowed.
            if (alreadyRegisteredSize + registerSize - unregisterSize > GEOFENCE_MAX_COUNT_LIMIT) {
                failure.invoke(ErrorConstructor.obtainGeofenceReachLimit());
                return;
            }

            // Queued on the shared executor so the blocking latch waits below happen off the
            // thread that received the bridge call.
            ThingExecutor.getInstance().getThingExecutorService().submit(new Runnable() {
                @Override
                public void run() {
                    synchronized (mUpdateLock) {
                    // 先删除
                    if (unregisterGeofenceInfo != null && unregisterGeofenceInfo.size() > 0) {
                        // Reset because the flag is shared across runs and may still hold a
                        // failure from an earlier batch.
                        mHasFailed = false;
                        int unregisterSize = unregisterGeofenceInfo.size();
                        for (int i = 0; i < unregisterSize; i++) {
                            mCountDownLatch = new CountDownLatch(1);
                            ReadableMap geoFenceInfo = unregisterGeofenceInfo.getMap(i);
                            // Index of the entry being deleted, which is also how many earlier
                            // entries were deleted successfully, e.g. a failure at i = 2 leads to
                            // re-adding entries 0 and 1.
                            final int deletedCount = i;
                            bleLockService.deleteGeofenceForBLELock(getCurrentActivity(), GeoFenceUtil.getEntityId(geoFenceInfo), new NearUnlockStatusCallBack() {
                                @Override
                                public void onSuc(boolean status) {
                                    L.e(TAG, "deleteGeofenceForBLELock suc");
                                    mCountDownLatch.countDown();
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    L.e(TAG, "deleteGeofenceForBLELock fail");
                                    // Set before countDown so the waiting thread sees the failure
                                    // once await returns.
                                    mHasFailed = true;
                                    mCountDownLatch.countDown();
                                    // Failure is reported from the callback itself, and the run
                                    // then returns without calling success, so each run answers
                                    // only once.
                                    failure.invoke(ErrorConstructor.obtainUnknownError());
                                    // 回退删除的地理围栏
                                    fallbackUpdateGeoFenceOperate(unregisterGeofenceInfo, deletedCount, null, params);
                                }
                            });
                            try {
                                mCountDownLatch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (mHasFailed) break;
                        }
                        // 如果删除失败，就不执行后面的添加了
                        if (mHasFailed) return;
                    }

                    // 后增加
                    if (registerGeofenceInfo != null && registerGeofenceInfo.size() > 0) {
                        // Cleared again because the add phase tracks its own failure independently
                        // of the delete phase.
                        mHasFailed = false;
                        int registerSize = registerGeofenceInfo.size();
                        for (int i = 0; i < registerSize; i++) {
                            mCountDownLatch = new CountDownLatch(1);
                            ReadableMap geoFenceInfo = registerGeofenceInfo.getMap(i);
                            L.e(TAG, "addGeofenceForBLELock start_1");
                            // Each entry is merged with the shared params by createGeoFenceBean,
                            // so device-level fields come from the outer map rather than the
                            // entry.
                            bleLockService.addGeofenceForBLELock(getCurrentActivity(), GeoFenceUtil.createGeoFenceBean(geoFenceInfo, params), new NearUnlockStatusCallBack() {
                                @Override
                                public void onSuc(boolean status) {
                                    L.e(TAG, "addGeofenceForBLELock suc");
                                    mCountDownLatch.countDown();
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    L.e(TAG, "addGeofenceForBLELock fail");
                                    mHasFailed = true;
                                    mCountDownLatch.countDown();
                                    // As in the delete phase, failure is sent before the rollback
                                    // starts and the run then returns without reaching success.
                                    failure.invoke(ErrorConstructor.obtainUnknownError());
                                    // 回退删除的地理围栏
                                    fallbackUpdateGeoFenceOperate(unregisterGeofenceInfo, unregisterSize, registerGeofenceInfo, params);
                                }
                            });
                            try {
                                mCountDownLatch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (mHasFailed) {
                                break;
                            }
                        }
                        if (mHasFailed) return;
                    }
                    // Reached only when both phases finished without a failure, including when one
                    // of the arrays was missing.
                    success.invoke(true);
                    }
                }
            });
        }
    }

    /**
     * Rolls back an update: the first deletedCount fences of the unregister list, the deleted
     * ones, are re-added, and every fence in the register list is deleted. The calls are not
     * awaited and their results are ignored.
     */
    private void fallbackUpdateGeoFenceOperate(ReadableArray unregisterGeofenceInfo, int deletedCount, ReadableArray registerGeofenceInfo, ReadableMap params) {
        if (bleLockService == null) return;
        if (unregisterGeofenceInfo != null && unregisterGeofenceInfo.size() > 0) {
            // Bounded by deletedCount rather than the list size, so callers must pass a value no
            // larger than the unregister list.
            for (int i = 0; i < deletedCount; i++) {
                ReadableMap geoFenceInfo = unregisterGeofenceInfo.getMap(i);
                // Re-adding uses the same merge of entry and params as the add phase, so the
                // restored fence gets the batch's device fields.
                bleLockService.addGeofenceForBLELock(getCurrentActivity(), GeoFenceUtil.createGeoFenceBean(geoFenceInfo, params), new NearUnlockStatusCallBack() {
                    @Override
                    public void onSuc(boolean status) {
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                    }
                });
            }

        }

        if (registerGeofenceInfo != null && registerGeofenceInfo.size() > 0) {
            int registerSize = registerGeofenceInfo.size();
            for (int i = 0; i < registerSize; i++) {
                ReadableMap geoFenceInfo = registerGeofenceInfo.getMap(i);
                // Deletion is by entity id alone, read from each register entry.
                bleLockService.deleteGeofenceForBLELock(getCurrentActivity(), GeoFenceUtil.getEntityId(geoFenceInfo), new NearUnlockStatusCallBack() {
                    @Override
                    public void onSuc(boolean status) {
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                    }
                });
            }
        }
    }

    @ReactMethod
    @Override
    public void changeGeofenceStatus(ReadableMap params, Callback success, Callback failure) {
        if (bleLockService == null) return;

        String devId = GeoFenceUtil.getDevId(params);
        String entityId = GeoFenceUtil.getEntityId(params);
        // status is read from params and sent to the service; the callback's own status parameter
        // shadows it inside onSuc.
        boolean status = GeoFenceUtil.getStatus(params);

        bleLockService.changeGeofenceStatus(getCurrentActivity(), devId, entityId, status, new NearUnlockStatusCallBack() {
            @Override
            public void onSuc(boolean status) {
                success.invoke(true);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                WritableMap result = Arguments.createMap();
                result.putInt("code", errorCode);
                result.putString("msg", errorMsg);
                failure.invoke(result);
            }
        });
    }

    @ReactMethod
    @Override
    public String getName() {
        // JavaScript looks up the module under this name, which differs from the class name.
        return "TYRCTPublicBLELockManager";
    }

    @Override
    public void onCall(String key, boolean status) {
        WritableMap result = Arguments.createMap();
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(key, result);
    }
}
