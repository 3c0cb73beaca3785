/*
 * Exposes a plugin call that asks the backend to create a virtual experience device for a product
 * id and reports the resulting device id to the caller. The request goes through VirtualBusiness,
 * and the device id string it returns is then checked against the local device cache. If the
 * device is already cached, success is reported at once and queryDev still runs, with its outcome
 * only logged. Otherwise success waits for queryDev to load the device, and a queryDev error goes
 * to the fail callback. Both the cache lookup and the query reach the device instance through the
 * IThingDevicePlugin service found via PluginManager.
 */
package com.calverex.smart.plugin.tunivirtualexperiencemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunivirtualexperiencemanager.bean.InitReq;
import com.calverex.smart.plugin.tunivirtualexperiencemanager.bean.InitRes;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

public class TUNIVirtualExperienceManager extends ThingBaseUniPlugin implements ITUNIVirtualExperienceManagerSpec {

    private static String TAG = "TUNIVirtualExperienceManager";


    public TUNIVirtualExperienceManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void initVirtualDevice(InitReq param, ITUNIChannelCallback<ThingPluginResult<InitRes>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        VirtualBusiness businessQueryThingDeviceVirtual = new VirtualBusiness();
        // The add request's result is the new device id as a plain string, which is passed to the
        // cache lookup and to queryDev.
        businessQueryThingDeviceVirtual.getVirtualDev(param.pid,new Business.ResultListener<String>(){

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {

                // Whether the device is already cached decides if success can be reported before
                // the device query finishes.
                DeviceBean deviceBean = getDeviceBean(bizResult);
                if(deviceBean != null){

                    InitRes initRes =new InitRes();
                    initRes.devId=bizResult;

                    // Success goes out before the refresh below, so the caller learns nothing
                    // about whether that refresh fails.
                    TUNIResultUtil.success(success,initRes);
                    //queryDev
                    queryDev(bizResult, new IThingDataCallback<DeviceBean>() {
                        @Override
                        public void onSuccess(DeviceBean result) {
                            L.i(TAG,"queryDev success -1 ");
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            L.i(TAG,"queryDev error="+errorMessage);
                        }
                    });
                }else{
                    // The device is not cached yet, so the caller hears nothing until queryDev
                    // returns the loaded device or an error.
                    queryDev(bizResult, new IThingDataCallback<DeviceBean>() {
                        @Override
                        public void onSuccess(DeviceBean deviceBeanResult) {

                            InitRes initRes =new InitRes();
                            // The device id reported here is taken from the loaded bean rather
                            // than from the add request's string.
                            initRes.devId=deviceBeanResult.getDevId();
                            TUNIResultUtil.success(success,initRes);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            // Passes on queryDev's own error code and message.
                            TUNIResultUtil.error(fail, TUNIPluginError.ATOP_REQUEST_ERROR,errorCode,errorMessage);
                        }
                    });
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                // A failed add request is reported as an ATOP request error carrying only the
                // response's error message.
                TUNIResultUtil.error(fail, TUNIPluginError.ATOP_REQUEST_ERROR,bizResponse.errorMsg);
            }
        });

    }


    /**
     * Returns null when the plugin service is not registered or the cache has no device for the
     * id.
     */
    private DeviceBean getDeviceBean(String devId){
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if(iThingDevicePlugin != null){
            return iThingDevicePlugin.getThingSmartDeviceInstance().getDev(devId);
        }
        return null;
    }
    /**
     * Without the plugin service, the callback's onError runs immediately with code "-1", which in
     * the uncached branch of initVirtualDevice turns into a fail result.
     */
    private void queryDev(String devId, IThingDataCallback<DeviceBean> callback){
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if(iThingDevicePlugin != null){
            iThingDevicePlugin.getThingSmartDeviceInstance().queryDev(devId,callback);
        }else{
            callback.onError("-1","iThingDevicePlugin is null");
        }
    }


}
