/*
 * Shows and edits the settings of one family: name, location, rooms, permissions, members,
 * ownership transfer, leaving or deleting, and inviting members through share channels. onCreate
 * builds the list and sends the first requests to FamilySettingPresenter and MapPresenter, both
 * constructed with this activity as their view. The view callbacks implemented here write the
 * replies into mFamilyBean and the member fields, then refresh FamilySettingAdapter. mFamilyBean
 * is the shared, edited copy, and mOldFamily is a clone taken at start so onBackPressed can tell
 * whether anything changed. isAdmin and mCurMemberBen are only set once a member list reaches
 * updateData, so the click handlers that read them depend on that call having happened first.
 */
package com.calverex.smart.family.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.base.share.InviteMemberRoleViewModel;
import com.calverex.smart.family.base.share.ShareUtil;
import com.calverex.smart.family.base.utils.MemberEventUtils;
import com.calverex.smart.family.base.utils.TemporaryUserUtils;
import com.calverex.smart.family.bean.CustomRole;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.LocationCityBean;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.event.CompleteFamilyEventModel;
import com.calverex.smart.family.familymember.activity.BaseRightSettingActivity;
import com.calverex.smart.family.main.presenter.FamilySettingPresenter;
import com.calverex.smart.family.main.presenter.MapPresenter;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.main.view.adapter.FamilyMemberAdapter;
import com.calverex.smart.family.main.view.adapter.FamilySettingAdapter;
import com.calverex.smart.family.main.view.api.view.IFamilySettingView;
import com.calverex.smart.family.main.view.api.view.IMapView;
import com.calverex.smart.family.utils.StatUtil;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sharemanager.constant.ShareType;
import com.calverex.smart.sharemanager.ui.ShareItemClickListener;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.IFooterManager;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.Utils;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view for both presenters, as the header, footer and member click listener of the
 * settings adapter, and as the share-channel listener of the invite dialog.
 */
