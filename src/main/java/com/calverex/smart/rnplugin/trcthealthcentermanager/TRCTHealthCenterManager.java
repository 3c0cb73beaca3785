/*
 * Exposes health data and Health Connect operations to React Native JavaScript by delegating to
 * two app services. Every method looks up its service through MicroContext's service manager at
 * call time, so no state is kept between calls. HealthDataService backs device checks, data
 * channel posts, version reads and generic API requests. HealthConnectService backs record inserts
 * and the availability and permission status. Results return through JavaScript callbacks, usually
 * from inside the services' own callbacks.
 */
package com.calverex.smart.rnplugin.trcthealthcentermanager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.connect.api.HealthConnectService;
import com.calverex.smart.health.connect.api.bean.RecordData;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@ReactModule(name = "TRCTHealthCenterManager")
public class TRCTHealthCenterManager extends ReactContextBaseJavaModule implements ITRCTHealthCenterManagerSpec {

    public TRCTHealthCenterManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // Differs from the @ReactModule annotation name, which ThingRCTHealthCenterManager returns
        // from its getName.
        return "TYRCTHealthCenterManager";
    }

    @Override
    @ReactMethod
    public void isLocalDataDevice(String devId, final Callback success, final Callback failed) {
        HealthDataService healthDataService = (HealthDataService) MicroContext.getServiceManager().findServiceByInterface(HealthDataService.class.getName());
        if(healthDataService != null){
            // Splits one boolean answer across two callbacks: true invokes success(true), false
            // invokes failed(false). When no service is found, neither callback is invoked.
            healthDataService.isLocalDataDevice(devId, new HealthDataService.LocalCallback() {
                @Override
                public void run(boolean result) {
                    if(result){
                        if(success != null){
                            success.invoke(true);
                        }
                    } else {
                        if(failed != null){
                            failed.invoke(false);
                        }
                    }
                }
            });

        }
    }

    @Override
    @ReactMethod
    public void postDataChannel(String productKey, String devId){
        HealthDataService healthDataService = (HealthDataService) MicroContext.getServiceManager().findServiceByInterface(HealthDataService.class.getName());
        if(healthDataService != null){
            // No callback reports the outcome, and nothing happens when the service is missing.
            healthDataService.postDataChannel(productKey, devId);
        }
    }

    @Override
    @ReactMethod
    public synchronized void getApiVersion(Callback success){
        HealthDataService healthDataService = (HealthDataService) MicroContext.getServiceManager().findServiceByInterface(HealthDataService.class.getName());
        // Without a service or a callback, nothing is invoked.
        if (healthDataService != null && success != null){
            success.invoke(healthDataService.getApiVersion());
        }
    }

    @Override
    @ReactMethod
    public void requestApi(String apiPath, ReadableMap mPostData, Callback success, Callback failed){
        HealthDataService healthDataService = (HealthDataService) MicroContext.getServiceManager().findServiceByInterface(HealthDataService.class.getName());

        // ReadableMap numbers come out of toHashMap as Double, so {limit: 10} sent from JavaScript
        // is stored here as 10.0 before being serialized to a JSON string.
        JSONObject jsonObject = new JSONObject();
        // Needs a non-null mPostData; the entries are copied before the service check, so the copy
        // runs even when no service exists.
        Iterator<Map.Entry<String, Object>> iterator = mPostData.toHashMap().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            jsonObject.put(entry.getKey(), entry.getValue());
        }
        if (healthDataService != null) {
            healthDataService.requestApi(apiPath, JSON.toJSONString(jsonObject), new HealthDataService.HealthCallback() {
                @Override
                public void onSuccess(String result) {
                    if (success != null) {
                        success.invoke(result);
                    }
                }

                @Override
                public void onFailure(String errorMsg, int errorCode) {
                    if (failed != null) {
                        // Passes both the message and the numeric code, so the JavaScript failure
                        // handler receives two arguments.
                        failed.invoke(errorMsg, errorCode);
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void insertRecords(String records, final Callback success, final Callback failed){
        HealthConnectService healthDataService = (HealthConnectService) MicroContext.getServiceManager().findServiceByInterface(HealthConnectService.class.getName());
        try {
            // Parses the JSON array text into RecordData objects; malformed text throws and ends
            // in the catch below.
            List<RecordData> recordDatas = new ArrayList<>(JSONArray.parseArray(records,RecordData.class));
            healthDataService.insertRecords(recordDatas, new IThingResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (success != null) {
                        // The Boolean result is not forwarded: every onSuccess call reports true.
                        success.invoke(true);
                    }
                }

                @Override
                public void onError(String code, String error) {
                    if (failed != null) {
                        // Only the error code string reaches JavaScript; the message is dropped.
                        failed.invoke(code);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            if(failed != null){
                failed.invoke("-1002");
            }
        }
    }

    @Override
    @ReactMethod
    public void getHealthConnectStatus(final Callback statusCallback){
        HealthConnectService healthDataService = (HealthConnectService) MicroContext.getServiceManager().findServiceByInterface(HealthConnectService.class.getName());
        if(healthDataService != null){
            // Zero means Health Connect is available; any other value is passed to JavaScript
            // unchanged as the status.
            int errorCode = healthDataService.checkAvailability(getReactApplicationContext());
            if (errorCode == 0){
                // Status codes sent to JavaScript are 0 when available and permitted, 2 when
                // available but not permitted, -2 on a permission check error, -1 when there is no
                // service, and otherwise the checkAvailability value. For example, available with
                // isEnable false yields 2.
                healthDataService.checkPermissions(new HealthConnectService.CheckCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        if(statusCallback != null){
                            statusCallback.invoke(-2);
                        }
                    }

                    @Override
                    public void onSuccess(boolean isEnable) {
                        if(statusCallback != null){
                            if(isEnable){
                                statusCallback.invoke(0);
                            } else {
                                statusCallback.invoke(2);
                            }

                        }
                    }
                });
            } else {
                if (statusCallback != null) {
                    statusCallback.invoke(errorCode);
                }
            }

        } else {
            if (statusCallback != null) {
                statusCallback.invoke(-1);
            }
        }
    }


}
