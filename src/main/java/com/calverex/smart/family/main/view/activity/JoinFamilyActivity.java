/*
 * Lets the user type an invite code and enables the confirm button only while
 * InviteCodeFormatHelper.formatCorrect accepts the text. On confirm it sends the formatted code
 * through JoinFamilyViewMode. The view model's result drives onJoinFamilyComplete. On success it
 * returns RESULT_UPDATE, which FamilyManageActivity answers by reloading its list, and closes the
 * screen. On failure with a message it shows a dialog and logs a stat event with the reason.
 */
package com.calverex.smart.family.main.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.calverex.smart.family.base.utils.ThemeAdaptUtils;
import com.calverex.smart.family.bean.JoinFamilyResultBean;
import com.calverex.smart.family.main.model.JoinFamilyViewMode;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.share.InviteCodeFormatHelper;
import com.calverex.smart.family.utils.StatUtil;
import com.calverex.smart.family.utils.ViewModeFactoryUtil;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.ViewUtil;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.HashMap;

public class JoinFamilyActivity extends BaseActivity implements TextWatcher {

    private static final String TAG = "JoinFamilyActivity";

    JoinFamilyViewMode mViewMode;

    private EditText mEdt_Invite_Code;

    private Button mBtn_Confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_family);
        initToolbar();
        initView();
        hideTitleBarLine();
        // Runs after initToolbar, so getToolBar has a toolbar to color.
        getToolBar().setBackgroundColor(getResources().getColor(R.color.thing_theme_color_b1));
    }

    @Override
    public void initSystemBarColor() {
        int bgColor = ContextCompat.getColor(this, R.color.thing_theme_color_b1);
        boolean useDarkTextColor = ThingTheme.INSTANCE.isDarkColor(bgColor);
        CommonUtil.initSystemBarColor(this, bgColor, true, !useDarkTextColor);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initView() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_join_new_family);
        hideTitleBarLine();

        mEdt_Invite_Code = (EditText) findViewById(R.id.edt_invite_code);
        mBtn_Confirm = findViewById(R.id.iv_invite_confirm);
        // The theme-adapted selector draws the button's enabled and disabled looks, which
        // updateConfirmButton switches between.
        mBtn_Confirm.setBackground(ThemeAdaptUtils.createJoinButtonSelector(JoinFamilyActivity.this));

        mEdt_Invite_Code.addTextChangedListener(this);

        ViewUtil.preventRepeatedClick(mBtn_Confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinFamily();
            }
        });

        // The observer is registered with this activity as lifecycle owner, so each join result
        // reaches onJoinFamilyComplete while the screen is alive.
        mViewMode = ViewModeFactoryUtil.obtainViewModel(this, JoinFamilyViewMode.class);
        mViewMode.getAddFamilyObserver().observe(this, new Observer<JoinFamilyResultBean>() {
            @Override
            public void onChanged(JoinFamilyResultBean joinFamilyResultBean) {
                onJoinFamilyComplete(joinFamilyResultBean);
            }
        });
    }

    private void joinFamily() {
        // The raw text is normalized by getFormattedInvitationCode before it is sent to the view
        // model.
        mViewMode.onJoinFamilyByCode(JoinFamilyActivity.this, InviteCodeFormatHelper.getFormattedInvitationCode(
                mEdt_Invite_Code.getText().toString()));
    }

    private void onJoinFamilyComplete(JoinFamilyResultBean joinFamilyResultBean) {
        if (joinFamilyResultBean.isSuccess()) {
            setResult(FamilyManageActivity.RESULT_UPDATE);
            ActivityUtils.back(this);
            StatUtil.setStatEvent("thing_4lh9xqtbggw0wlucuae7drpj4ceynq38");
        } else if (!TextUtils.isEmpty(joinFamilyResultBean.getErrorMsg())) {
            // The error text becomes the dialog title, there is no body, and only a "got it"
            // button is labelled.
            FamilyDialogUtils.showConfirmAndCancelDialog(JoinFamilyActivity.this, joinFamilyResultBean.getErrorMsg(),
                    null,
                    getResources().getString(R.string.got_it), null, false,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return false;
                        }
                    });

            HashMap<String, String> params = new HashMap<>();
            params.put("errorReason", joinFamilyResultBean.getErrorMsg());
            // Uses the same event id as a successful join, told apart only by the errorReason
            // parameter.
            StatUtil.setStatEvent("thing_4lh9xqtbggw0wlucuae7drpj4ceynq38", params);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-checks on every edit, so the button follows the current text.
        updateConfirmButton(s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateConfirmButton(CharSequence s) {
        // Null text or text that formatCorrect rejects disables the button.
        mBtn_Confirm.setEnabled(s != null && InviteCodeFormatHelper.formatCorrect(s.toString()));
    }
}
