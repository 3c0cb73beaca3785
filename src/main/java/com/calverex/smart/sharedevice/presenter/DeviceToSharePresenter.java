/*
 * Backs the screen where devices are picked for sharing. The member id comes from the launching
 * Activity's intent, and the selected device ids are either shared with that member directly or
 * handed on to the new-person share screen. It also looks up the room a device belongs to in the
 * current relation.
 */
package com.calverex.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.businessinject.api.cache.IThingRelationCacheByGid;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceShare;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper;
import com.calverex.smart.sharedevice.view.ISelectDevsToShareView;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.event.EventSender;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.ArrayList;

public class DeviceToSharePresenter extends BasePresenter {

    public static final String TAG = "DeviceToSharePresenter";

    protected final Activity mContext;

    protected final ISelectDevsToShareView mView;

    private long userId;

    public DeviceToSharePresenter(Context mContext, ISelectDevsToShareView mView) {
        this.mContext = (Activity) mContext;
        this.mView = mView;
        // Defaults to -1 when the intent carries no member id; addDevicesToMember sends it
        // unchanged.
        this.userId = this.mContext.getIntent().getLongExtra("intent action userId", -1);
    }


    public void gotoAddNewPersonShareActivity(ArrayList<String> devIdList) {
        Intent intent = new Intent(mContext, AddNewPersonShareActivity.class);
        // The picked ids travel as a string list extra, and the screen is started without waiting
        // for a result.
        intent.putStringArrayListExtra("devices list to share", devIdList);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    public void getData() {

    }

    public void addDevicesToMember(ArrayList<String> devIdList) {
        IThingHomeDeviceShare iThingHomeDeviceShare = DeviceShareDataHelper.getThingHomeDeviceShareClient();
        if (null == iThingHomeDeviceShare) {
            return;
        }

        // On success a shared-device-list update event is sent so other screens refresh, then this
        // Activity closes; on error only a toast is shown and the screen stays open.
        iThingHomeDeviceShare.addShareWithMemberId(userId, devIdList, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                ToastUtil.showToast(mContext, error);
            }

            @Override
            public void onSuccess() {
                EventSender.updateSharedDeviceList();
                mContext.finish();
            }
        });
    }

    /**
     * Returns null when the relation cache is unavailable, otherwise the cache's room for this
     * device within the current relation id.
     */
    public SubSpaceBean getRoomBeanByDevId(String devId) {
        IThingRelationCacheByGid relationCacheByGid = DeviceShareDataHelper.getRelationCache();
        if (null == relationCacheByGid) {
            return null;
        }
        return relationCacheByGid.getSubSpaceByDevice(DeviceShareDataHelper.getCurrentRelationId(), devId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
