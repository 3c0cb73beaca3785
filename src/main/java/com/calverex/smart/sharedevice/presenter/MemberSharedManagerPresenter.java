/*
 * Loads the paged list of users a device is shared with and keeps it in step with delete, update
 * and add-user events. The constructor registers on the event bus and looks up the share use case
 * through a service lookup. It also loads the device from the local cache, closing the screen if
 * the device is missing, and tells the view whether to show the top tip. userInfoBeans indexes
 * match adapter positions. Every removal or update finds the entry by user id, changes it in the
 * list, and then notifies the view at that same index.
 */
package com.calverex.smart.sharedevice.presenter;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.share.bean.SharedUserInfoExtBean;
import com.calverex.smart.device.share.bean.SharedUserInfoListBean;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceShare;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sharedevice.api.AbsDeviceShareUseCaseService;
import com.calverex.smart.sharedevice.api.IDeviceShareUseCase;
import com.calverex.smart.sharedevice.message.SharedRemoveEvent;
import com.calverex.smart.sharedevice.message.SharedUpdateEvent;
import com.calverex.smart.sharedevice.ui.DevShareDetailActivity;
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper;
import com.calverex.smart.sharedevice.view.IMemberShareManagerView;
import com.calverex.stencil.event.AddUserEvent;
import com.calverex.stencil.event.type.AddUserEventModel;

import java.util.ArrayList;
import java.util.List;

public class MemberSharedManagerPresenter extends BasePresenter implements AddUserEvent {
    private static final String TAG = "DevShareEditPresenter";

    /**
     * Page 1 replaces this reference with the list returned by the service, and later pages append
     * to that same object.
     */
    private List<SharedUserInfoExtBean> userInfoBeans = new ArrayList<>();

    protected final IMemberShareManagerView mView;

    private final IDeviceShareUseCase mDeviceShareUseCase;

    /**
     * Set to true only in showView; it is never reset.
     */
    private boolean isBleAndWifi = false;

    protected Context mContext;

    private String mDevId;

    private DeviceBean deviceBean;


    public MemberSharedManagerPresenter(Context context, IMemberShareManagerView view, String devId) {
        mContext = context;
        mView = view;
        mDevId = devId;
        ThingSdk.getEventBus().register(this);
        // If the service is not found, mDeviceShareUseCase stays null and refreshData returns
        // without loading anything.
        AbsDeviceShareUseCaseService absDeviceShareUseCaseService = (AbsDeviceShareUseCaseService) MicroContext.findServiceByInterface(AbsDeviceShareUseCaseService.class.getName());
        mDeviceShareUseCase = absDeviceShareUseCaseService != null
                ? absDeviceShareUseCaseService.obtainDeviceShareUseCase()
                : null;
        initData();
        showView();
    }

    protected void initData() {
        deviceBean = getDeviceBean(mDevId);
        if (deviceBean == null) {
            L.w(TAG, "device bean not found in local cache.");
            // The constructor keeps running after asking to finish. showView then sees a null
            // deviceBean and passes false to the view.
            mView.finishActivity();
        }
    }

    public DeviceBean getDeviceBean(String devId) {
        return DeviceShareDataHelper.getDeviceBean(devId);
    }

    private void showView() {
        if (deviceBean != null && deviceBean.getProductBean() != null) {
            boolean hasWifi = deviceBean.getProductBean().hasWifi();
            boolean hasBle = deviceBean.getProductBean().hasBluetooth();
            boolean hasCat1 = deviceBean.getProductBean().hasCat1();
            // Example: BLE plus Cat1 on a non-Matter device gives true; BLE alone gives false; a
            // Matter device with BLE and Wi-Fi also gives false.
            if (hasBle && (hasWifi || hasCat1) && !deviceBean.isMatter()) {
                isBleAndWifi = true;
            }
        }
        mView.showTopTipView(isBleAndWifi);
    }

    public int getShareUserCount() {
        return userInfoBeans.size();
    }

    public String getDevName() {
        // Returns an empty string rather than null when the device was not found in the cache.
        return deviceBean == null ? "" : deviceBean.getName();
    }

