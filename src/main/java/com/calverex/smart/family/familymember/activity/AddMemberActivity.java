/*
 * Screen for inviting a new family member. The user enters a name and an account, picks a country
 * and a role, then saves. Text watchers push the trimmed name and account into AddMemberPresenter,
 * which holds the form data and reports back through IAddMemberView with the country, account,
 * progress and add result. The role row opens the picker inherited from BaseRightSettingActivity,
 * fed with the list that InviteMemberRoleViewModel loads for the home, and each pick comes back
 * through onRoleSelected. Save starts disabled and is switched on or off as the trimmed name
 * becomes non-empty or empty; a successful add closes the screen.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.base.share.InviteMemberRoleViewModel;
import com.calverex.smart.family.base.utils.FamilyRightUtils;
import com.calverex.smart.family.bean.CustomRole;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.familymember.presenter.AddMemberPresenter;
import com.calverex.smart.family.familymember.view.IAddMemberView;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.dialog.IFooterManager;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.stencil.utils.ActivityUtils;

public class AddMemberActivity extends BaseRightSettingActivity implements View.OnClickListener, IAddMemberView {
    /**
     * Created in onCreate after initMenu has already run, so code that can run earlier, such as
     * the Save click handler, checks it for null.
     */
    AddMemberPresenter mPresenter;

    public static final String KEY_HOME_ID = "homeId";
    public static final String KEY_MEMBER_ID = "memberId";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_MEMBER_ROLE = "memberRole";
    public static final String KEY_FAMILY_NAME = "familyName";
    public static final String KEY_ROLE = "role";
    public static final String KEY_CUSTOM_ROLE_JSON = "customRoleJson";

    private TextView mActionView;
    private TextView tv_country_name;
    private TextView tv_addfamily_setRole;
    private View rl_pick_role;
    private EditText et_member_name;
    private EditText et_account;
    private View rl_pick_room;
    private View rl_pick_scene;
    private ImageView iv_pick_scene;
    private ImageView iv_pick_room;
    private TextView tv_pick_scene;
    private TextView tv_pick_room;

    /**
     * Loaded in onCreate for the presenter's home id and read when the role label is tapped.
     */
    private InviteMemberRoleViewModel inviteMemberRoleViewModel;

    public AddMemberActivity() {
        // Adapter type 0 is handed to FamilyRightAdapter when the base class builds the role
        // picker.
        super(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_add_member);
        initToolbar();
        // Builds the Save action before mPresenter exists, which is why its click handler guards
        // against null.
        initMenu();
        setDisplayHomeAsCancel();
        if (mToolBar != null) {
            // The toolbar's Cancel text goes through onBackPressed, so it gets the same exit
            // transition as the system back button.
            mToolBar.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        initView();

        // Created after initView because later steps in onCreate (onRoleSelected) touch both the
        // presenter and the bound views.
        mPresenter = new AddMemberPresenter(this, this, getIntent());

        inviteMemberRoleViewModel = new ViewModelProvider(this).get(InviteMemberRoleViewModel.class);
        inviteMemberRoleViewModel.setHomeId(mPresenter.getHomeId());
        // Starts the role list load after the home id from the presenter has been handed to the
        // view model.
        inviteMemberRoleViewModel.loadFamilyRoleList();
        // Shows the starting role with a null dialog, so nothing is dismissed; this call also
        // hides the room and scene rows.
        onRoleSelected(null, mPresenter.getMemberRole(), mPresenter.customRoleBean);

        // The role row starts at 40% opacity; onPickRoleViewAlpha is also a view callback, so
        // other values can be set later.
        onPickRoleViewAlpha(0.4f);
    }

    private void initView() {
        iv_pick_scene = findViewById(R.id.iv_pick_scene);
        iv_pick_room = findViewById(R.id.iv_pick_room);
        tv_pick_room = findViewById(R.id.tv_pick_room);
        tv_pick_scene = findViewById(R.id.tv_pick_scene);

        tv_addfamily_setRole = findViewById(R.id.tv_addfamily_setRole);
        tv_addfamily_setRole.setOnClickListener(this);

        tv_country_name = (TextView) findViewById(R.id.tv_country_name);
        tv_country_name.setOnClickListener(this);

        rl_pick_role = findViewById(R.id.rl_pick_role);
        et_member_name = (EditText) findViewById(R.id.et_member_name);
        rl_pick_room = findViewById(R.id.rl_pick_room);
        rl_pick_room.setOnClickListener(this);
        rl_pick_scene = findViewById(R.id.rl_pick_scene);
        rl_pick_scene.setOnClickListener(this);
        et_member_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that a name of only spaces, e.g. "   ", becomes "" and keeps Save
                // disabled.
                String name = s.toString().trim();
                mPresenter.setMemberName(name);
                onActionStateChange(name);
            }
        });


        et_account = findViewById(R.id.et_account);
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the presenter is updated; the account field has no effect on whether Save
                // is enabled.
                mPresenter.setAccount(s.toString().trim());
            }
        });
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.add_member);
        hideTitleBarLine();
        getToolBar().setBackgroundColor(getResources().getColor(R.color.thing_theme_color_b1));
    }


    @Override
    public void initSystemBarColor() {
        int color = ContextCompat.getColor(this,R.color.thing_theme_color_b1);

        boolean isDarkColor = ThingTheme.INSTANCE.isDarkColor(color);

        // The last argument is the negation of isDarkColor, so it is true only when the toolbar
        // colour is light.
        CommonUtil.initSystemBarColor(this, color, true, !isDarkColor);
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    private void initMenu() {
        mActionView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    // Sends the bean built from the current form plus selectedRooms and
                    // selectedRuleIds from the base class, which both start as null there.
                    mPresenter.addMember(mPresenter.generateMemberBean(), selectedRooms, selectedRuleIds);
                }
            }
        });
        mActionView.setText(getString(R.string.save));
        mActionView.setAllCaps(false);
        mActionView.setContentDescription(getString(R.string.auto_test_toolbar_menu));

        // Save stays disabled until the name watcher reports a non-empty name.
        actionViewEnable();
    }

    /**
     * Disables Save and greys its text; actionViewable is the reverse.
     */
    private void actionViewEnable() {

        mActionView.setEnabled(false);

        mActionView.setTextColor(ContextCompat.getColor(this,R.color.family_themed_btn_disable_color));
    }

    private void actionViewable() {
        mActionView.setEnabled(true);
        mActionView.setTextColor(ContextCompat.getColor(this,R.color.family_themed_primary_color));
    }

    /**
     * TextUtils.isEmpty treats null and "" alike; the name watcher passes the already trimmed
     * text.
     */
    public void onActionStateChange(String text) {
        if (TextUtils.isEmpty(text)) {
            actionViewEnable();
        } else {
            actionViewable();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base class does.
        if (null != mPresenter)
            mPresenter.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Exit transition 4 is also used when addMemberSuc closes the screen.
        ActivityUtils.overridePendingTransition(this, 4);
    }

    @Override
    public void setCountry(String countryName, String countryCode, boolean addCodeUrl) {
        // Only the country name is displayed; the code and flag are not used here.
        tv_country_name.setText(countryName);
    }

    @Override
    public void addMemberFail(String msg, String code) {
        // Codes are compared as exact strings; a null code matches neither and falls through to
        // the plain tip dialog.
        if (TextUtils.equals(code, "USER_DIFFIENT_COUNTRY_URL")) {
            // Confirming (the contact button) goes to contactWhenFail; cancelling just closes the
            // dialog and leaves the form as it was.
            FamilyDialogUtils.showConfirmAndCancelDialog(this, msg, null, getString(R.string.contact), getString(R.string.got_it), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    contactWhenFail();
                }

                @Override
                public void onCancelClick() {

                }
            });

        } else if(TextUtils.equals(code, "CAN_NOT_ADD_NOT_SMART_HOME_VERSION_USER")) {
            // Single-button notice whose callbacks do nothing, so the user stays on the form to
            // change the input.
            FamilyDialogUtils.showConfirmDialog(this, null, msg, getString(R.string.thing_alert_confirm), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    // do nothing
                }

                @Override
                public void onCancelClick() {
                    // do nothing
                }
            });
        } else {
            FamilyDialogUtils.simpleTipDialog(this, msg, null);
        }
    }

    private void contactWhenFail() {
        // If the family name is not known yet, it is requested, and the help-center message is
        // sent later from onGetFamilyName instead of here.
        String familyName = mPresenter.getFamilyName();
        if (TextUtils.isEmpty(familyName)) {
            mPresenter.requestFamilyName(mPresenter.getHomeId());
        } else {
            // The format string receives the family name first and the entered account second.
            String hdMsg = String.format(getString(R.string.not_share_family_to_user), familyName, mPresenter.getAccount());
            UrlRouter.execute(UrlRouter.makeBuilder(this, "helpCenter")
                    .putString("key", "categorie")
                    .putString("hdMsg", hdMsg));
        }
    }

    @Override
    public void addMemberSuc(MemberBean memberBean) {
        // For the RN flow, the new member is reported as a createFamilyMember panel action built
        // from the presenter's member bean, not the memberBean argument; in both cases the screen
        // then closes.
        if (mPresenter.isRN()) {
            MemberBean member = mPresenter.getMemberBean();
            Bundle bundle = new Bundle();
            bundle.putString("action", "createFamilyMember");
            bundle.putLong("homeId", member.getHomeId());
            bundle.putString("nickName", member.getMemberName());
            bundle.putBoolean("admin", member.isAdmin());
            bundle.putLong("memberId", member.getMemberId());
            bundle.putString("headPic", member.getHeadUrl());
            bundle.putString("account", member.getAccount());
            UrlRouter.execute(UrlRouter.makeBuilder(this, "panelAction", bundle));
        }
        ActivityUtils.back(this, 4);
    }

    @Override
    public void updateAccount(String usernumber) {
        // setText fires the account TextWatcher, so the presenter's account is updated from this
        // value as well.
        et_account.setText(usernumber);
    }

    @Override
    public void onGetFamilyName(String familyName) {
        // Same help-center message as the direct branch of contactWhenFail, sent once the
        // requested family name arrives.
        String hdMsg = String.format(getString(R.string.not_share_family_to_user), familyName, mPresenter.getAccount());
        UrlRouter.execute(UrlRouter.makeBuilder(this, "helpCenter")
                .putString("key", "categorie")
                .putString("hdMsg", hdMsg));
    }

    @Override
    public void onPickRoleViewAlpha(float alpha) {
        rl_pick_role.setAlpha(alpha);
    }

    @Override
    protected void onRoleSelected(ThingCommonDialog dialog, int role, CustomRole customRole) {
        // Stores the choice in the presenter, then shows its display name; runs once from onCreate
        // with a null dialog and again for each pick made in the base-class dialog.
        mPresenter.onRoleSelected(role, customRole);

        tv_addfamily_setRole.setText(FamilyRightUtils.getMemberTypeNameRes(this, role, customRole));

        if(dialog != null) {
            dialog.dismiss();
        }

        // Room and scene rows are hidden after every role change, including the initial one.
        rl_pick_room.setVisibility(View.GONE);
        rl_pick_scene.setVisibility(View.GONE);
    }

    @Override
    protected IFooterManager getFooterManager(Context activity, String cancelText, String confirmText) {
        // Returning null leaves the base dialog without Save/Cancel buttons, so tapping a role
        // applies it at once through onRoleSelected.
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_country_name) {
            mPresenter.selectCountry();
        } else if (v.getId() == R.id.tv_addfamily_setRole) {
            // Opens the picker with the role list the view model holds at the moment of the tap.
            mPresenter.onSettingRights(inviteMemberRoleViewModel.getHomeRoleList());
        }
    }

    @Override
    public void loadStart() {
        // Shows a loading indicator with an empty message; loadFinish hides it.
        ProgressUtil.showLoading(this,"");
    }

    @Override
    public void loadFinish() {
        ProgressUtil.hideLoading();
    }
}
