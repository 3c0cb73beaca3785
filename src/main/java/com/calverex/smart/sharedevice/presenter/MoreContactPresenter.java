/*
 * Shows the contact list used for sharing one device, shares the device with a chosen contact, and
 * deletes contacts. The device id comes from the launching intent's SHARE_DEVICE_ID extra and is
 * the only entry in mDevIdList. SharedModel performs the requests and posts results to this
 * presenter's handler, and handleMessage dispatches them by message code. onDestroy releases the
 * model.
 */
package com.calverex.smart.sharedevice.presenter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean;
import com.calverex.smart.sharedevice.model.SharedModel;
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper;
import com.calverex.smart.sharedevice.utils.StatServiceUtil;
import com.calverex.smart.sharedevice.view.IMoreContractInfoView;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoreContactPresenter extends BasePresenter {

    private Activity mActivity;

    private String mDevId;

    /**
     * Holds the position from the most recent delete request; it is reported to the view when the
     * delete-success message arrives.
     */
    private int deletePosition;

    private SharedModel mSharedModel;

    private StatService mStatService;

    private IMoreContractInfoView mMoreContractInfoView;

    /**
     * Always holds exactly the one device id from the intent, because addDevsToMember expects a
     * list.
     */
    private List<String> mDevIdList = new ArrayList<>();

    public MoreContactPresenter(Activity activity, IMoreContractInfoView moreContractInfoView) {
        mActivity = activity;
        mMoreContractInfoView = moreContractInfoView;
        initData();
        mSharedModel = new SharedModel(mActivity, mHandler);
    }

    private void initData() {
        mDevId = mActivity.getIntent().getStringExtra("SHARE_DEVICE_ID");
        mStatService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        mDevIdList.add(mDevId);
    }

    public void refreshMoreContact(int page) {
        // Contacts are fetched 60 per page.
        mSharedModel.queryContactByPage(page,60);
    }

    public void addDevsToMember(ShareDevicesContactListResultBean.ContactBean sharedUserInfoBean) {
        // Shares into the current relation's home, using the contact's username as the account and
        // empty strings for the remaining text arguments.
        long homeId = DeviceShareDataHelper.getCurrentRelationId();
        if (verify(sharedUserInfoBean.getUsername())) {
            mSharedModel.addDevsToMember(homeId, "", sharedUserInfoBean.getUsername(), mDevIdList, "");
        }
    }

    /**
     * Rejects null, empty or all-space names with a toast, so no share request is sent for them.
     */
    private boolean verify(String disPlayName) {
        if (TextUtils.isEmpty(disPlayName) || CommonUtil.isStringAllSpace(disPlayName)) {
            ToastUtil.showToast(mActivity, R.string.username_phone_is_null);
            return false;
        }
        return true;
    }

    public void deleteSharedContract(String id,int position) {
        deletePosition=position;
        mSharedModel.deleteSharedContract(id);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // device shared successfully
            case 53:
                mMoreContractInfoView.sharedDeviceSuccess();

                Map<String, String> map = StatServiceUtil.getShareTypeParam(mDevId,0,"1");
                // The statistics event is sent only if the stat service was found in initData.
                if(mStatService != null){
                    mStatService.event("thing_xfHCRLi57nUlNkoERyn3i1x3fcmCdgsJ",map);
                }
                break;

            // request failed
            case -30:
                ToastUtil.showToast(mActivity, ((Result) msg.obj).error);
                break;

            // contact list loaded
            case 55:
                Result result = (Result) msg.obj;
                ShareDevicesContactListResultBean bean = (ShareDevicesContactListResultBean) result.getObj();
                // A null or empty page returns early without notifying the view, so the list
                // already shown stays as it is.
                if (null == bean || bean.getList().isEmpty()) {
                    return super.handleMessage(msg);
                }
                mMoreContractInfoView.queryDevUserListSuccess(bean.getList());
                break;

            // contact deleted
            case 56:
                mMoreContractInfoView.deleteSharedContractSuccess(deletePosition);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model so it stops posting results to this presenter.
        if(mSharedModel!=null) {
            mSharedModel.onDestroy();
        }
    }
}
