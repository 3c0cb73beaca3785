/*
 * Collects a phone number and country for a new share recipient and hands the sharing itself to
 * AddNewPersonSharePresenter, which it creates with itself as the view. The intent supplies one of
 * two kinds of target: a device id list with a gateway id, or a group id. It also supplies a share
 * type that decides which presenter call the toolbar commit button makes. The presenter fills the
 * screen through setCountry and setMobile and reads the entered number through getMobile. The
 * commit button stays disabled and dimmed until the phone field holds any text, and activity
 * results and teardown are forwarded to the presenter.
 */
package com.calverex.smart.sharedevice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.presenter.AddNewPersonSharePresenter;
import com.calverex.smart.sharedevice.utils.KeyboardStateObserver;
import com.calverex.smart.sharedevice.utils.StringUtils;
import com.calverex.smart.sharedevice.view.IAddNewPersonShareView;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

public class AddNewPersonShareActivity extends BaseActivity implements IAddNewPersonShareView {
    private static final String TAG = "AddNewPersonShareActivity";
    public static final String DEVICES_LIST_TO_SHARE = "devices list to share";
    /**
     * Share-type values matched against the ADD_SHARE_USER_TYPE extra; any other value, including
     * the default -1, leaves the commit button doing nothing.
     */
    public static final int ADD_DEV_SHARE_USER_TYPE = 65537;
    public static final int ADD_GROUP_SHARE_USER_TYPE = 65538;
    public static final String ADD_SHARE_DEVICE_GW_ID = "add share device gw id";
    public static final String GROUP_TO_SHARE = "groups list to share";
    public static final String ADD_SHARE_USER_TYPE = "add share user type";

    private ArrayList<String> devsIdList;
    private String mGwId;
    private long mGroupId;
    private int userShareType;
    private Menu mMenu;

    TextView mCountryName;
    EditText mPhone;

    private TextView mGatewayNameView;
    private TextView mHomeNameView;
    private RelativeLayout mRlGateway;
    private SimpleDraweeView mGatewayIconView;
    private TextView mSelectedTipView;
    private AddNewPersonSharePresenter mPresenter;

    /**
     * One listener serves both the contacts icon and the country label, told apart by view id, and
     * each branch only delegates to the presenter.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.query_contacts) {
                mPresenter.gotoPickContact();
            } else if (v.getId() == R.id.country_name) {
                mPresenter.selectCountry();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_activity_add_new_person_share);

        // Order matters: initView dims the commit item, so the toolbar menu from initMenu must
        // exist first; initData hides views found in initView; getCountry runs only once both the
        // presenter and the country label exist.
        initToolbar();
        initMenu();
        initView();
        initPresenter();
        initData();
        mPresenter.getCountry();
    }

    private void initPresenter() {
        mPresenter = new AddNewPersonSharePresenter(this, this);
    }

    private void initData() {
        Intent intent = getIntent();
        devsIdList = intent.getStringArrayListExtra(DEVICES_LIST_TO_SHARE);
        mGwId = intent.getStringExtra(ADD_SHARE_DEVICE_GW_ID);
        // Missing extras fall back to -1 for both the group id and the share type.
        mGroupId = intent.getLongExtra(GROUP_TO_SHARE, -1L);
        userShareType = intent.getIntExtra(ADD_SHARE_USER_TYPE, -1);
        // The gateway row and the selection tip are hidden whichever share type arrived.
        mRlGateway.setVisibility(View.GONE);
        mSelectedTipView.setVisibility(View.GONE);
    }

    private void initView() {
        mCountryName = findViewById(R.id.country_name);
        mCountryName.setOnClickListener(mOnClickListener);
        mPhone = findViewById(R.id.phone);

        ImageView mQueryContacts = findViewById(R.id.query_contacts);
        mQueryContacts.setOnClickListener(mOnClickListener);
        mRlGateway = findViewById(R.id.rl_gateway);
        mGatewayIconView = findViewById(R.id.iv_device);
        mGatewayNameView = findViewById(R.id.tv_device_name);
        mHomeNameView = findViewById(R.id.tv_device_position);
        mSelectedTipView = findViewById(R.id.tv_select_tips);

        mPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so pasting or clearing the number enables or disables the
                // commit button at once.
                notifyDoneTextColor(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts disabled because the phone field is empty when the screen opens.
        initMenuItemTitleColor(false);
    }

    private void initMenu() {
        setTitle(getString(R.string.new_share));

        setMenu(R.menu.sharedevice_toolbar_stencil_config, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // userShareType is read when the item is tapped, not when the listener is
                // registered, so the value set later in initData is the one used.
                if (userShareType == ADD_DEV_SHARE_USER_TYPE) {
                    mPresenter.addDevsToMember(devsIdList, mGwId);
                } else if (userShareType == ADD_GROUP_SHARE_USER_TYPE) {
                    mPresenter.addGroupToMember(mGroupId);
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        // Paints the commit title in the active theme color; initView then overrides this through
        // initMenuItemTitleColor(false), so the screen opens dimmed.
        mMenu = mToolBar.getMenu();
        MenuItem menuItem = mMenu.findItem(R.id.action_commit);
        SpannableString spannableString = new SpannableString(menuItem.getTitle());
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.thing_theme_color_m1)), 0, spannableString.length(), 0);
        menuItem.setTitle(spannableString);
        setDisplayHomeAsUpEnabled();
    }

    public void notifyDoneTextColor(String signature) {
        // Any non-empty text counts as ready, e.g. "1" enables the button while "" disables it;
        // the number is not validated here.
        initMenuItemTitleColor(!TextUtils.isEmpty(signature));
    }

    private void initMenuItemTitleColor(boolean isReady) {
        // If the toolbar or its menu is not set up yet, the call does nothing.
        if (mToolBar == null || mToolBar.getMenu() == null) return;

        // Takes the first menu item by position rather than by id.
        MenuItem menuItem = mToolBar.getMenu().getItem(0);
        if (menuItem == null) return;

        int colorId = isReady ? R.color.thing_theme_color_m1 : R.color.thing_theme_color_m1_1;

        CharSequence menuTitle = menuItem.getTitle();
        SpannableString msp = new SpannableString(menuTitle);
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(colorId)),
                0, menuTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Enabled state and color change together, so a dimmed title is also a disabled one.
        menuItem.setEnabled(isReady);
        menuItem.setTitle(msp);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void setCountry(String name, String code) {
        mCountryName.setText(String.format("%s", name));
    }

    @Override
    public void setMobile(String mobile) {
        mPhone.setText(mobile);
    }

    @Override
    public String getMobile() {
        // The raw field text goes through StringUtils.replace before the presenter receives it.
        return StringUtils.replace(mPhone.getText().toString());
    }

    @Override
    public String getFirstDeviceId() {
        // A null or empty list yields an empty string instead of throwing.
        if (devsIdList == null || devsIdList.size() == 0) {
            return "";
        }
        return devsIdList.get(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded after the base class sees it, leaving the presenter to pick
        // out the request codes it cares about.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any soft keyboard still shown for this activity, then lets the presenter release
        // its resources.
        KeyboardStateObserver.hideSoftKeyboard(this);
        mPresenter.onDestroy();
    }
}
