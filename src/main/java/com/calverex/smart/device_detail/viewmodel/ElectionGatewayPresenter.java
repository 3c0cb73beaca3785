/*
 * Fetches an agreement JSON object through DeviceInfoService, looks up its "galaxy_info_url" entry
 * and opens that address through UrlRouter with a title from a string resource. getGateWayTipUrl
 * starts the asynchronous request, its success callback hands the URL to getHelp, and a failure
 * shows an error tip. The Context given to the constructor serves both the routing and the tip.
 */
package com.calverex.smart.device_detail.viewmodel;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.device_detail.R;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.thingsmart_device_detail.api.DeviceInfoService;
import com.calverex.smart.thingsmart_device_detail.api.IDeviceInfoService;
import com.calverex.smart.thingsmart_device_detail.api.IResultCallback;

import java.util.Map;

public class ElectionGatewayPresenter extends BasePresenter {

    private Context context;

    private IDeviceInfoService mIDeviceInfoService;

    /**
     * Each presenter makes its own DeviceInfoService, and keeps the context because the callbacks
     * and getHelp run later and need it.
     */
    public ElectionGatewayPresenter(Context context) {
        this.context = context;
        mIDeviceInfoService = new DeviceInfoService();
    }



    public void getGateWayTipUrl(){
        mIDeviceInfoService.getServiceAgreement(new IResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if(result==null){
                    return;
                }
                // A null result, or a map without the "galaxy_info_url" key, ends here quietly
                // with no tip shown.
                Map<String,String> map = result.toJavaObject(Map.class);
                if(null!=map && map.containsKey("galaxy_info_url")){
                    String helpUrl= map.get("galaxy_info_url");
                    getHelp(helpUrl);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // The tip is picked from the error code alone.
                NetworkErrorHandler.showErrorTip(context, errorCode);
            }
        });

    }

    /**
     * Callable directly with any URL; it routes under the scheme from UrlRouter.getScheme, passing
     * the URL as "Uri" and the localized link text as "Title".
     */
    public void getHelp(String helpUrl){
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(context, UrlRouter.getScheme());
        urlBuilder.putString("Uri",helpUrl);
        urlBuilder.putString("Title",context.getResources().getText(R.string.galaxy_link).toString());
        UrlRouter.execute(urlBuilder);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
