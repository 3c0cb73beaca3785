/*
 * Drives a member detail screen: each public method forwards one request to FamilyMemberModel,
 * which reports back as Handler messages that handleMessage routes to matching view callbacks. The
 * constructor starts the member's device-list request right away. Name and role results, whether
 * success or failure, also send member events tagged with mMemberId. The avatar path given to
 * updateMemberAvatar is kept in filePath and handed to the view only when the success message
 * arrives, since that message's object is not read.
 */
package com.calverex.smart.family.familymember.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.family.base.utils.MemberEventUtils;
import com.calverex.smart.family.bean.FamilyPermissionBean;
import com.calverex.smart.family.bean.InvitationMessageBean;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.familymember.model.IFamilyMemberModel;
import com.calverex.smart.family.familymember.model.impl.FamilyMemberModel;
import com.calverex.smart.family.familymember.view.IFamilyMemberView;
import com.calverex.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class FamilyMemberPresenter extends RightSettingPresenter {


    private IFamilyMemberModel mFamilyModel;
    private IFamilyMemberView mView;

    private long mMemberId;
    /**
     * Holds the local path from the most recent updateMemberAvatar call; a later call overwrites
     * it before an earlier success is shown.
     */
    private String filePath;

    public FamilyMemberPresenter(Context context, long memberId, IFamilyMemberView view) {
        super(context, view);

        // Binding the model to mHandler is what routes its results into handleMessage.
        mFamilyModel = new FamilyMemberModel(context, mHandler);
        mView = view;
        mMemberId = memberId;
        // Called from the constructor, so the device list is requested as soon as the presenter
        // exists, provided the id is positive.
        getMemberDevices();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                Result result = (Result) msg.obj;

                // The device list arrives as a raw HashMap in the Result object.
                mView.getMemberDeviceListSuc((HashMap) result.obj);
                break;
            case 4:
                result = (Result) msg.obj;
                mView.getMemberDeviceListFail(result.error, result.errorCode);
                break;
            case 54:
                mView.removeFamilySuc();
                break;
            case 55:
                result = (Result) msg.obj;
                String error = result.error;
                mView.leaveFamilyFail(error, result.errorCode);
                break;
            case 11:
                result = (Result) msg.obj;
                mView.updateMemberNameSuc((String) result.obj);
                // Name updates send the reset-name event with true here and false on the failure
                // branch below, so listeners learn the outcome.
                MemberEventUtils.sendResetMemberNameEvent(true, mMemberId);
                break;
            case 13:
                // msg.obj is not read here; the stored filePath is what the view receives.
                mView.updateMemberAvatarSuc(filePath);
                break;
            case 12:
                mView.updateMemberAdminSuc();
                break;
            case 14:
                result = (Result) msg.obj;
                mView.updateMemberRoleSuc((Integer) result.obj);
                // Role updates send the reset-role event with true here and false on failure, as
                // name updates do.
                MemberEventUtils.sendResetMemberRoleEvent(true, mMemberId);
                break;
            case 21:
                result = (Result) msg.obj;
                mView.updateMemberNameFail(result.error, result.errorCode);
                MemberEventUtils.sendResetMemberNameEvent(false, mMemberId);
                break;
            case 23:
                result = (Result) msg.obj;
                mView.updateMemberAvatarFail(result.error, result.errorCode);
                break;
            case 22:
                result = (Result) msg.obj;
                mView.updateMemberAdminStatusFail(result.error, result.errorCode);
                break;
            case 24:
                result = (Result) msg.obj;
                mView.updateMemberRoleFail(result.error, result.errorCode);
                MemberEventUtils.sendResetMemberRoleEvent(false, mMemberId);
                break;
            case 48:
                result = (Result) msg.obj;
                mView.onReInviteMemberSuc((InvitationMessageBean) result.obj);
                break;
            case 384:
                result = (Result) msg.obj;
                // Reads the error through the Result getters, unlike the other branches, which
                // read the fields directly.
                mView.onCancelInvitationFail(result.getError(), result.getErrorCode());
                break;
            case 192:
                mView.onCancelInvitationSuc();
                break;
            case 50:
                result = (Result) msg.obj;
                // An unchecked cast; the Result object is taken to be the member list.
                List<MemberBean> data = (List<MemberBean>) result.obj;
                mView.updateData(data);
                break;
            case 17:
                result = (Result) msg.obj;
                FamilyPermissionBean obj = (FamilyPermissionBean) result.obj;
                mView.showPermissionData(obj);
                break;
            case 19:
                // Codes 19 and 6 leave the permission switch on, and 5 and 20 leave it off; 6 and
                // 20 also show the error.
                mView.isOpenPermissionSwitch(true);
                break;
            case 6:
                mView.isOpenPermissionSwitch(true);
                result = (Result) msg.obj;
                mView.showPermissionError(result.error, result.errorCode);
                break;
            case 5:
                mView.isOpenPermissionSwitch(false);
                break;
            case 20:
                mView.isOpenPermissionSwitch(false);
                result = (Result) msg.obj;
                mView.showPermissionError(result.error, result.errorCode);
                break;
            case 96:
                result = (Result) msg.obj;
                error = result.error;
                // This error goes to a toast through the application context rather than to the
                // view.
                ToastUtil.showToast(MicroContext.getApplication(), error);
                break;
            case 7:
                mView.syncHomeCardSucc();
                break;
            case 8:
                result = (Result) msg.obj;
                mView.syncHomeCardError(result.error, result.errorCode);
                break;
        }
        // There is no default branch, so unmatched codes are only seen by the base presenter.
        return super.handleMessage(msg);
    }

    /**
     * 修改家庭成员姓名
     */
    public void updateMemberName(MemberBean memberBean) {
        mFamilyModel.updateMemberName(memberBean);
    }

    /**
     * 修改家庭成员角色
     *
     */
    public void updateMemberRole(MemberBean memberBean) {
        mFamilyModel.updateMemberRole(memberBean);
    }

    /**
     * 更新成员头像
     *
     * @param memberBean
     */
    public void updateMemberAvatar(MemberBean memberBean, String filePath) {
        mFamilyModel.updateMemberAvatar(memberBean);
        this.filePath = filePath;
    }


    /**
     * 获取家庭成员的设备列表
     *
     */
    public void getMemberDevices() {
        // Ids of 0 or below send no request, so the view gets no device-list callback.
        if (mMemberId > 0) {
            mFamilyModel.getMemberDeviceList(mMemberId);
        }
    }

    public void reInviteMember(long invitationId) {
        mFamilyModel.reInviteMember(invitationId);
    }

    public void cancelInviteMember(long invitationId) {
        mFamilyModel.cancelInvite(invitationId);
    }


    /**
     * 从家庭中移除成员
     *
     * @param homeId
     * @param memberId
     */
    public void removeMember(long homeId, long memberId) {
        mFamilyModel.removeMember(homeId, memberId);
    }

    /**
     * 查询家庭内开放或禁止成员互访
     *
     * @param homeId
     */
    public void getFamilyPermissionType(long homeId) {
        mFamilyModel.getFamilyPermissionType(homeId );
    }


    /**
     * 设置家庭间数据开放
     *
     * @param homeId
     * @param pwd
     */
    public void openFamilyPermission(long homeId ,String pwd) {
        mFamilyModel.openFamilyPermission(homeId, pwd);
    }


    /**
     * 家庭间数据禁止开放
     *
     */
    public void closeFamilyPermission(long homeId ) {
        mFamilyModel.closeFamilyPermission(homeId);
    }


    /**
     * All three ids are passed as strings, unlike the long ids used by the other methods.
     */
    public void syncDiyHomeCard(String homeId, String currentUid,String memberId){
        mFamilyModel.syncDiyHomeCard(homeId,currentUid,memberId);
    }
}
