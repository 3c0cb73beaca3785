/*
 * Drives one share's detail page from the intent it was opened with. The constructor reads the
 * relation id, a fallback user name and whether the share was received, and every later call works
 * on that relation. getData loads the share's detail and pushes the name, remark and device list
 * to the view. Removal and renaming each ask the user through a FamilyDialogUtils dialog, then
 * pick the received or sent form of the SDK call from mReceived. A successful rename reloads
 * through getData, while a removal updates the view itself and posts a list-change event.
 */
package com.calverex.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceShare;
import com.calverex.smart.home.sdk.bean.DeviceShareBean;
import com.calverex.smart.home.sdk.bean.ShareUserDetailBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.bean.SharedDevicesInfoBean;
import com.calverex.smart.sharedevice.ui.AddShareDevicesActivity;
import com.calverex.smart.sharedevice.ui.UserShareDetailActivity;
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper;
import com.calverex.smart.sharedevice.view.ISelectShareDevsDetailsView;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

/**
 * One share between the user and another account (the intent's relation id): the devices the user
 * sent it, or the devices it shares with the user. A device tapped stops being shared (after a
 * confirmation); the account's name can be changed; more devices can be sent.
 */
public class ShareSentDevsPresenter extends BasePresenter {

    private final Activity mActivity;
    private final ISelectShareDevsDetailsView mView;
    /**
     * -1 when the intent lacks the extra, and that value is still used in the calls below.
     */
    private final long mRelationId;
    /**
     * Fallback name, shown when the detail comes back with an empty user name.
     */
    private final String mUserName;
    /**
     * True only when the type extra equals SHARE_TYPE_RECEIVE; it picks the received or sent form
     * of each remove and rename call.
     */
    private final boolean mReceived;
    /**
     * May be null; each method that calls it then returns early and does nothing, while
     * gotoAddShareDeviceActivity does not use it.
     */
    private final IThingHomeDeviceShare mDeviceShare;

    public ShareSentDevsPresenter(Activity activity, ISelectShareDevsDetailsView view) {
        this.mActivity = activity;
        this.mView = view;
        Intent intent = activity.getIntent();
        mRelationId = intent.getLongExtra(UserShareDetailActivity.INTENT_SHARE_RELATION_ID, -1);
        mUserName = intent.getStringExtra(UserShareDetailActivity.INTENT_SHARE_USERNAME);
        mReceived = intent.getIntExtra(UserShareDetailActivity.INTENT_SHARE_TYPE, -1) == UserShareDetailActivity.SHARE_TYPE_RECEIVE;
        mDeviceShare = DeviceShareDataHelper.getThingHomeDeviceShareClient();
    }

    public void getData() {
        if (mDeviceShare == null) {
            return;
        }
        mDeviceShare.queryShareDetail(mRelationId, new IThingResultCallback<ShareUserDetailBean>() {
            @Override
            public void onSuccess(ShareUserDetailBean detail) {
                // An empty or null user name from the server falls back to the intent's name; for
                // example, an empty name shows mUserName instead.
                String name = TextUtils.isEmpty(detail.getUserName()) ? mUserName : detail.getUserName();
                mView.setSharedUserInfo(name, detail.getRemarkName());
                // The view gets a fresh list on each load, replacing what it showed.
                List<SharedDevicesInfoBean> list = new ArrayList<>();
                for (DeviceShareBean device : detail.getDevices()) {
                    SharedDevicesInfoBean bean = new SharedDevicesInfoBean();
                    bean.setDevId(device.getDevId());
                    bean.setName(device.getDeviceName());
                    bean.setIconUrl(device.getIconUrl());
                    bean.setBelongHomeName(device.getHomeName());
                    bean.setBelongRoomName(device.getRoomName());
                    list.add(bean);
                }
                mView.updateShareDevsList(list);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On failure only a toast appears; the view keeps what it had.
                ToastUtil.showToast(mActivity, errorMessage);
            }
        });
    }

    /** Stops sharing the device tapped, once confirmed. */
    public void onDeviceItemClick(SharedDevicesInfoBean bean) {
        if (mDeviceShare == null) {
            return;
        }
        // Empty title; the message puts the device's name into the delete_member_tips text.
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "",
                String.format(mActivity.getString(R.string.delete_member_tips), bean.getName()),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // One callback serves both branches below, so success and failure are
                        // handled the same way for sent and received shares.
                        IResultCallback removed = new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                ToastUtil.showToast(mActivity, error);
                            }

                            @Override
                            public void onSuccess() {
                                // The view drops this bean itself instead of reloading, and
                                // EventSender.updateSharedDeviceList is posted for anything
                                // watching shared devices.
                                mView.onReceivedDevRemoved(bean);
                                EventSender.updateSharedDeviceList();
                            }
                        };
                        // A received share is removed by device id alone; a sent one also passes
                        // the relation id.
                        if (mReceived) {
                            mDeviceShare.removeReceivedDevShare(bean.getDevId(), removed);
                        } else {
                            mDeviceShare.disableDevShare(bean.getDevId(), mRelationId, removed);
                        }
                    }
                });
    }

    /** Asks for a new name for the account and keeps it. */
    public void rename(String current) {
        if (mDeviceShare == null) {
            return;
        }
        // The input starts filled with current, the name now shown.
        FamilyDialogUtils.showInputDialog(mActivity, mActivity.getString(R.string.thing_device_share_user_name),
                "", mActivity.getString(R.string.thing_device_share_confirm), current, text -> {
                    IResultCallback renamed = new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            ToastUtil.showToast(mActivity, error);
                        }

                        @Override
                        public void onSuccess() {
                            // Reloads so setSharedUserInfo shows the new remark.
                            getData();
                        }
                    };
                    // Both branches key the rename by mRelationId; mReceived only picks which SDK
                    // call is made.
                    if (mReceived) {
                        mDeviceShare.renameReceivedShareNickname(mRelationId, text, renamed);
                    } else {
                        mDeviceShare.renameShareNickname(mRelationId, text, renamed);
                    }
                    return true;
                });
    }

    /** Opens the page that picks more devices to send this account. */
    public void gotoAddShareDeviceActivity() {
        Intent intent = new Intent(mActivity, AddShareDevicesActivity.class);
        // The key is a literal string the add page must read with the same text; the value is the
        // relation id even though the key says userId.
        intent.putExtra("intent action userId", mRelationId);
        mActivity.startActivity(intent);
    }
}