public class FamilySettingActivity extends BaseRightSettingActivity implements IFamilySettingView,
        IMapView, FamilySettingAdapter.OnHeadFootClickListener, FamilySettingAdapter.OnItemClickListener, ShareItemClickListener {

    /**
     * Intent action for a launch from the family completion flow; when present, leaving without
     * changes posts a CompleteFamilyEventModel.
     */
    public static final String COMPLETE_ACTION = "family_complete_action";

    /**
     * Used both as the log tag and as the page name.
     */
    public static final String TAG = FamilySettingActivity.class.getSimpleName();

    private RecyclerView mRcv_family_setting;
    private FamilySettingAdapter mSettingAdapter;
    /**
     * Family being shown and edited; replaced wholesale by getDefaultFamilySuc and changed in
     * place by the name, location and room handlers.
     */
    private FamilyBean mFamilyBean;
    /**
     * Snapshot cloned from mFamilyBean in initData; onBackPressed compares against it to decide
     * whether result 2002 is set.
     */
    private FamilyBean mOldFamily;
    /**
     * Gates name, room, location and permission edits; true for a single-member family, otherwise
     * copied from the member matching the logged-in user.
     */
    private boolean isAdmin = false;
    /**
     * Entry for the logged-in user, or the only member; stays null until updateData finds one.
     */
    private MemberBean mCurMemberBen;
    /**
     * Latest list from updateData; while null, the leave and transfer clicks return without doing
     * anything.
     */
    private List<MemberBean> members;
    private FamilySettingPresenter mPresenter;
    private MapPresenter mapPresenter;
    /**
     * Location from the map picker result (code 10001); address, lat and lng are reused by
     * saveAddressSuc once the save succeeds, while the country, province and city are only stored.
     */
    private String mCountry = "";
    private String mProvince = "";
    private String mCity = "";
    private String address = "";
    private double lat = 0;
    private double lng = 0;
    /**
     * True when the launch action is COMPLETE_ACTION.
     */
    private boolean mFromComplete = false;
    /**
     * From the isFromNewCreateFamily extra; on back press the family is made current and the
     * device list route opens.
     */
    private boolean mFromNewCreateFamily = false;
    /**
     * True only for the update_family_list action; forces result 2002 on back even with no edits.
     */
    private boolean mShouldRefresh = true;
    /**
     * Last confirmed family name; updateFamilyFail restores it into mFamilyBean after a rename
     * request fails.
     */
    private String mFamilyName = "";
    /**
     * Bottom sheet of transfer candidates, kept in a field so the confirm handler can dismiss it.
     */
    private ThingCommonDialog transferDialog;
    /**
     * Resolved at construction; every uid lookup here reads the logged-in user through it.
     */
    private IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
    /**
     * Holds the home id and selected invite role; seeded in onAddMemberClick, updated in
     * onRoleSelected and read in onShareItemClick.
     */
    private InviteMemberRoleViewModel inviteMemberRoleViewModel;

    public FamilySettingActivity() {
        super(3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_family_setting_full);
        initToolbar();
        hideTitleBarLine();
        // initView must run first, since initData attaches the adapter to the RecyclerView it
        // looks up.
        initView();
        initData();
    }


    private void initView() {
        mRcv_family_setting = (RecyclerView) findViewById(R.id.rcv_family_setting);
    }

    /**
     * Reads the launch extras, wires the adapter, snapshots the family and fires the initial
     * requests for city info, room count, members and share setup.
     */
    private void initData() {
        Intent intent = getIntent();
        // Both flags come from the same action string, so at most one of them can be true.
        mFromComplete = COMPLETE_ACTION.equals(intent.getAction());
        mShouldRefresh = "update_family_list".equals(intent.getAction());
        mFamilyBean = (FamilyBean) intent.getSerializableExtra("familyBean");

        mPresenter = new FamilySettingPresenter(this, this);
        mFromNewCreateFamily = intent.getBooleanExtra("isFromNewCreateFamily", false);

        // Without a familyBean extra the presenter's default family is used; every line below
        // dereferences mFamilyBean, so this fallback must yield a non-null bean.
        if (mFamilyBean == null) {
            mFamilyBean = mPresenter.getDefaultFamilyBean();
        }
        mFamilyName = mFamilyBean.getFamilyName();

        mSettingAdapter = new FamilySettingAdapter(this, mFamilyBean);
        mapPresenter = new MapPresenter(this, this);
        mRcv_family_setting.setLayoutManager(new LinearLayoutManager(this));
        mRcv_family_setting.setAdapter(mSettingAdapter);
        mSettingAdapter.setOnHeadFootClickListener(this);
        mSettingAdapter.setOnItemClick(this);
        // The clone is taken before the requests below are sent, so it reflects the family as
        // opened; if clone throws, only the stack trace is printed and mOldFamily stays null.
        try {
            mOldFamily = (FamilyBean) mFamilyBean.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // City lookup runs only when an address exists; the call passes longitude first, the same
        // order as getFamilyCityInfo(lng, lat) in onActivityResult.
        if (!TextUtils.isEmpty(mFamilyBean.getAddress())) {
            mPresenter.getFamilyCityInfo(mFamilyBean.getLon(), mFamilyBean.getLat());
        }

        mPresenter.getRoomCount();

        mPresenter.getMembers(mFamilyBean.getHomeId());
        mPresenter.initShareComponent();

        // Scoped to this activity through ViewModelProvider, so it survives configuration changes;
        // the home id is set once here.
        inviteMemberRoleViewModel = new ViewModelProvider(this).get(InviteMemberRoleViewModel.class);
        inviteMemberRoleViewModel.setHomeId(mFamilyBean.getHomeId());
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_setting);
        hideTitleBarLine();
        // Same theme color b1 that initSystemBarColor applies to the system bar, so toolbar and
        // bar match.
        getToolBar().setBackgroundColor(getResources().getColor(R.color.thing_theme_color_b1));
    }

    @Override
    protected IFooterManager getFooterManager(Context activity, String cancel, String confirm) {
        return null;
    }

    @Override
    public void initSystemBarColor() {
        int color = ContextCompat.getColor(this, R.color.thing_theme_color_b1);
        boolean isDarkTheme = ThingTheme.INSTANCE.isDarkColor(color);
        // The last argument is true when the bar color is not dark, chosen from
        // ThingTheme.isDarkColor on the same color.
        CommonUtil.initSystemBarColor(this, color, true, !isDarkTheme);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void loadStart() {
    }

    @Override
    public void loadFinish() {
    }

    /**
     * Derives isAdmin and mCurMemberBen from the new list. With one member, that member is current
     * and admin whatever its own flag says. Otherwise the entry whose uid equals the logged-in uid
     * is taken; with no user, uid is null and TextUtils.equals matches only a member whose uid is
     * also null. If nothing matches, both fields keep their previous values. An empty list takes
     * the else branch, matches nothing and sets the owner flag false.
     */
    @Override
    public void updateData(List<MemberBean> members) {
        this.members = members;
        if (members.size() == 1) {
            isAdmin = true;
            mCurMemberBen = members.get(0);
        } else {
            User user = userPlugin.getUserInstance().getUser();
            String uid = null;
            if (user != null) {
                uid = user.getUid();
            }
            for (int i = 0; i < members.size(); i++) {
                MemberBean memberBean = members.get(i);
                if (TextUtils.equals(uid, memberBean.getUid())) {
                    isAdmin = memberBean.isAdmin();
                    mCurMemberBen = memberBean;
                } else if (memberBean.getMemberStatus() != 1 && !TextUtils.isEmpty(memberBean.getAccount())) {
                }
            }
        }
        // Owner flag: true for a one-member family or when the current member's role is 2.
        // Example: three members with current role 1 gives false; role 2 gives true.
        mSettingAdapter.setOwner(members.size() == 1 ||
                (members.size() > 1 && mCurMemberBen != null && mCurMemberBen.getRole() == 2));

        mSettingAdapter.notifyDataSetChanged(members, isAdmin);
    }

    @Override
    public void updateRoomCount(int size) {

    }

    @Override
    public void removeFamilySuc() {
        // Same result code that onBackPressed sets when the family changed, so the caller gets
        // 2002 for both a removal and an edit.
        setResult(2002);
        ActivityUtils.back(this);
    }

    @Override
    public void removeFamilyFail(String errorMsg, String errorCode) {
        L.e(TAG, "removeFamilyFail error=" + errorMsg);
        FamilyDialogUtils.simpleTipDialog(this, errorMsg, null);
    }

    @Override
    public void leaveFamilyFail(String errorMsg, String errorCode) {
        FamilyDialogUtils.simpleTipDialog(this, errorMsg, null);
    }

    @Override
    public void updateFamilySuc() {
        // The name written into mFamilyBean before updateFamily becomes the new fallback for later
        // failures.
        mFamilyName = mFamilyBean.getFamilyName();
        mSettingAdapter.updateHead(mFamilyBean);
    }

    @Override
    public void updateFamilyFail(String errorMsg) {
        // Rolls mFamilyBean back to the last confirmed name and shows the error as a toast.
        mFamilyBean.setFamilyName(mFamilyName);
        ToastUtil.shortToast(this, errorMsg);
    }

    /**
     * Applies a role change locally without refetching: the member with the same memberId gets the
     * new role and admin flag, and any other member holding role 2 drops to role 1 while staying
     * admin. Example: A role 2, B role 1, update B to role 2 gives B role 2 and A role 1, both
     * admin. mCurMemberBen, when set by updateData, is one of these list entries, so the owner
     * flag below sees its updated role; isAdmin is passed on unchanged.
     */
    @Override
    public void updateMemberSuc(MemberBean memberBean) {
        User user = userPlugin.getUserInstance().getUser();
        String uid = null;
        if (user != null) {
            uid = user.getUid();
        }
        if (members != null) {
            for (MemberBean bean : members) {
                if (bean.getMemberId() == memberBean.getMemberId()) {
                    bean.setAdmin(true);
                    bean.setRole(memberBean.getRole());
                } else {
                    if (bean.getRole() == 2) {
                        bean.setRole(1);
                        bean.setAdmin(true);
                    }
                }
                if (TextUtils.equals(uid, bean.getUid())) {
                } else if (bean.getMemberStatus() != 1 && !TextUtils.isEmpty(bean.getAccount())) {
                }
            }
            mSettingAdapter.setOwner(members.size() == 1 ||
                    (members.size() > 1 && mCurMemberBen != null && mCurMemberBen.getRole() == 2));
            mSettingAdapter.notifyDataSetChanged(members, isAdmin);
        }
    }

    @Override
    public void inviteMemberSuc() {
        // Refetches members using the current member's home id, so mCurMemberBen must already be
        // set.
        mPresenter.getMembers(mCurMemberBen.getHomeId());
    }

    @Override
    public void inviteCodeLimitError(String errorMsg) {
        // Shows the limit message with a single got-it button and no further action.
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                errorMsg,
                null,
                getResources().getString(R.string.got_it),
                null,
                false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return false;
                    }
                });
    }

    @Override
    public void getDefaultFamilySuc(FamilyBean familyBean) {
        // Replaces the edited family outright; mOldFamily is not retaken, so the back-press
        // comparison is still against the family opened in initData.
        mFamilyBean = familyBean;
        mFamilyName = familyBean.getFamilyName();
        mSettingAdapter.updateHead(mFamilyBean);
    }

    @Override
    public void updateFamilyCityInfo(LocationCityBean locationCityBean) {
        // Display city is the city alone when it equals the area, else "city area". Example: city
        // Berlin, area Mitte gives "Berlin Mitte"; both Berlin gives "Berlin". A null bean clears
        // the city.
        if (locationCityBean != null) {
            if (TextUtils.equals(locationCityBean.getCity(), locationCityBean.getArea())) {
                mFamilyBean.setLocationCity(locationCityBean.getCity());
            } else {
                mFamilyBean.setLocationCity(locationCityBean.getCity() + " " + locationCityBean.getArea());
            }
        } else {
            mFamilyBean.setLocationCity("");
        }
        L.i(TAG, "updateFamilyCityInfo:" + mFamilyBean.toString());
        mSettingAdapter.updateHead(mFamilyBean);
    }

    @Override
    public void onBackPressed() {
        // Unchanged and without the refresh flag, no result is set and a completion-flow launch
        // posts CompleteFamilyEventModel; any difference from mOldFamily, or the
        // update_family_list action, sets result 2002 instead.
        if (mFamilyBean.equals(mOldFamily) && !mShouldRefresh) {
            if (mFromComplete) {
                ThingSdk.getEventBus().post(new CompleteFamilyEventModel());
            }
        } else {
            setResult(2002);
        }
        // For a newly created family, the family is switched to current through AbsFamilyService
        // when that service is registered, and the devList route opens before the normal back
        // handling runs.
        if (mFromNewCreateFamily) {
            AbsFamilyService mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().
                    findServiceByInterface(AbsFamilyService.class.getName());
            if (mAbsFamilyService != null) {
                mAbsFamilyService.shiftCurrentFamily(mFamilyBean.getHomeId(), mFamilyBean.getFamilyName());
            }

            UrlRouter.execute(UrlRouter.makeBuilder(this, "devList"));
        }
        super.onBackPressed();
    }


    @Override
    public void onItemClick(MemberBean memberBean) {
        // Reads mCurMemberBen's role, so it relies on updateData having already found the current
        // member.
        mPresenter.showFamilyMember(memberBean, mFamilyBean, isAdmin, mCurMemberBen.getRole());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode rather than requestCode, so any started screen returning one of
        // these codes reaches the matching branch.
        switch (resultCode) {
            // New name from the updateName extra is written into the bean and shown at once;
            // updateFamily is not called here.
            case 1003:
                if (data != null) {
                    String familyName = data.getStringExtra("updateName");
                    mFamilyBean.setFamilyName(familyName);
                    mSettingAdapter.updateHead(mFamilyBean);
                }
                break;
            // Map picker result: an empty address is normalised to "" and leaves the bean
            // untouched, while a non-empty one is written into mFamilyBean and triggers a city
            // lookup. saveAddress runs in both cases.
            case 10001:
                if (data != null) {
                    lat = data.getDoubleExtra("lat", 0);
                    lng = data.getDoubleExtra("lng", 0);
                    mCountry = data.getStringExtra("country");
                    mProvince = data.getStringExtra("province");
                    mCity = data.getStringExtra("city");
                    address = data.getStringExtra("address");
                    L.i("FamilySettingActivity2", "location selected:" + address);
                    if (TextUtils.isEmpty(address)) {
                        address = "";
                    } else {
                        mFamilyBean.setAddress(address);
                        mFamilyBean.setLat(lat);
                        mFamilyBean.setLon(lng);
                        mPresenter.getFamilyCityInfo(lng, lat);
                    }

                    mapPresenter.saveAddress(mFamilyBean, address, lat, lng);
                }
                break;
            // Room list from room management; when the roomSize extra is missing, the presenter
            // reloads the home data instead.
            case 10005: {
                if (data != null) {
                    List<TRoomBean> roomBeans = (List<TRoomBean>) data.getSerializableExtra("roomSize");
                    if (roomBeans != null) {
                        mFamilyBean.setRooms(roomBeans);
                        mSettingAdapter.updateHead(mFamilyBean);
                    } else {
                        mPresenter.getHomeData(mFamilyBean.getHomeId(), mFamilyBean);
                    }
                }
            }
            break;
            // Only the member list is refetched.
            case 10007:
                mPresenter.getMembers(mFamilyBean.getHomeId());
                break;
            // Only the home data is reloaded.
            case 10008:
                mPresenter.getHomeData(mFamilyBean.getHomeId(), mFamilyBean);
                break;
            // Reloads only what the returned flags report as changed: owner transfer or role
            // changes refetch members, permission changes reload home data. Missing extras default
            // to false, so nothing reloads.
            case 10010:
                if (data != null) {
                    boolean hasTransferOwnerChanged = data.getBooleanExtra("hasChangedTransferOwner", false);
                    boolean hasFamilyPermissionChanged = data.getBooleanExtra("hasChangedFamilyPermission", false);
                    boolean hasRoleChanged = data.getBooleanExtra("hasChangedRole", false);
                    if (hasTransferOwnerChanged || hasRoleChanged) {
                        mPresenter.getMembers(mFamilyBean.getHomeId());
                    }
                    if (hasFamilyPermissionChanged) {
                        mPresenter.getHomeData(mFamilyBean.getHomeId(), mFamilyBean);
                    }
                }
                break;
        }
        // Called after the local handling so the base activity also receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFamilyNameClick() {
        // Only admins get the rename dialog, prefilled with the current name. An empty entry shows
        // a toast and returns false; otherwise the name is written into mFamilyBean before
        // updateFamily, and updateFamilyFail restores it if the request fails.
        if (isAdmin) {
            FamilyDialogUtils.showInputDialog(this,
                    getString(R.string.family_name), "", getString(R.string.input_family_name),
                    mFamilyBean.getFamilyName(), new FamilyDialogUtils.SaveListener() {
                        @Override
                        public boolean onConfirm(String contend) {
                            if (TextUtils.isEmpty(contend)) {
                                ToastUtil.shortToast(getApplicationContext(), R.string.family_name_not_empty);
                                return false;
                            }
                            mFamilyBean.setFamilyName(contend);
                            mPresenter.updateFamily(mFamilyBean);
                            return true;
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }

    }

    @Override
    public void onRoomManageClick() {
        // Non-admin clicks are ignored here and in the location and permission handlers below.
        if (isAdmin) {
            mPresenter.gotoRoomManage(mFamilyBean);
        }
    }

    @Override
    public void onLocationClick() {
        if (isAdmin) {
            if (mFamilyBean == null)
                return;
            //去地图界面
            mapPresenter.updateLocation(mFamilyBean);
        }
    }

    @Override
    public void onPermissionClick() {
        if (isAdmin) {
            if (mFamilyBean == null)
                return;
            mPresenter.setPermission(mFamilyBean);
        }
    }

    @Override
    public void onAddShareClick() {
        // No admin check: every member can open device sharing for this home.
        mPresenter.gotoDeviceShare(mFamilyBean.getHomeId());
    }

    /**
     * Shown when the family has exactly one member: confirming removes the whole family rather
     * than leaving it, and logs a stat event with the member id or null.
     */
    private void showOnlyOneAdminMember() {
        FamilyDialogUtils.showDeleteConfirmDialog(this,
                getString(R.string.sure_delete_home),
                getString(R.string.leave_for_owner),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        mPresenter.removeFamily(mFamilyBean.getHomeId());

                        StatUtil.setFamilyStatEvent("169621c7b598485c8527d59ae0e6f323",
                                mFamilyBean.getHomeId(),
                                mCurMemberBen != null ? mCurMemberBen.getMemberId() : null);

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Decision order: no member list does nothing; a role-2 member in a family without manager
     * power gets a permission tip; a single member gets the delete-family dialog; a non-admin gets
     * the leave dialog; an admin with role 2 gets an info dialog; other admins get the same leave
     * dialog.
     */
    @Override
    public void onLeaveFamilyClick() {
        if (members == null) {
            return;
        }
        if (mFamilyBean != null && !mFamilyBean.isFamilyManagerPower() && mCurMemberBen != null && mCurMemberBen.getRole() == 2) {
            // Permission tip is shown only when the business service is registered; the method
            // returns either way.
            AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().
                    findServiceByInterface(AbsFamilyBusinessService.class.getName());
            if (absFamilyBusinessService != null) {
                absFamilyBusinessService.showNoManagerPermissionTip(this);
            }
            return;
        }

        if (members.size() == 1) {
            showOnlyOneAdminMember();
        } else {
            // Reached when the list has more than one member; with an empty list or no current
            // member nothing is shown.
            if (members.size() > 1 && mCurMemberBen != null) {
                if (!mCurMemberBen.isAdmin()) {
                    FamilyDialogUtils.showDeleteConfirmDialog(this, getString(R.string.sure_leave_home),
                            getString(R.string.leave_not_operate), new FamilyDialogUtils.ConfirmAndCancelListener() {
                                @Override
                                public void onConfirmClick() {
                                    mPresenter.leaveFamily(mFamilyBean.getHomeId(), mCurMemberBen.getMemberId());
                                    StatUtil.setFamilyStatEvent("169621c7b598485c8527d59ae0e6f323",
                                            mFamilyBean.getHomeId(),
                                            mCurMemberBen.getMemberId());
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                } else {
                    // The dialog for role 2 only informs; both buttons do nothing.
                    if (mCurMemberBen.getRole() == 2){
                        FamilyDialogUtils.showConfirmDialog(this, getString(R.string.family_owner_delete_illegal_tip),
                                getString(R.string.family_owner_delete_illegal_desc), getString(R.string.family_permission_iknow),
                                new FamilyDialogUtils.ConfirmAndCancelListener() {
                                    @Override
                                    public void onConfirmClick() {

                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                    }else {
                        FamilyDialogUtils.showDeleteConfirmDialog(this, getString(R.string.sure_leave_home),
                                getString(R.string.leave_not_operate), new FamilyDialogUtils.ConfirmAndCancelListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        mPresenter.leaveFamily(mFamilyBean.getHomeId(), mCurMemberBen.getMemberId());
                                        StatUtil.setFamilyStatEvent("169621c7b598485c8527d59ae0e6f323",
                                                mFamilyBean.getHomeId(),
                                                mCurMemberBen.getMemberId());
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                    }
                }
            }
        }
    }

    @Override
    public void onAddMemberClick() {
        // Temporary users are sent to complete their account before they can invite anyone.
        if (TemporaryUserUtils.isTemporaryUser()) {
            TemporaryUserUtils.toCompleteUserInfo(this);
            return;
        }
        // Seeds the ViewModel with the current member's role and no preset role or custom role;
        // reads mCurMemberBen, so the member list must have loaded.
        inviteMemberRoleViewModel.initEditorAndMemberRole(
                mCurMemberBen.getRole(),
                null,
                null);
        // This activity is passed as share listener, so the chosen channel comes back through
        // onShareItemClick.
        ShareUtil.INSTANCE.showShareInviteMemberDialog(this, inviteMemberRoleViewModel, false, this);
        StatUtil.setStatEvent("thing_03ibzmg7mbbzrgwiyjelnndggpk0w6p7");
    }

    /**
     * Override from BaseRightSettingActivity: closes the role picker when one is given and stores
     * the role, with an optional custom role, in the ViewModel that onShareItemClick reads.
     */
    @Override
    protected void onRoleSelected(ThingCommonDialog customDialog, int role, CustomRole customRole){
        if (customDialog != null) {
            customDialog.dismiss();
        }
        inviteMemberRoleViewModel.updateSelectRole(role,customRole);
    }

    @Override
    public void onTransferClick() {
        // Blocked with a tip whenever the family lacks manager power, whatever the current
        // member's role.
        if (mFamilyBean != null && !mFamilyBean.isFamilyManagerPower()){
            AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().
                    findServiceByInterface(AbsFamilyBusinessService.class.getName());
            if (absFamilyBusinessService != null) {
                absFamilyBusinessService.showNoManagerPermissionTip(this);
            }
            return;
        }
        if (members == null) {
            return;
        }
        //转让家庭
        List<MemberBean> result = new ArrayList<>();
        User user = userPlugin.getUserInstance().getUser();
        String uid = null;
        if (user != null) {
            uid = user.getUid();
        }
        // Candidates exclude the logged-in user and any member whose status is 1 or whose account
        // is empty. Example: self, A with status 2 and an account, B with status 1, C with no
        // account gives a list of only A.
        for (MemberBean memberBean : members) {
            if (TextUtils.equals(uid, memberBean.getUid())) {

            } else if (memberBean.getMemberStatus() != 1 && !TextUtils.isEmpty(memberBean.getAccount())) {
                result.add(memberBean);
            }
        }
        RecyclerView rv = new RecyclerView(this);
        FamilyMemberAdapter adapter = new FamilyMemberAdapter(this, result);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // Bottom dialog capped at half the screen height; kept in the field so showTransferConfirm
        // can close it.
        transferDialog =
                new ThingCommonDialog.Builder(this)
                        .setTitle(getString(R.string.family_transfer_family_owner_to))
                        .setCustomView(rv)
                        .setFromBottom(true)
                        .setCancelable(true)
                        .setDismissOnTouchOutside(true)
                        .setMaxHeight(Utils.getScreenDispalyHeight(this) / 2)
                        .create();
        adapter.setOnItemClick(new FamilyMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final MemberBean memberBean, int position) {
                showTransferConfirm(memberBean);
            }
        });
        transferDialog.show();

        StatUtil.setFamilyStatEvent("5b4d42aad6c52fb01da95477eb5eefe1",
                mFamilyBean != null ? mFamilyBean.getHomeId() : null,
                mCurMemberBen != null ? mCurMemberBen.getMemberId() : null);
    }

    /**
     * Title is the formatted confirm text with the chosen member's name; confirming closes the
     * candidate list before asking the presenter to transfer ownership, while cancel leaves the
     * list open.
     */
    private void showTransferConfirm(final MemberBean memberBean) {
        String title = String.format(getString(R.string.family_transfer_family_owner_to_confirm_tips),
                memberBean.getMemberName());
        FamilyDialogUtils.showConfirmAndCancelDialog(this, title, null,
                getString(R.string.thing_confirm), getString(R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        //确认转让
                        transferDialog.dismiss();
                        mPresenter.transferOwner(mFamilyBean.getHomeId(), memberBean);
                        StatUtil.setFamilyStatEvent("6f3307b1614db9d2ce7f610b5af60d7d",
                                mFamilyBean != null ? mFamilyBean.getHomeId() : null,
                                mCurMemberBen != null ? mCurMemberBen.getMemberId() : null);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Sends the back event and releases both presenters; the null checks cover a destroy before
     * initData created them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MemberEventUtils.sendFamilySettingBackEvent();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mapPresenter != null) {
            mapPresenter.onDestroy();
        }
    }

    /**
     * Applies the address only after MapPresenter reports success; for an empty pick this writes
     * the normalised "" together with the picked coordinates.
     */
    @Override
    public void saveAddressSuc() {
        mFamilyBean.setAddress(address);
        mFamilyBean.setLat(lat);
        mFamilyBean.setLon(lng);
        mSettingAdapter.updateHead(mFamilyBean);

    }

    @Override
    public void saveAddressFail(String error, String errorCode) {

    }

    @Override
    public void onShareItemClick(ShareType type) {
        // In-app invites go through addMember with the inviter's role: 2 for a one-member family,
        // otherwise the current member's role, or 1 when it is unknown. Other channels request an
        // invite message for the selected role. Reads members.size(), so the member list must have
        // loaded.
        if (type == ShareType.TYPE_APP) {
            int role;
            if (members.size() == 1) {
                role = 2;
            } else {
                role = mCurMemberBen != null ? mCurMemberBen.getRole() : 1;
            }
            this.mPresenter.addMember(
                    mFamilyBean,
                    role,
                    inviteMemberRoleViewModel.getSelectRole(),
                    inviteMemberRoleViewModel.getCustomRole());
        } else {
            mPresenter.getShareInviteMessage(
                    type,
                    mFamilyBean.getHomeId(),
                    inviteMemberRoleViewModel.getSelectRole(),
                    inviteMemberRoleViewModel.getCustomRoleId());
        }
        // Maps the channel to a stat label; any other type logs an empty position.
        String position = "";

        if (type == ShareType.TYPE_APP) {
            position = "appAccount";
        } else if (type == ShareType.TYPE_WX) {
            position = "wechat";
        } else if (type == ShareType.TYPE_SMS) {
            position = "msg";
        } else if (type == ShareType.TYPE_EMAIL) {
            position = "email";
        } else if (type == ShareType.TYPE_COPY) {
            position = "copy";
        } else if (type == ShareType.TYPE_MORE) {
            position = "more";
        }

        // Stat parameters are the home id as text and the channel label.
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("homeId", String.valueOf(mFamilyBean.getHomeId()));
        parmas.put("position", position);
        StatUtil.setStatEvent("thing_uqjgwnncs7v9e1olcwe819bve583y1yc", parmas);
    }
}
