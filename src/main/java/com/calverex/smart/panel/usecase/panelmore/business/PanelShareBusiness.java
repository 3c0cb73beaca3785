/*
 * Fetches share info for a device or a device group and removes a shared group; the resType string
 * selects the resource kind on the API_SHARE_DEV_FROM endpoint. None of these requests calls
 * setSessionRequire, unlike the other business classes.
 */
package com.calverex.smart.panel.usecase.panelmore.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.panel.usecase.panelmore.bean.ShareInfoBean;

public class PanelShareBusiness  extends Business {
    public static final String API_SHARE_DEV_FROM="thing.m.sharing.sharer.resowner.find";
    public static final String TAG="PanelShareBusiness";


    public void getShareDevFromInfo( String devId, ResultListener<ShareInfoBean> resultListener) {
        L.d(TAG,"--devId--"+devId);
        ApiParams apiParams=new ApiParams(API_SHARE_DEV_FROM,"1.0");
        apiParams.putPostData("resId",devId);
        // "device" selects a single device; getShareGroupFromInfo sends "device_group" to the same
        // endpoint.
        apiParams.putPostData("resType","device");
        asyncRequest(apiParams,ShareInfoBean.class,resultListener);
    }



    public void getShareGroupFromInfo( long groupId, ResultListener<ShareInfoBean> resultListener) {
        L.d(TAG,"--devId--"+groupId);
        ApiParams apiParams=new ApiParams(API_SHARE_DEV_FROM,"1.0");
        // groupId is posted as a long, while the device variant posts a String id under the same
        // resId key.
        apiParams.putPostData("resId",groupId);
        apiParams.putPostData("resType","device_group");
        asyncRequest(apiParams,ShareInfoBean.class,resultListener);
    }



    public void removeShareGroup( long groupId, ResultListener<Boolean> resultListener) {
        L.d("Business","--groupId--"+groupId);
        ApiParams apiParams=new ApiParams("thing.m.sharing.sharer.remove.res","1.0");
        apiParams.putPostData("resId",groupId);
        apiParams.putPostData("resType","device_group");
        // The reply is parsed by asyncRequestBoolean, with no result class passed.
        asyncRequestBoolean(apiParams,resultListener);
    }
}
