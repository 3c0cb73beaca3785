/*
 * Gives the page the current home id under "plugin.home_data". getHomeId asks the family service
 * found through MicroServiceManager for the id and returns it in a successful ResponseData.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.runtime.HybridContext;

public class HomeDataJSComponent extends JSComponent {
    public HomeDataJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @Override
    public String getName() {
        return "plugin.home_data";
    }


    @JavascriptInterface
    public ResponseData getHomeId(Object object) {

        ResponseData resp = new ResponseData();
        resp.setSuccess(true);

        // -1 remains the result when no family service is registered; the response is still marked
        // successful in that case.
        long mCurrentHomeId = -1;

        AbsFamilyService mAbsFamilyService = ((AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName()));
        if(mAbsFamilyService != null) {
            mCurrentHomeId = mAbsFamilyService.getCurrentHomeId();
        }

        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        responseData.setData(mCurrentHomeId);
        return responseData;
    }

}
