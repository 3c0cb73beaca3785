/*
 * Backs the family-settings screen. Its public methods either start model requests or open other
 * pages through UrlRouter with a Bundle of arguments. The model answers on the inherited mHandler,
 * and handleMessage maps each message code to a view callback, a toast or the share launcher.
 * memberBeanList is filled by member results and read by setPermission, and mSelectShareType is
 * set by getShareInviteMessage and read when the invitation text arrives, so each must be set
 * before its reader runs. Member-added events on the SDK event bus reload the members until
 * onDestroy unregisters the presenter.
 */
package com.calverex.smart.family.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.base.event.AddMemberEventModel;
import com.calverex.smart.family.base.event.MemberAddEvent;
import com.calverex.smart.family.bean.CustomRole;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.InvitationMessageBean;
import com.calverex.smart.family.bean.LocationCityBean;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.main.model.IFamilySettingModel;
import com.calverex.smart.family.main.model.impl.FamilySettingModel;
import com.calverex.smart.family.main.view.api.view.IFamilySettingView;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sharemanager.constant.ShareType;
import com.calverex.smart.sharemanager.ui.ShareToolHelper;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.utils.ToastUtil;

import java.util.ArrayList;

public class FamilySettingPresenter extends BasePresenter implements MemberAddEvent {
    private Activity mActivity;
    private IFamilySettingView mView;
    private IFamilySettingModel mModel;
    private ArrayList<MemberBean> memberBeanList;
    private ShareType mSelectShareType;

    public FamilySettingPresenter(Context context, IFamilySettingView view) {
        mModel = new FamilySettingModel(context, mHandler);
        mView = view;
        // Here the context, not the view, is cast to Activity, so callers must pass an Activity.
        mActivity = (Activity) context;
        ThingSdk.getEventBus().register(this);
    }

    /**
     * An invitation failure carrying this error code goes to inviteCodeLimitError instead of a
     * toast.
     */
    public static final String SHARE_CODE_LIMIT = "INVITATION_CODE_FOR_LOCATION_OVER_LIMIT";

    public static final int THING_HOME_ROLE_TYPE_CUSTOM = -1;

    public static final int THING_HOME_ROLE_TYPE_MEMBER = 0;

    public static final int THING_HOME_ROLE_TYPE_ADMIN = 1;

    /**
     * transferOwner writes role 2, the same value as this owner constant.
     */
    public static final int THING_HOME_ROLE_TYPE_OWNER = 2;

    public static final int REQUEST_FAMILY_MANAGE = 5;

    /**
     * 获取所有房间的数目
     */
    public void getRoomCount() {
        mModel.getRoomCount();
    }

    /**
     * 获取当前所有的家庭成员
     */
    public void getMembers(long familyId) {
        mModel.getMembers(familyId);
    }


