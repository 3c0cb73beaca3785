package com.zenlanex.smart.gzlminiapp.core.more;

import com.zenlanex.smart.gzlminiapp.core.base.IBaseView;
import com.zenlanex.smart.gzlminiapp.core.bean.GZLAuthScopeInfoListBean;

import java.util.List;

/**
 * The mini app's settings page as its presenter sees it: the granted-information entry and the
 * permission list.
 */
public interface IGZLMoreSettingView extends IBaseView {
    void updateAuthInfoItemState(List<GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean> listBean);

    void updatePermissionList(List<GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean> listBean);
}
