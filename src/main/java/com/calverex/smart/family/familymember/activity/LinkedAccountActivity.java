/*
 * Android screen that links an account to a family member and chooses that member's role before
 * returning the result to the calling screen. onCreate reads the intent extras, builds the toolbar
 * save action and wires the country picker, account field and rights row. Text in the account
 * field drives the shared isLinked flag, which enables the save action and the rights row. Save
 * hands the account, memberRole and custom role id to LinkAccountPresenter. The presenter reports
 * back through the ILinkAccountView callbacks (setCountry, linkAccountSuc, linkAccountFail,
 * onGetEditorInfo, onGetFamilyName). Role choices come back through onRoleSelected.
 */
package com.calverex.smart.family.familymember.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.base.utils.FamilyRightUtils;
import com.calverex.smart.family.bean.CustomRole;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.familymember.presenter.LinkAccountPresenter;
import com.calverex.smart.family.familymember.view.ILinkAccountView;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.uispecs.component.dialog.IFooterManager;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.stencil.utils.ActivityUtils;
import com.calverex.stencil.utils.UmengHelper;

import java.util.List;

public class LinkedAccountActivity extends BaseRightSettingActivity implements ILinkAccountView {
    private static final String TAG = "LinkedAccountActivity";
    /**
     * Intent extra keys; KEY_ACCOUNT and KEY_MEMBER_ROLE are read from the incoming intent and
     * also written into the result intent in linkAccountSuc, and KEY_CUSTOM_ROLE_JSON is read as
     * input and written as output too.
     */
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_ROLE = "role";
    public static final String KEY_MEMBER_ID = "memberId";
    public static final String KEY_HOME_ID = "homeId";
    public static final String KEY_FAMILY_NAME = "familyName";
    public static final String KEY_MEMBER_ROLE = "memberRole";
    public static final String KEY_CUSTOM_ROLE_JSON = "customRoleJson";
    public static final String KEY_HOME_ROLE_LIST_JSON = "homeRoleListJson";

    private TextView tvCountry;
    private EditText et;
    private LinearLayout llRights;
    private TextView tvRight;

    private LinkAccountPresenter mLinkAccountPresenter;

    //输入框是否有账号内容，即是否已启用权限设置LinearLayout
    private boolean isLinked;
    //是否由RN页面跳转
    private boolean fromRn;

    //编辑者的权限，-999 表示未获取
    private int editorRole = -999;

    private long memberId;
    private TextView mActionView;
    //新成员的权限
    private int memberRole = -999;
    private CustomRole customRole;
    private long homeId;
    private String familyName;
    private List<CustomRole> homeRoleList;

    /**
     * Result code passed to setResult when linking succeeds.
     */
    public final static int RESULT_LINK_ACCOUNT = 0x04;

