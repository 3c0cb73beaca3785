/*
 * Answers a plugin request for the online customer service link. When the feature is supported, it
 * asks the server for the customer switch and turns the returned app code into a URL. Otherwise it
 * succeeds at once. Either way, a successful result carries a non-null url, which is empty when
 * there is no link.
 */
package com.calverex.smart.plugin.tunionlineservicemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.personal.core.PersonalCore;
import com.calverex.smart.personal.core.api.IPersonalCenterCore;
import com.calverex.smart.personal.core.bean.OnlineCustomerBean;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunionlineservicemanager.bean.CustomerServiceRes;

public class TUNIOnlineServiceManager extends ThingBaseUniPlugin implements ITUNIOnlineServiceManagerSpec {

    public TUNIOnlineServiceManager(TUNIContext context) {
        super(context);
    }

    /**
     * 获取在线客服
     *
     * @param success
     * @param fail
     */
    @Override
    public void getOnlineCustomerService(ITUNIChannelCallback<ThingPluginResult<CustomerServiceRes>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Unsupported setups get success with an empty url rather than an error, so callers can't
        // tell that case apart from a server that yields no link.
        if (PersonalCore.INSTANCE.isSupportOnlineCustomer()) {
            IPersonalCenterCore core = PersonalCore.newPersonalCenterCore();
            core.requestOnlineCustomerSwitch(new Business.ResultListener<OnlineCustomerBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, OnlineCustomerBean bizResult, String apiName) {
                    // Network failures carry the server's error code and message alongside the
                    // generic request error.
                    TUNIResultUtil.error(fail, TUNIPluginError.NETWORK_REQUEST_ERROR, bizResponse.errorCode, bizResponse.errorMsg);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, OnlineCustomerBean bizResult, String apiName) {
                    String url = core.getOnlineCustomerUrl(bizResult.getCsAppCode());
                    // An empty string replaces null so the response url is never null.
                    if (url == null) {
                        url = "";
                    }
                    CustomerServiceRes customerServiceRes = new CustomerServiceRes();
                    customerServiceRes.url = url;
                    TUNIResultUtil.success(success, customerServiceRes);
                }
            });
        } else {
            CustomerServiceRes customerServiceRes = new CustomerServiceRes();
            customerServiceRes.url = "";
            TUNIResultUtil.success(success, customerServiceRes);
        }
    }
}