    public void refreshData(int page) {
        if (mDeviceShareUseCase == null) {
            return;
        }
        // Requests the given page with a fixed page size of 20; the refresh indicator is stopped
        // in both callbacks.
        mDeviceShareUseCase.getDevSharedUserList(mDevId, 1, page,20,  new IThingResultCallback<SharedUserInfoListBean>() {
            @Override
            public void onSuccess(SharedUserInfoListBean sharedUserInfoInterfaceBean) {
                mView.stopRefresh();
                List<SharedUserInfoExtBean> beans = sharedUserInfoInterfaceBean.getList();
                // When nothing is loaded yet and the response is empty, the method returns and the
                // view is left untouched.
                if(userInfoBeans.isEmpty() && beans.isEmpty()) {
                    return;
                }
                L.e("share_device","======page:"+page+"===getPageSize:"+sharedUserInfoInterfaceBean.getPageSize());
                // Example: if getPageSize() returns 3, requests for page 3 or higher are dropped
                // without updating the list or the view.
                if(page>=sharedUserInfoInterfaceBean.getPageSize()){
                    return;
                }
                if(page==1){
                    userInfoBeans=beans;
                }else{
                    userInfoBeans.addAll(beans);
                }
                mView.resetListView(userInfoBeans);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The raw server message is shown; no error-code mapping is applied here.
                mView.showToastView(errorMessage);
                mView.stopRefresh();
            }
        });
    }

    public void onDeleteItem(int position) {
        IThingHomeDeviceShare thingHomeDeviceShare = DeviceShareDataHelper.getThingHomeDeviceShareClient();
        if (thingHomeDeviceShare == null) {
            return;
        }
        // get(position) runs before the request, so a bad position throws here. The callback
        // looks the user up again by id because SharedRemoveEvent can shrink the list while the
        // request is pending.
        final SharedUserInfoExtBean removedBean = userInfoBeans.get(position);
        thingHomeDeviceShare.disableDevShare(mDevId, removedBean.getId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mView.showToastView(error);
            }

            @Override
            public void onSuccess() {
                // After the share is disabled, the device's Matter ACL is written again before the
                // user row is dropped.
                DeviceShareDataHelper.writeMatterAcl(mDevId);
                removeUser(removedBean.getId());
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
        ThingSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(AddUserEventModel addUserEventModel) {
        // Any add-user event reloads the whole list through the view instead of inserting a single
        // row.
        mView.reloadData();
    }

    /**
     * Only removeType 1 refers to shared users here; removeId is matched against the user id.
     */
    public void onEvent(SharedRemoveEvent model) {
        if (model.removeType == 1) {
            removeUser(model.removeId);
        }
    }

    /**
     * Removes the first entry with this id and does nothing if none is found. Because of this, a
     * delete callback and a removal event for the same user do not remove two rows.
     */
    private void removeUser(long id) {
        for (int i = 0; i < userInfoBeans.size(); i++) {
            SharedUserInfoExtBean bean = userInfoBeans.get(i);
            if (id == bean.getId()) {
                userInfoBeans.remove(bean);
                mView.removeItem(i);
                return;
            }
        }
    }

    /**
     * Updates the share mode and end time in place and refreshes only that row.
     */
    public void onEvent(SharedUpdateEvent model) {
        for (int i = 0; i < userInfoBeans.size(); i++) {
            SharedUserInfoExtBean bean = userInfoBeans.get(i);
            if (model.userId == bean.getId()) {
                bean.setShareMode(model.shareMode);
                bean.setEndTime(model.sharedEndTime);
                mView.notifyItem(i);
                return;
            }
        }
    }

    /**
     * The whole bean is passed as the "user_info" extra, along with res_type 1 and the device id.
     */
    public void gotoShareDetailPage(SharedUserInfoExtBean infoBean) {
        Intent intent = new Intent(mContext, DevShareDetailActivity.class);
        intent.putExtra("user_info", infoBean);
        intent.putExtra("res_type", 1);
        intent.putExtra("dev_id", mDevId);
        mContext.startActivity(intent);
    }
}