    public LinkedAccountActivity() {
        super(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the presenter must exist before initDate, which may call queryMemberInfo.
        // initView and initMenu must run before setupViews, whose text watcher and initial calls
        // use tvRight, llRights and mActionView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_link_account);
        mLinkAccountPresenter = new LinkAccountPresenter(this, this);
        initToolbar();
        hideTitleBarLine();
        initMenu();
        initView();
        initDate();
        setupViews();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_relation_account);
        mActionView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw field text is sent unchanged; the custom role id is null when no custom
                // role is chosen.
                String account = et.getText().toString();
                mLinkAccountPresenter.onLinkAccount(account, memberRole,getCustomRoleId());
            }
        });
        mActionView.setText(getString(R.string.add));
        mActionView.setAllCaps(false);
        mActionView.setContentDescription(getString(R.string.auto_test_relevance_confirm));
        // The account field starts empty, so the save action starts disabled to match.
        actionViewDisable();
    }


    private void initDate() {
        // Missing home or member ids default to 0, which the rights row click treats as "no home".
        homeId = getIntent().getLongExtra(KEY_HOME_ID, 0L);
        familyName = getIntent().getStringExtra(KEY_FAMILY_NAME);
        // Normalised to "" so that contactWhenFail's isEmpty check decides whether the name must
        // be fetched.
        familyName = familyName == null ? "" : familyName;
        memberId = getIntent().getLongExtra(KEY_MEMBER_ID, 0L);
        editorRole = getIntent().getIntExtra(KEY_ROLE, -999);
        // When the caller gave no editor role, it is fetched and filled in later by
        // onGetEditorInfo; until then the rights dialog cannot open.
        if(editorRole == -999){
            mLinkAccountPresenter.queryMemberInfo();
        }
        memberRole = getIntent().getIntExtra(KEY_MEMBER_ROLE,
                -999);
        fromRn = getIntent().getBooleanExtra("rn", false);
        String customRoleJson = getIntent().getStringExtra(KEY_CUSTOM_ROLE_JSON);
        // Both JSON extras are parsed only when present; otherwise customRole and homeRoleList
        // stay null.
        if (!TextUtils.isEmpty(customRoleJson)) {
            customRole = JSON.parseObject(customRoleJson, CustomRole.class);
        }
        String homeRoleListJson = getIntent().getStringExtra(KEY_HOME_ROLE_LIST_JSON);
        if (!TextUtils.isEmpty(homeRoleListJson)) {
            homeRoleList = JSON.parseArray(homeRoleListJson, CustomRole.class);
        }
    }

    private void initView() {
        tvCountry = findViewById(R.id.tv_country);
        et = findViewById(R.id.et);
        llRights = findViewById(R.id.ll_rights);
        tvRight = findViewById(R.id.tv_rights);
    }

    private void setupViews() {
        // The presenter supplies the initial country through setCountry.
        mLinkAccountPresenter.initCountryInfo();
        tvCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengHelper.event(LinkedAccountActivity.this, "login_country");
                // Request code 1 comes back through onActivityResult, which hands it to the
                // presenter first.
                UrlRouter.execute(UrlRouter.makeBuilder(LinkedAccountActivity.this, "country_list").setRequestCode(1));
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // isLinked records only empty/non-empty transitions, so alpha and role reset run
                // once per transition. For example, typing "a" into an empty field sets alpha 1.0;
                // deleting it sets 0.4 and, if memberRole was 2, resets it to 0 with no custom
                // role.
                String account = et.getText().toString();
                if (!TextUtils.isEmpty(account)) {
                    if (!isLinked) {
                        isLinked = true;
                        if(llRights != null){
                            llRights.setAlpha(1.0f);
                        }
                    }
                } else {
                    if (isLinked) {
                        isLinked = false;
                        if(llRights != null){
                            llRights.setAlpha(0.4f);
                        }
                        // Clearing the account while a non-zero role is selected resets the role to
                        // 0 and refreshes the role label.
                        if (memberRole != 0) {
                            memberRole = 0;
                            customRole = null;
                            updateAccordingRole();
                        }
                    }
                }
                // The save action's state follows the current text on every edit, separately from
                // the transition logic above.
                if (TextUtils.isEmpty(account)) {
                    actionViewDisable();
                } else {
                    mActionView.setEnabled(true);
                    mActionView.setTextColor(ContextCompat.getColor(LinkedAccountActivity.this, R.color.family_themed_primary_color));
                }
            }
        });
        // Initial state: the label shows the intent's role, and alpha 0.4 matches isLinked being
        // false.
        updateAccordingRole();
        updateAvailableRoom(0);
        updateAvailableScene(0);
        llRights.setAlpha(0.4f);
        llRights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when an account is entered, a home id was given, and the
                // editor's role is known; the choice returns through onRoleSelected.
                if (!isLinked) {
                    return;
                }
                //获取成员信息，如果没有获取到，则不弹框
                if (homeId == 0L || editorRole == -999) {
                    return;
                }
                mLinkAccountPresenter.showRightSettingDialog(LinkedAccountActivity.this, editorRole, memberRole, getCustomRoleId(), homeRoleList);
            }
        });
    }

    /**
     * Null means a built-in role, identified only by memberRole.
     */
    private Long getCustomRoleId() {
        if (customRole != null) {
            return customRole.getRoleId();
        }
        return null;
    }

    @Override
    protected IFooterManager getFooterManager(Context activity, String cancel, String confirm) {
        return null;
    }

    @Override
    public void updateAvailableScene(int count) {
    }

    @Override
    public void updateAvailableRoom(int count) {
    }

    private void updateAccordingRole() {
        // The label depends on both the numeric role and the custom role object.
        tvRight.setText(FamilyRightUtils.getMemberTypeNameRes(this,memberRole,customRole));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base class handles it.
        mLinkAccountPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCountry(String mCountryName, String mCountryCode, boolean isInit) {
        // Shown as name, "+", code; for example, "Canada" and "1" give "Canada+1".
        tvCountry.setText(mCountryName + "+" + mCountryCode);
    }

    @Override
    public void linkAccountSuc(String account) {
        Intent intent = new Intent();
        intent.putExtra(KEY_ACCOUNT, account);
        // isAdmin is derived from the numeric role: role 0 gives false, and role 1 or 2 gives
        // true.
        intent.putExtra("isAdmin", memberRole >= 1);
        intent.putExtra(KEY_MEMBER_ROLE, memberRole);
        // Counts come from the base class selections and fall back to 0 when those collections are
        // null.
        intent.putExtra("roomCount", selectedRooms != null ? selectedRooms.size() : 0);
        intent.putExtra("sceneCount", selectedRuleIds != null ? selectedRuleIds.size() : 0);
        intent.putExtra(KEY_CUSTOM_ROLE_JSON, JSON.toJSONString(customRole));
        // When opened from an RN page, a panelAction is also routed with the member id and account
        // before the normal result is set.
        if (fromRn) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "linkMember");
            bundle.putLong("memberId", memberId);
            bundle.putString("account", account);
            bundle.putBoolean("isAdmin", memberRole >= 1);
            UrlRouter.execute(UrlRouter.makeBuilder(this,"panelAction",bundle));
        }
        // The result is set before leaving the screen so the caller receives it.
        setResult(RESULT_LINK_ACCOUNT, intent);
        ActivityUtils.back(this);
    }

    @Override
    public void linkAccountFail(String error, String errorCode) {
        // Three outcomes by error code. An unsupported-version user gets a one-button notice whose
        // listener does nothing. An account in another country or region gets a dialog that can
        // lead to contactWhenFail. Every other code gets the generic network error tip.
        if (TextUtils.equals(errorCode, "CAN_NOT_ADD_NOT_SMART_HOME_VERSION_USER")) {
            //不能添加非智能家居版本的用户
            FamilyDialogUtils.showConfirmDialog(this, null,
                    error,
                    getString(R.string.thing_alert_confirm),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {

                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        } else if (TextUtils.equals(errorCode, "USER_DIFFIENT_COUNTRY_URL")) {
            //账号属于其他国家/地区，联系客服处理
            FamilyDialogUtils.showConfirmAndCancelDialog(this, error, null,
                    getString(R.string.contact),
                    getString(R.string.got_it),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            contactWhenFail();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        } else {
            NetworkErrorHandler.showErrorTip(this, errorCode, error);
        }
    }


    private void contactWhenFail() {
        // Without a family name, the request continues asynchronously in onGetFamilyName. With
        // one, the help message uses the account from the incoming intent ("" if absent) rather
        // than the text field.
        if (TextUtils.isEmpty(familyName)) {
            //需要获取family name
            mLinkAccountPresenter.requestFamilyName(homeId);
        } else {
            String account = getIntent().getStringExtra(KEY_ACCOUNT);
            account = account == null ? "" : account;
            String hdMsg = String.format(getString(R.string.not_share_family_to_user), familyName, account);
            UrlRouter.execute(UrlRouter.makeBuilder(this, "helpCenter").putString("key", "categorie")
                    .putString("hdMsg", hdMsg));
        }
    }

    @Override
    public void onGetFamilyName(String familyName) {
        // The help message here uses the current field text. The parameter shadows the field,
        // which stays empty, so each later contact tap fetches the name again.
        String account = et.getText().toString();
        String hdMsg = String.format(getString(R.string.not_share_family_to_user), familyName, account);
        UrlRouter.execute(UrlRouter.makeBuilder(this, "helpCenter").putString("key", "categorie")
                .putString("hdMsg", hdMsg));
    }

    @Override
    public void onGetEditorInfo(MemberBean memberBean) {
        // Once this is set, the rights row click can open the role dialog.
        editorRole = memberBean.getRole();
    }

    @Override
    public void loadStart() {
        // Shown and hidden by the presenter around its requests.
        ProgressUtil.showLoading(this, "");
    }

    @Override
    public void loadFinish() {
        ProgressUtil.hideLoading();
    }

    private void actionViewDisable() {
        // Disabling pairs with the disabled color so the look matches the enabled state set in
        // afterTextChanged.
        mActionView.setEnabled(false);
        mActionView.setTextColor(ContextCompat.getColor(this, R.color.family_themed_btn_disable_color));
    }

    @Override
    protected void onRoleSelected(ThingCommonDialog customDialog, int role, CustomRole customRole) {
        // Stores both parts of the choice, refreshes the label from them, and closes the dialog
        // that reported it.
        memberRole = role;
        this.customRole = customRole;
        updateAccordingRole();
        customDialog.dismiss();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
