/*
 * Loads the hybrid page with request headers, first fetching a fresh token when the stored one is
 * not valid. loadPageWithToken either goes straight to updatePageByToken or requests a token
 * through BrowserBusiness and continues once the reply arrives. updatePageByToken then either
 * tells the webview component to load with the headers or asks the whitelist component to request
 * the list. The loader registers itself with the HybridContext so the business object is destroyed
 * along with the host.
 */
package com.calverex.smart.jsbridge.utils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.business.BrowserBusiness;
import com.calverex.smart.jsbridge.data.WhiteListData;
import com.calverex.smart.jsbridge.jscomponent.util.TokenUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;

import java.util.Map;

public class TokenLoader implements LifecycleEventListener {

    private BrowserBusiness mBrowseBusiness;

    public void loadPageWithToken(final HybridContext context) {
        boolean validateToken = TokenUtil.checkTokenValidated();
        if (validateToken) {
            updatePageByToken(context);
        } else {
            // The business object and the lifecycle registration are created together only once.
            // Repeated calls reuse one BrowserBusiness and do not register the listener twice.
            if (mBrowseBusiness == null) {
                mBrowseBusiness = new BrowserBusiness();
                context.addLifecycleEventListener(this);
            }
            mBrowseBusiness.getToken(new Business.ResultListener<JSONObject>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                    // A failed token request still loads the page, with whatever token
                    // generateHeader can read.
                    updatePageByToken(context);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                    // A null reply skips both saving the token and loading, so the page is not
                    // updated on this path.
                    if (jsonObject == null || context == null) {
                        return;
                    }
                    String token = jsonObject.getString("token");
                    TokenUtil.saveToken(token);
                    updatePageByToken(context);
                }
            });
        }
    }

    private void updatePageByToken(HybridContext context) {
        Map<String, String> header = RequestHeaderUtil.generateHeader();
        WhiteListData listData = WhiteListDataManageUtils.getCurrentWhiteListData();
        // Only a stored list with a non-null include array loads the page at once. A missing list
        // or include array sends a list request that carries the same headers.
        if (listData != null) {
            if (listData.include != null) {
                context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, header);
            } else {
                requestList(context, header);
            }
        } else {
            requestList(context, header);
        }
    }

    private void requestList(HybridContext context, Map<String, String> header) {
        Object[] args = new Object[]{true, header};
        context.getComponentManager().doAction(R.id.whitelist_component, R.id.whitelist_request_list_action, args);
    }

    @Override
    public void onHostPause() {
        
    }

    @Override
    public void onHostResume() {
        
    }

    @Override
    public void onHostStop() {
        
    }

    @Override
    public void onHostDestroy() {
        if (mBrowseBusiness != null) {
            mBrowseBusiness.onDestroy();
        }
    }
}
