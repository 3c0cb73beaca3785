/*
 * Shows the settings screen for one family member passed in through the launching intent, and lets
 * the viewer rename them, link an account, change their role, toggle a family permission, re-send
 * or cancel an invitation, remove them, or sync a home card. The activity wraps the member and
 * editor role from the intent extras, hands that wrapper to a list adapter whose header, footer
 * and device callbacks land back here, and forwards each action to a presenter that reports
 * success or failure through the view interface. A view model loads the home's role list, which
 * role editing, account linking and re-invitation read. A snapshot taken at start is compared with
 * the live member on back press to choose the result code returned to the caller.
 */
package com.calverex.smart.family.familymember.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.family.base.share.InviteMemberRoleViewModel;
import com.calverex.smart.family.base.share.ShareUtil;
import com.calverex.smart.family.base.utils.FamilyInputDialogUtils;
import com.calverex.smart.family.base.utils.TemporaryUserUtils;
import com.calverex.smart.family.bean.CustomRole;
import com.calverex.smart.family.bean.FamilyPermissionBean;
import com.calverex.smart.family.bean.InvitationMessageBean;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.bean.MemberDeviceBean;
import com.calverex.smart.family.familymember.adapter.FamilyMemberSettingAdapter;
import com.calverex.smart.family.familymember.presenter.FamilyMemberPresenter;
import com.calverex.smart.family.familymember.view.IFamilyMemberView;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sharemanager.constant.ShareType;
import com.calverex.smart.sharemanager.ui.ShareItemClickListener;
import com.calverex.smart.sharemanager.ui.ShareToolHelper;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.IFooterManager;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家庭成员设置界面
 *
 */
