/*
 * Manages who a device group is shared with. The group id comes from the launching Activity's
 * intent, and getData loads the group's shared users through the device-share use case and
 * converts them to the bean type the view lists. Deletions pass through a confirmation dialog
 * before the use case removes the share. Adding opens the new-person share screen with request
 * code 1004, after a warning dialog when the group holds a Bluetooth device with Wi-Fi. After a
 * removal, a returned add screen or an AddUserEvent, the whole list is reloaded rather than edited
 * locally.
 */
package com.calverex.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.share.bean.SharedUserInfoExtBean;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.api.AbsDeviceShareUseCaseService;
import com.calverex.smart.sharedevice.api.IDeviceShareUseCase;
import com.calverex.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper;
import com.calverex.smart.sharedevice.view.IGroupShareEditView;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.event.AddUserEvent;
import com.calverex.stencil.event.type.AddUserEventModel;

import java.util.ArrayList;
import java.util.List;

public class GroupShareEditPresenter extends BasePresenter implements AddUserEvent {
    private Context mContext;
    private IGroupShareEditView mView;
    private long mGroupId;
    private IDeviceShareUseCase mDeviceShareUseCase;


    public GroupShareEditPresenter(Context mContext, IGroupShareEditView mView) {
        this.mContext = mContext;
        this.mView = mView;
        // initData runs before the use case is looked up, so the group id is ready first; if the
        // service is missing, getData and removeItem do nothing.
        initData();
        ThingSdk.getEventBus().register(this);
        AbsDeviceShareUseCaseService absDeviceShareUseCaseService = MicroContext.findServiceByInterface(
                AbsDeviceShareUseCaseService.class.getName());
        if (null != absDeviceShareUseCaseService) {
            mDeviceShareUseCase = absDeviceShareUseCaseService.obtainDeviceShareUseCase();
        }
    }

    protected void initData() {
        // Set to -1 when the intent carries no group id.
        mGroupId = ((Activity) mContext).getIntent().getLongExtra("intent_groupid", -1);
    }

    public void addShare() {
        GroupBean groupBean = getGroupBean(mGroupId);
        if (null == groupBean) {
            return;
        }

        List<String> devIds = groupBean.getDevIds();

        // A group missing from the cache or holding no devices cannot be shared, so the call ends
        // silently.
        if (devIds == null || devIds.isEmpty()) {
            return;
        }

        boolean isBleWiFi = false;

        // Stops at the first cached device that is Bluetooth and whose product has Wi-Fi; devices
        // not in the cache are skipped.
        for (String devId : devIds) {
            DeviceBean deviceBean = DeviceShareDataHelper.getDeviceBean(devId);
            if (deviceBean != null && deviceBean.isBluetooth() && deviceBean.getProductBean().hasWifi()){
                isBleWiFi = true;
                break;
            }
        }

        // With the warning, the share screen opens only when the user confirms; cancelling does
        // nothing.
        if (isBleWiFi) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", mContext.getString(R.string.share_ble_wifi_group_offline_tip),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            gotoShare();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        } else {
            gotoShare();
        }
    }

    private GroupBean getGroupBean(long groupId) {
        return DeviceShareDataHelper.getGroupBean(groupId);
    }

    private void gotoShare() {
        Intent intent = new Intent(mContext, AddNewPersonShareActivity.class);
        // The group id goes in as a single long extra, and the result comes back as request code
        // 1004, which onActivityResult answers with a reload.
        intent.putExtra("add share user type", 65538);
        intent.putExtra("groups list to share", mGroupId);
        ((Activity) mContext).startActivityForResult(intent, 1004);
    }

    public void getData() {
        L.d("TAG", "mGroupId: " + mGroupId);
        if (null == mDeviceShareUseCase) {
            return;
        }
        mDeviceShareUseCase.getGroupSharedUserList(mGroupId, new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> sharedUserInfoList) {
                ProgressUtils.hideLoadingViewInPage();
                // The loading view is hidden on both paths; on error the view gets null rather
                // than an empty list, and the message is shown as a toast.
                mView.updateShareList(toShareUserInfoList(sharedUserInfoList));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtils.hideLoadingViewInPage();
                mView.updateShareList(null);
                ToastUtil.showToast(mContext, errorMessage);
            }
        });
    }

    protected void removeItem(final SharedUserInfoExtBean item) {
        if (null == mDeviceShareUseCase) {
            return;
        }
        // On success the whole list is fetched again instead of dropping the row locally, so the
        // view reflects the server's list.
        mDeviceShareUseCase.removeGroupUserShare(mGroupId, item.getId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(mContext, error);
            }

            @Override
            public void onSuccess() {
                getData();
            }
        });
    }

    private static List<SharedUserInfoExtBean> toShareUserInfoList(List<SharedUserInfoBean> devShareUserBeanList) {
        List<SharedUserInfoExtBean> list = new ArrayList<>();
        // Order is kept: an input of three users gives three converted users in the same
        // positions.
        for (SharedUserInfoBean devShareUserBean : devShareUserBeanList) {
            SharedUserInfoExtBean sharedUserInfoExtBean = toSharedUserInfoBean(devShareUserBean);
            list.add(sharedUserInfoExtBean);
        }
        return list;
    }

    private static SharedUserInfoExtBean toSharedUserInfoBean(SharedUserInfoBean sharedUserInfoBean){
        // Serialising to JSON and parsing it back copies the fields that have the same name in
        // both beans; the setters below fill in the rest.
        String json= JSON.toJSONString(sharedUserInfoBean);
        SharedUserInfoExtBean sharedUserInfoExtBean= JSON.parseObject(json,SharedUserInfoExtBean.class);

        // Copy the fields whose names differ between the two beans
        sharedUserInfoExtBean.setId(sharedUserInfoBean.getMemeberId());
        sharedUserInfoExtBean.setHeadPic(sharedUserInfoBean.getIconUrl());
        sharedUserInfoExtBean.setName(sharedUserInfoBean.getRemarkName());
        sharedUserInfoExtBean.setUsername(sharedUserInfoBean.getUserName());
        sharedUserInfoExtBean.setGid(sharedUserInfoBean.getHomeId());
        sharedUserInfoExtBean.setMobile(sharedUserInfoBean.getMobile());
        return sharedUserInfoExtBean;
    }

    public void onDeleteItem(final SharedUserInfoExtBean bean) {
        // The message is the delete-member text formatted with the user's display name, and only
        // confirming calls removeItem.
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.thing_simple_confirm_title),  String.format(mContext.getString(R.string.delete_member_tips), bean.getName()), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                removeItem(bean);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1004:
                // Any return from the add screen reloads the list, whatever the result code.
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(AddUserEventModel model) {
        // An added-user event from elsewhere triggers the same reload.
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the event bus registration made in the constructor.
        ThingSdk.getEventBus().unregister(this);
    }
}
