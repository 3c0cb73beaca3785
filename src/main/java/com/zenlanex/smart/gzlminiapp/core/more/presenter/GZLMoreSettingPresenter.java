/*
 * Loads a mini app's authorization scope list and pushes it to a settings view. A locally cached
 * copy is shown first, and then the list is refreshed from a network request. The cache holds one
 * JSON string per mini app id in GZLMMKVManager. A successful response overwrites it, and a failed
 * one falls back to it. Each time a list is shown, it is also checked against the permission
 * states from PermissionStateManager, so the view can mark the granted scopes. The callbacks check
 * getView() again because the view can be null by the time the request returns.
 */
package com.zenlanex.smart.gzlminiapp.core.more.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.base.AbsBasePresenter;
import com.zenlanex.smart.gzlminiapp.core.bean.GZLAuthScopeInfoListBean;
import com.zenlanex.smart.gzlminiapp.core.compliance.permission.PermissionStateManager;
import com.zenlanex.smart.gzlminiapp.core.db.GZLMMKVManager;
import com.zenlanex.smart.gzlminiapp.core.more.IGZLMoreSettingView;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GZLMoreSettingPresenter extends AbsBasePresenter<IGZLMoreSettingView> {

    public GZLMoreSettingPresenter(IGZLMoreSettingView v) {
        super(v);
    }

    private static final String AUTH_LIST_URL = "thing.m.miniprogram.kit.data.auth.list";
    private static final String MMKV_KEY_AUTH_LIST_CONFIG = "KEY_AUTH_LIST_CONFIG";


    /**
     * Does nothing when the view is null or the id is empty. The cached list is shown before the
     * request so the screen fills at once. With no cache, updatePermissionList receives null and
     * the granted state is left unchanged until the response arrives.
     */
    public void getAuthInfoConfig(String miniAppId) {
        if (getView() == null) {
            return;
        }

        if (TextUtils.isEmpty(miniAppId)) {
            return;
        }
        GZLAuthScopeInfoListBean allConfig = getAuthInfoCache(miniAppId);
        getView().updatePermissionList(allConfig == null ? null : allConfig.getDataAuthInfoList());
        if (allConfig != null) {
            getView().updateAuthInfoItemState(filterAcceptAuthInfo(miniAppId, allConfig));
        }

        Map<String, Object> params = new HashMap<>();
        params.put("miniProgramId", miniAppId);
        GZLWrapper.INSTANCE.asyncRequest(AUTH_LIST_URL, "1.0", params, GZLAuthScopeInfoListBean.class, new OnResponseListener<GZLAuthScopeInfoListBean>() {
            @Override
            public void onSuccess(BusinessResponseWrapper bizResponse, GZLAuthScopeInfoListBean bizResult, String apiName) {
                if (bizResponse == null) {
                    return;
                }
                // A non-success business response goes to onFailure, so the cached granted state
                // is reapplied and the response body is not used.
                if (!bizResponse.isSuccess()) {
                    onFailure(bizResponse, bizResult, apiName);
                    return;
                }
                // The cache is written before the view check, so a response that arrives after the
                // view is gone still refreshes the cache for the next visit.
                storeAuthInfoCache(miniAppId, bizResult);

                if (getView() == null) {
                    return;
                }
                getView().updateAuthInfoItemState(filterAcceptAuthInfo(miniAppId, bizResult));
                getView().updatePermissionList(bizResult == null ? null : bizResult.getDataAuthInfoList());
            }

            @Override
            public void onFailure(BusinessResponseWrapper bizResponse, GZLAuthScopeInfoListBean bizResult, String apiName) {
                if (getView() == null) {
                    return;
                }
                // On failure only the granted-item state is reapplied from the cache; the
                // permission list shown earlier is left as it was.
                GZLAuthScopeInfoListBean allConfig = getAuthInfoCache(miniAppId);
                if (allConfig != null) {
                    getView().updateAuthInfoItemState(filterAcceptAuthInfo(miniAppId, allConfig));
                }
            }
        });
    }

    /**
     * 存储授权信息配置
     */
    private void storeAuthInfoCache(String miniAppId, GZLAuthScopeInfoListBean allConfig) {
        if (allConfig == null) {
            return;
        }
        // The key is the prefix, an underscore and the id, e.g. "KEY_AUTH_LIST_CONFIG_app1". A
        // null result is not stored, so an earlier cache survives a null body.
        GZLMMKVManager.set(MMKV_KEY_AUTH_LIST_CONFIG + "_" + miniAppId, JSONObject.toJSONString(allConfig));

    }

    /**
     * 获取本地缓存的授权信息配置
     */
    private GZLAuthScopeInfoListBean getAuthInfoCache(String miniAppId) {
        // Returns null when nothing was ever stored for this id, an empty bean when the stored
        // string is empty, and otherwise the parsed bean.
        String key = MMKV_KEY_AUTH_LIST_CONFIG + "_" + miniAppId;
        if (!GZLMMKVManager.contains(key)) {
            return null;
        }
        String json = GZLMMKVManager.getString(key);
        if (TextUtils.isEmpty(json)) {
            return new GZLAuthScopeInfoListBean();
        }
        return JSONObject.parseObject(json, GZLAuthScopeInfoListBean.class);
    }

    /**
     * Keeps only the items whose scope has state 0 in the mini app's permission map; scopes
     * missing from the map are left out. For example, A→0, B→1 and C absent yields [A]. Returns an
     * empty list, never null, when there is no config or no list.
     */
    private List<GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean> filterAcceptAuthInfo(String miniAppId, GZLAuthScopeInfoListBean allConfig) {
        List<GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean> acceptAuthInfo = new ArrayList<>();
        if (allConfig == null || allConfig.getDataAuthInfoList() == null) {
            return acceptAuthInfo;
        }
        Map<String, Integer> permissions = PermissionStateManager.getInstance().getMiniAppAllPermissions(miniAppId);
        for (GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean item : allConfig.getDataAuthInfoList()) {
            Integer state = permissions.get(item.getScope());
            // 0 表示已授权
            if (state != null && state.intValue() == 0) {
                acceptAuthInfo.add(item);
            }
        }
        return acceptAuthInfo;
    }

}