public class FamilyMemberActivity extends BaseRightSettingActivity
        implements IFamilyMemberView,
        FamilyMemberSettingAdapter.OnMemberHeaderClickListener,
        FamilyMemberSettingAdapter.OnMemberFooterClickListener,
        FamilyMemberSettingAdapter.OnSecurityDeviceClickListener,
        ShareItemClickListener {

    private static final String TAG = FamilyMemberActivity.class.getSimpleName();

    /**
     * Result codes for the caller. Back press, a cancelled invitation and a removed member set the
     * first. Back press sets the second after any permission data has arrived, and because it is
     * set after the first, it replaces it when both apply.
     */
    public static final int RESULT_MEMBER_UPDATE = 10007;
    public static final int RESULT_FAMILY_PERMISSION_UPDATE = 10008;

    /**
     * Set only when a device panel is actually opened. onResume clears it and reloads the member's
     * devices once on return.
     */
    private boolean intoPanel = false;

    /**
     * Activity-scoped view model that holds the home id and the home's role list. Role editing,
     * account linking and re-invitation read the list.
     */
    private InviteMemberRoleViewModel inviteMemberRoleViewModel;

    private FamilyMemberPresenter mPresenter;
    private FamilyMemberSettingAdapter mAdapter;
    /**
     * Live member state, shared with the adapter by reference. Rename, role selection and
     * linked-account results edit its member data in place.
     */
    private FamilyMemberSettingAdapter.MemberWrapper mMemberWrapper;
    /**
     * Role of the viewing user, read from the "role" extra. Bundle.getInt gives 0 when the extra
     * is absent, and onDeviceClick ignores clicks below 1.
     */
    private int mEditorRole;
    /**
     * Null until the presenter delivers permission data. Both the switch handler and the switch
     * result handler do nothing while it is null.
     */
    private FamilyPermissionBean familyPermissionBean;
    /**
     * Share channel picked in the invite dialog. It is kept here because the re-invite request
     * completes later, in onReInviteMemberSuc.
     */
    private ShareType mSelectShareType;

    private final IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);

    /**
     * Snapshot of the member as received. ifDataChanged compares it with the live data.
     */
    private MemberBean mOldMemberData;

    /**
     * Set whenever permission data is shown, including its first delivery and not only after a
     * toggle, so onBackPressed then reports RESULT_FAMILY_PERMISSION_UPDATE.
     */
    private Boolean isChagedFamilyPermission = false;

    public FamilyMemberActivity() {
        super(2);
    }

    @Override
    protected String getPageName() {
        return FamilyMemberActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView attaches the adapter that initData
        // builds.
        setContentView(R.layout.family_activity_family_member);
        initToolbar();
        initData();
        initView();
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_member_setting);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Reads the member and editor role from the extras. Without extras or a "member" entry the
     * activity finishes and returns before the adapter, presenter or view model exist, which is
     * why onResume null-checks the presenter.
     */
    private void initData() {
        User mCurrentUser = userPlugin.getUserInstance().getUser();
        Intent intent = getIntent();
        if (intent.getExtras() != null && intent.getExtras().getSerializable("member") != null) {
            Bundle bundleReceive = intent.getExtras();
            MemberBean member = (MemberBean) bundleReceive.getSerializable("member");
            mEditorRole = bundleReceive.getInt("role");
            if (member != null) {
                mMemberWrapper = new FamilyMemberSettingAdapter.MemberWrapper(member, mEditorRole, mCurrentUser);
                // The snapshot is taken before any edit can touch the shared member object.
                initOldData(member);
            } else {
                throw new AssertionError();
            }
        } else {
            finish();
            return;
        }
        initializeAdapter();
        // Bound to this member's id. The activity serves both as the context and as the view that
        // receives the presenter's callbacks.
        mPresenter = new FamilyMemberPresenter(this, mMemberWrapper.getMemberData().getMemberId(), this);

        inviteMemberRoleViewModel = new ViewModelProvider(this).get(InviteMemberRoleViewModel.class);
        // The home id must be set before loading, since the role list belongs to this member's
        // home.
        inviteMemberRoleViewModel.setHomeId(mMemberWrapper.getMemberData().getHomeId());
        inviteMemberRoleViewModel.loadFamilyRoleList();

    }

    private void initializeAdapter() {
        mAdapter = new FamilyMemberSettingAdapter(this, mMemberWrapper);
        mAdapter.setOnMemberHeaderClickListener(this);
        mAdapter.setOnSecurityDeviceClickListener(this);
        mAdapter.setOnMemberFooterClickListener(this);
    }

    /**
     * Copies the member through clone. If cloning is refused, it falls back to a new bean with
     * only the listed fields copied, so any other field keeps the default of a new MemberBean.
     */
    private void initOldData(MemberBean memberBean) {
        try {
            mOldMemberData = (MemberBean) memberBean.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            mOldMemberData = new MemberBean();
            mOldMemberData.setRole(memberBean.getRole());
            mOldMemberData.setAccount(memberBean.getAccount());
            mOldMemberData.setHeadUrl(memberBean.getHeadUrl());
            mOldMemberData.setMemberName(memberBean.getMemberName());
            mOldMemberData.setAdmin(memberBean.isAdmin());
            mOldMemberData.setUid(memberBean.getUid());
            mOldMemberData.setMemberId(memberBean.getMemberId());
            mOldMemberData.setMemberStatus(memberBean.getMemberStatus());
            mOldMemberData.setCustomRole(memberBean.getCustomRole());
        }
    }

    private boolean ifDataChanged() {
        // Relies on MemberBean.equals. Because edits are written into the live object, an accepted
        // rename, role change or account link can make this report a change.
        boolean changed = !mOldMemberData.equals(mMemberWrapper.getMemberData());
        L.d("FamilyMember", "Member data change or not: " + changed);
        return changed;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_member);
        // Uses the same color as initSystemBarColor so the toolbar and status bar match.
        getToolBar().setBackgroundColor(getResources().getColor(R.color.thing_theme_color_b1));
    }

    @Override
    public void initSystemBarColor() {
        int titleBarColor = ContextCompat.getColor(this, R.color.thing_theme_color_b1);
        // Choosing icon contrast: the final argument is the inverse of whether the bar color is
        // dark. For example, a dark bar color passes false.
        boolean bDark = ThingTheme.INSTANCE.isDarkColor(titleBarColor);
        CommonUtil.initSystemBarColor(this,titleBarColor, true, !bDark);
    }

    @Override
    protected IFooterManager getFooterManager(Context activity, String cancel, String confirm) {
        // No footer manager is supplied for this screen.
        return null;
    }

    @Override
    public void onDeviceClick(String deviceId) {
        // Clicks are ignored when the editor role is below 1 or when the device id has no cached
        // device bean. The panel flag is set only when a panel is really launched.
        if (mEditorRole >= 1) {
            IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
            DeviceBean deviceBean = devicePlugin.getThingDeviceDataInstance().getDeviceBean(deviceId);
            if (deviceBean != null) {
                intoPanel = true;
                AbsPanelCallerService absPanelCallerService = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
                absPanelCallerService.goPanel(this, deviceBean);
            }
        }
    }

    @Override
    public void onMemberNameClick() {
        // Only an admin or the member themselves may rename. Anyone else gets no dialog.
        if (mMemberWrapper.isAdmin() || mMemberWrapper.isOwn()) {
            FamilyDialogUtils.showInputDialog(
                    this,
                    getString(R.string.family_menber_name_modify),
                    "",
                    "",
                    mMemberWrapper.getMemberData().getMemberName(),
                    getString(R.string.thing_confirm),
                    getString(R.string.thing_cancel),
                    new FamilyDialogUtils.SaveListener() {
                        @Override
                        public boolean onConfirm(String s) {
                            // Empty input shows a toast and returns false, so nothing is sent to
                            // the presenter.
                            if (TextUtils.isEmpty(s)) {
                                ToastUtil.shortToast(getApplicationContext(), R.string.family_menber_name_input);
                                return false;
                            }
                            MemberBean memberBean = mMemberWrapper.getMemberData();
                            // The name is written into the live member before the server replies.
                            // updateMemberNameSuc sets it again and refreshes the row.
                            memberBean.setMemberName(s);
                            mPresenter.updateMemberName(memberBean);
                            return true;
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    @Override
    public void onLinkedAccountClick() {
        //游客此处不能点击
        if (TemporaryUserUtils.isTemporaryUser()) {
            TemporaryUserUtils.toCompleteUserInfo(this);
            return;
        }

        //家庭管理员才能修改已存在成员的账号
        if (mMemberWrapper.getMemberData().getMemberId() > 0
                && mMemberWrapper.isAdmin()) {
            MemberBean memberBean = mMemberWrapper.getMemberData();
            if (TextUtils.isEmpty(memberBean.getAccount())) {
                //没有账号，前往设置页面
                Intent intent = new Intent(FamilyMemberActivity.this, LinkedAccountActivity.class);
                intent.putExtra("memberId", memberBean.getMemberId());
                // The admin flag sent along is true only when the member is admin and their role
                // is not 2.
                intent.putExtra("isAdmin", memberBean.isAdmin() && memberBean.getRole() != 2);
                intent.putExtra("memberName", memberBean.getMemberName());
                intent.putExtra("role", mEditorRole);
                intent.putExtra("memberRole", memberBean.getRole());
                // The custom role and home role list are sent as JSON only when present, so the
                // linking screen may receive neither.
                if (memberBean.getCustomRole() != null) {
                    intent.putExtra("customRoleJson", JSON.toJSONString(memberBean.getCustomRole()));
                }

                if (inviteMemberRoleViewModel.getHomeRoleList() != null) {
                    intent.putExtra("homeRoleListJson", JSON.toJSONString(inviteMemberRoleViewModel.getHomeRoleList()));
                }
                intent.putExtra("homeId", memberBean.getHomeId());
                // Request code 0. The reply is handled in onActivityResult, which only reacts to
                // result code 4.
                ActivityUtils.startActivityForResult(this, intent, 0, 0, false);
            }
        }
    }

    /**
     * 成员角色设置，成员不可编辑或角色信息未加载时不响应
     */
    @Override
    public void onMemberRoleClick() {
        // Clicks are ignored while the member is disabled or while the role info has not loaded
        // yet.
        if (mMemberWrapper.isDisable()) return;
        if(inviteMemberRoleViewModel.getHomeRoleInfo() == null){
            return;
        }
        // The custom role id stays null when the member has no custom role. The picked role
        // returns through onRoleSelected.
        Long roleId = null;
        if(mMemberWrapper.getMemberData().getCustomRole() != null){
            roleId = mMemberWrapper.getMemberData().getCustomRole().getRoleId();
        }

        mPresenter.showRightSettingDialog(this, mEditorRole, mMemberWrapper.getMemberData().getRole(),
                roleId, inviteMemberRoleViewModel.getHomeRoleList());
    }

    /**
     * 家庭权限开关切换
     *
     * @param isOpen
     */
    @Override
    public void onPermissionSwitch(boolean isOpen) {
        // Only permission types 2 and 3 react. Type 2 opens after a plain confirmation with an
        // empty password and closes at once. Type 3 opens only with a typed password and closes
        // after a confirmation. A null bean or any other type ignores the switch.
        if (familyPermissionBean != null) {
            if (familyPermissionBean.getPermType() == 2) {
                if (isOpen) {//开
                    showPermissionOpenTip();
                } else {//关闭
                    mPresenter.closeFamilyPermission(mMemberWrapper.getMemberData().getHomeId());
                }

            } else if (familyPermissionBean.getPermType() == 3) {
                if (isOpen) {//开
                    showPermissionOpenTipWithPwdDialog();
                } else {//关闭
                    FamilyDialogUtils.showConfirmAndCancelDialog(
                            this,
                            getString(R.string.family_permision_closetip_title),
                            getString(R.string.family_permision_closetip_desc),
                            getString(R.string.thing_confirm),
                            getString(R.string.thing_cancel),
                            new BooleanConfirmAndCancelListener() {
                                @Override
                                public boolean onConfirm(Object obj) {
                                    mPresenter.closeFamilyPermission(mMemberWrapper.getMemberData().getHomeId());
                                    return true;
                                }

                                @Override
                                public boolean onCancel(Object obj) {
                                    return true;
                                }
                            });
                }
            }
        }

    }

    /**
     * 打开确认框
     */
    private void showPermissionOpenTip() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                this,
                getString(R.string.family_permision_opentip_title),
                getString(R.string.family_permision_opentip_desc),
                getString(R.string.family_permision_confirm),
                getString(R.string.family_permision_cancel),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object obj) {
                        mPresenter.openFamilyPermission(mMemberWrapper.getMemberData().getHomeId(), "");
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        return true;
                    }
                });
    }

    /**
     * 打开确认框（输入密码）
     */
    private void showPermissionOpenTipWithPwdDialog() {
        FamilyInputDialogUtils.showInputDialog(
                this,
                getString(R.string.family_permision_open_inputpwd_title),
                getString(R.string.family_permision_open_inputpwd_desc),
                getString(R.string.family_permision_open_inputpwd_hint),
                "",
                getString(R.string.family_permision_confirm),
                getString(R.string.family_permision_cancel),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            mPresenter.openFamilyPermission(mMemberWrapper.getMemberData().getHomeId(), content);
                        } else {
                            ToastUtil.showToast(FamilyMemberActivity.this, FamilyMemberActivity.this.getString(R.string.family_permision_open_inputpwd_canot_empty));
                        }
                        // Returns false in both branches: after an empty-password toast, and after
                        // handing the password to the presenter.
                        return false;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onInvitationCancel() {
        // Cancels by invitation id. On success onCancelInvitationSuc sets RESULT_MEMBER_UPDATE and
        // leaves the screen.
        mPresenter.cancelInviteMember(mMemberWrapper.getMemberData().getInvitationId());
    }

    @Override
    public void onInviteAgain() {
        // Seeds the view model with the editor's and member's current roles before showing the
        // dialog. This activity is the share listener, so a picked channel arrives in
        // onShareItemClick.
        inviteMemberRoleViewModel.initEditorAndMemberRole(mEditorRole, mMemberWrapper.getMemberData().getRole(), mMemberWrapper.getMemberData().getCustomRole());
        ShareUtil.INSTANCE.showShareInviteMemberDialog(this, inviteMemberRoleViewModel, true, this);

    }

    @Override
    public void onShareItemClick(ShareType type) {
        mSelectShareType = type;
        // Re-invites by invitation id. The stored channel is used once onReInviteMemberSuc
        // delivers the message text.
        mPresenter.reInviteMember(mMemberWrapper.getMemberData().getInvitationId());
    }

    @Override
    public void onMemberRemove() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                this,
                getString(R.string.sure_delete_member),
                getString(R.string.delete_member_msg),
                getString(R.string.thing_confirm),
                getString(R.string.thing_cancel),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object obj) {
                        // Removes by home id and member id. Success arrives in removeFamilySuc,
                        // and failure in leaveFamilyFail.
                        mPresenter.removeMember(mMemberWrapper.getMemberData().getHomeId(), mMemberWrapper.getMemberData().getMemberId());
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        return true;
                    }
                });
    }

    @Override
    public void onSyncHomeCard() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                this,
                getString(R.string.home_adv_sync_config_alert_title),
                getString(R.string.home_adv_sync_config_alert_message),
                getString(R.string.thing_confirm),
                getString(R.string.thing_cancel),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object obj) {
                        // Reads the current user at confirm time. Without a user, or without a
                        // wrapper, nothing is synced but the dialog still returns true.
                        User mCurrentUser = userPlugin.getUserInstance().getUser();
                        if (mCurrentUser != null && mMemberWrapper != null) {
                            // The home id is sent as a string together with the current user's uid
                            // and the member's uid.
                            mPresenter.syncDiyHomeCard(String.valueOf(mMemberWrapper.getMemberData().getHomeId()), mCurrentUser.getUid(), mMemberWrapper.getMemberData().getUid());
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        return true;
                    }

                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Devices are refetched only after a panel visit. The flag is cleared first so later
        // resumes do not refetch. The presenter may be null if initData finished the activity
        // early.
        if (intoPanel) {
            intoPanel = false;
            if (mPresenter != null) {
                mPresenter.getMemberDevices();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // A member whose id is 0 always reports an update, whether or not its data changed.
        if (ifDataChanged() || mMemberWrapper.getMemberData().getMemberId() == 0) {
            setResult(RESULT_MEMBER_UPDATE);
        }

        if (isChagedFamilyPermission) {
            L.d(TAG, "onBackPressed-->ChagedFamilyPermission");
            setResult(RESULT_FAMILY_PERMISSION_UPDATE);
        }

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 4 with data counts. Fields are applied only when a non-empty account
        // came back. The role defaults to the current one, and the custom role is replaced only
        // when JSON is present, otherwise the old custom role stays.
        if (resultCode == 4 && data != null) {
            String account = data.getStringExtra("account");
            boolean isAdmin = data.getBooleanExtra("isAdmin", false);
            int role = data.getIntExtra("memberRole", mMemberWrapper.getMemberData().getRole());
            String customRoleJson = data.getStringExtra("customRoleJson");

            if (!TextUtils.isEmpty(account)) {
                mMemberWrapper.getMemberData().setAdmin(isAdmin);
                mMemberWrapper.getMemberData().setRole(role);
                mMemberWrapper.getMemberData().setAccount(account);
                if (!TextUtils.isEmpty(customRoleJson)) {
                    CustomRole customRoleBean = JSON.parseObject(customRoleJson, CustomRole.class);
                    mMemberWrapper.getMemberData().setCustomRole(customRoleBean);
                }
                mAdapter.notifyHeaderDataSetChanged(mMemberWrapper);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateData(List<MemberBean> members) {

    }

    @Override
    public void updateMemberRoleSuc(int role) {

    }

    @Override
    public void updateMemberRoleFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void updateMemberAdminSuc() {

    }

    @Override
    public void updateMemberNameSuc(String name) {
        // Stores the confirmed name and refreshes only the name row, not the whole header.
        mMemberWrapper.getMemberData().setMemberName(name);
        mAdapter.notifyMemberNameSetChanged(name);
    }

    @Override
    public void updateMemberAvatarSuc(String filePath) {

    }

    @Override
    public void updateMemberNameFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    /**
     * Admin-status and avatar failures show nothing, unlike name, role and device failures, which
     * show an error tip.
     */
    @Override
    public void updateMemberAdminStatusFail(String error, String errorCode) {

    }

    @Override
    public void updateMemberAvatarFail(String error, String errorCode) {

    }

    @Override
    public void getMemberDeviceListSuc(HashMap<String, List<MemberDeviceBean>> devicesMap) {
        mAdapter.notifySecurityDeviceData(getMemberDevices(devicesMap));
    }

    /**
     * Flattens every non-empty device list into one list, skipping null or empty values. For
     * example, {"a":[d1,d2], "b":null} gives [d1, d2]. The order between keys follows HashMap
     * iteration, which is unspecified.
     */
    private List<MemberDeviceBean> getMemberDevices(HashMap<String, List<MemberDeviceBean>> devicesMap) {
        List<MemberDeviceBean> memberDeviceList = new ArrayList<>();
        for (Map.Entry<String, List<MemberDeviceBean>> entry : devicesMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue().size() != 0) {
                memberDeviceList.addAll(entry.getValue());
            }
        }
        return memberDeviceList;
    }

    @Override
    public void getMemberDeviceListFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void onReInviteMemberSuc(InvitationMessageBean messageBean) {
        // A member with status 4 is moved to status 1 and the header is redrawn before the share
        // platform opens with the invitation text.
        if (mMemberWrapper.getMemberData().getMemberStatus() == 4) {
            mMemberWrapper.getMemberData().setMemberStatus(1);
            mAdapter.notifyHeaderDataSetChanged(mMemberWrapper);
        }
        ShareToolHelper.INSTANCE.launchSharePlatform(this, mSelectShareType, messageBean.getInvitationMsgContent());
    }

    @Override
    public void onReInviteMemberFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void onCancelInvitationSuc() {
        // The result is set before leaving so the caller receives RESULT_MEMBER_UPDATE.
        // removeFamilySuc does the same.
        setResult(RESULT_MEMBER_UPDATE);
        ActivityUtils.back(FamilyMemberActivity.this);
    }

    @Override
    public void onCancelInvitationFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void removeFamilySuc() {
        setResult(RESULT_MEMBER_UPDATE);
        ActivityUtils.back(FamilyMemberActivity.this);
    }

    @Override
    public void leaveFamilyFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void inviteMemberSuc() {

    }

    @Override
    public void showPermissionData(FamilyPermissionBean familyPermissionBean) {
        // A null bean is ignored. Otherwise the bean is kept for onPermissionSwitch, and the flag
        // makes the back press report a permission update.
        if (familyPermissionBean != null) {
            this.familyPermissionBean = familyPermissionBean;
            mAdapter.notifyFamilyPermission(familyPermissionBean);
            isChagedFamilyPermission = true;
        }
    }

    @Override
    public void isOpenPermissionSwitch(Boolean obj) {
        L.d(TAG, "isOpenPermissionSwitch-->" + obj);
        if (familyPermissionBean != null) {
            // Maps the switch result to state 1 for open and 0 for closed on the stored bean
            // before redrawing.
            if(obj){
                familyPermissionBean.setPermState(1);
            }else {
                familyPermissionBean.setPermState(0);
            }
            mAdapter.notifyFamilyPermission(familyPermissionBean);
            isChagedFamilyPermission = true;
        }
    }

    @Override
    public void showPermissionError(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void syncHomeCardSucc() {
        ToastUtil.showToast(this,R.string.success);
    }

    @Override
    public void syncHomeCardError(String error, String code) {
        NetworkErrorHandler.showErrorTip(this, code, error);
    }

    @Override
    public void loadStart() {
        // Shows a loading indicator with an empty message. loadFinish hides it.
        ProgressUtil.showLoading(this,"");
    }

    @Override
    public void loadFinish() {
        ProgressUtil.hideLoading();
    }

    @Override
    protected void onRoleSelected(ThingCommonDialog customDialog, int role, CustomRole customRole) {
        // The adapter is notified before the presenter call, which sends whatever member data the
        // shared wrapper holds at that point. The view model also records the choice for later
        // invites.
        customDialog.dismiss();
        inviteMemberRoleViewModel.updateSelectRole(role,customRole);
        mAdapter.notifyRoleSetChanged(role,customRole);
        mPresenter.updateMemberRole(mMemberWrapper.getMemberData());
    }

}