    @Override
    public boolean handleMessage(Message msg) {
        Result result = null;
        switch (msg.what) {
            case 1:
                result = (Result) msg.obj;
                // The result object must be an Integer, which the cast unboxes for the view.
                mView.updateRoomCount((Integer) result.obj);
                break;
            case 2:
                result = (Result) msg.obj;
                // Kept so that setPermission can serialize the latest member list to JSON for the
                // permission page.
                memberBeanList = (ArrayList<MemberBean>) result.obj;
                mView.updateData(memberBeanList);
                break;
            case 3:
                result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                break;
            case 4:
                // Cases 4 and 5 pair with the loading indicator shown in removeFamily and hide it.
                ProgressUtil.hideLoading();
                mView.removeFamilySuc();
                break;
            case 5:
                ProgressUtil.hideLoading();
                result = (Result) msg.obj;
                mView.removeFamilyFail(result.error, result.errorCode);
                break;
            case 6:
                // Reports the same success to the view as case 4 but leaves the loading indicator
                // alone.
                mView.removeFamilySuc();
                break;
            case 7:
                result = (Result) msg.obj;
                String leaveError = result.error;
                String leaveErrorCode = result.errorCode;
                mView.leaveFamilyFail(leaveError, leaveErrorCode);
                break;
            case 8:
                mView.updateFamilySuc();
                break;
            case 9:
                result = (Result) msg.obj;
                String updateError = result.error;
                mView.updateFamilyFail(updateError);
                break;
            case 17:
                result = (Result) msg.obj;
                MemberBean bean = (MemberBean) result.obj;
                mView.updateMemberSuc(bean);
                break;
            case 16:
                result = (Result) msg.obj;
                String memberError = result.error;
                // The toast uses mActivity's application context, so mActivity must still be set
                // when this message arrives.
                ToastUtil.shortToast(mActivity.getApplicationContext(), memberError);
                break;
            case 34:
                result = (Result) msg.obj;
                InvitationMessageBean inviteMsg = (InvitationMessageBean)result.obj;
                // Launches the platform saved by getShareInviteMessage with the invitation text,
                // and only then tells the view that the invite succeeded.
                ShareToolHelper.INSTANCE.launchSharePlatform(mActivity,mSelectShareType,inviteMsg.getInvitationMsgContent());
                mView.inviteMemberSuc();
                break;
            case 68:
                result = (Result) msg.obj;
                String inviteError = result.error;
                // Only the over-limit code goes to the view; any other invite error is shown as a
                // toast through the application context.
                if (SHARE_CODE_LIMIT.equals(result.getErrorCode())) {
                    mView.inviteCodeLimitError(inviteError);
                    break;
                }
                ToastUtil.showToast(MicroContext.getApplication(), inviteError);
                break;
            // 获取家庭相关信息成功
            case 18:
            case 22:
                result = (Result) msg.obj;
                FamilyBean familyData = (FamilyBean)result.obj;
                mView.getDefaultFamilySuc(familyData);
                break;
            case 21:
                result = (Result) msg.obj;
                LocationCityBean locationCityBean = (LocationCityBean)result.obj;
                mView.updateFamilyCityInfo(locationCityBean);
                break;
            case 20:
                // Code 20 passes null as the city, so the view must accept a null city.
                mView.updateFamilyCityInfo(null);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 移除家庭
     *
     * @param familyId 家庭id
     */
    public void removeFamily(long familyId) {
        // Shows loading with an empty message; replies 4 and 5 hide it.
        ProgressUtil.showLoading(mActivity,"");
        mModel.removeFamily(familyId);
    }

    public void leaveFamily(long familyId, long uid) {
        mModel.leaveFamily(familyId, uid);
    }

    /**
     * 跳转到房间管理界面
     */
    public void gotoRoomManage(FamilyBean familyBean) {
        UrlBuilder urlBuilder = new UrlBuilder(mActivity, "room_manage");

        Bundle bundle = new Bundle();
        // Copies only id, status, manager power and role into a fresh bean, so the room page
        // receives a trimmed family without its name.
        FamilyBean mfamily = new FamilyBean();
        mfamily.setHomeId(familyBean.getHomeId());
        mfamily.setFamilyStatus(familyBean.getFamilyStatus());
        mfamily.setFamilyManagerPower(familyBean.isFamilyManagerPower());
        mfamily.setRole(familyBean.getRole());

        bundle.putSerializable("familybean", mfamily);
        bundle.putLong("homeId", familyBean.getHomeId());
        urlBuilder.putExtras(bundle);
        // Request codes 1 to 4 tell apart the pages opened by this presenter when their results
        // return.
        urlBuilder.requestCode = 1;

        UrlRouter.execute(urlBuilder);
    }

    /**
     * 跳转到权限界面
     */
    public void setPermission(FamilyBean familyBean) {
        UrlBuilder urlBuilder = new UrlBuilder(mActivity, "permission_manage");
        Bundle bundle = new Bundle();
        urlBuilder.requestCode = 2;
        bundle.putSerializable("familybean", familyBean);
        // Sends whatever the last member reply stored, or null if no members have loaded yet, as a
        // JSON string.
        bundle.putSerializable("keyMemberListJson", JSON.toJSONString(memberBeanList));

        urlBuilder.putExtras(bundle);

        UrlRouter.execute(urlBuilder);
    }

    /**
     * 跳转到成员界面
     *
     * @param member bean
     */
    public void showFamilyMember(MemberBean member, FamilyBean familyBean, boolean isAdmin, int role) {
        Bundle bundle;
        bundle = new Bundle();
        bundle.putSerializable("member", member);
        bundle.putBoolean("isAdmin", isAdmin);
        bundle.putSerializable("familyBean", familyBean);
        bundle.putInt("role", role);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "family_member", bundle).setRequestCode(3));
    }

    public void addMember(FamilyBean familyBean, int role, int memberRole, CustomRole customRole) {
        Bundle bundle;
        bundle = new Bundle();
        bundle.putLong("homeId", familyBean.getHomeId());
        bundle.putString("familyName", familyBean.getFamilyName());
        bundle.putInt("role", role);
        bundle.putInt("memberRole", memberRole);
        bundle.putSerializable("familybean", familyBean);
        // The custom role travels as JSON so that the add-member page can rebuild it.
        bundle.putString("customRoleJson", JSON.toJSONString(customRole));
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "add_member", bundle).setRequestCode(4));
    }

    public void gotoDeviceShare(long familyId) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", familyId);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "friend", bundle));
    }

    public void transferOwner(long familyId, MemberBean memberBean) {
        // Mutates the caller's bean, marking it admin with the owner role value 2, before handing
        // it to the model.
        memberBean.setAdmin(true);
        memberBean.setRole(2);
        mModel.transferOwner(familyId, memberBean);
    }

    public void updateFamily(FamilyBean familyBean) {
        mModel.updateFamilyName(familyBean);
    }

    public void initShareComponent(){
        ShareToolHelper.INSTANCE.initTencentShareComponent();
    }

    /**
     * Returns the model's value directly, unlike the request methods, which answer through
     * handleMessage.
     */
    public FamilyBean getDefaultFamilyBean(){
        return mModel.getDefaultFamilyBean();
    }

    public FamilyBean getFamilyBean(Long familyId){
        return mModel.getFamilyBean(familyId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
        // Unregistering stops onEvent from reloading members after destruction.
        ThingSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(AddMemberEventModel addMemberEventModel) {
        // Reloads members for the home id in the event; the reply comes back through
        // handleMessage.
        long familyId = addMemberEventModel.getHomeId();
        mModel.getMembers(familyId);
    }

    public void getShareInviteMessage(ShareType shareType,long familyId, int role,Long customRoleId){
        // Stored before the request so that case 34 knows which platform to launch once the
        // invitation text arrives.
        mSelectShareType = shareType;
        mModel.getInviteMessage(familyId,role,customRoleId);
    }

    public void getHomeData(long familyId,FamilyBean familyBean){
        mModel.getFamilyBeanWithRoom(familyId,familyBean);
    }

    public void getFamilyCityInfo(double lon, double lat) {
        // Longitude comes before latitude here, matching the parameter order of this method.
        mModel.getCityByLatLon(lon, lat);
    }
}
