/*
 * Shows a guide screen with three actions (create a family, skip the guide, or log out) and hands
 * each button press to a FamilyGuidePresenter. The presenter calls back through IFamilyGuideView:
 * showSkipTip opens the confirmation dialog and showExitText sets the logout label. The
 * "whenFamilyRemove" launch extra is read once in initData and passed to the presenter only when
 * the user confirms skipping. The back key does nothing on this screen.
 */
package com.calverex.smart.family.main.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.family.main.presenter.FamilyGuidePresenter;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.main.view.api.view.IFamilyGuideView;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.ViewUtil;
import com.calverex.stencil.base.activity.BaseActivity;

public class FamilyCreationGuideActivity extends BaseActivity
        implements IFamilyGuideView {

    public static final String TAG = FamilyCreationGuideActivity.class.getSimpleName();

    private TextView mExitTextView;

    private FamilyGuidePresenter mFamilyGuidePresenter;

    /**
     * Taken from the launch intent's "whenFamilyRemove" extra, or false when the extra is absent,
     * and passed unchanged to skipTheGuide.
     */
    private boolean whenFamilyRemove = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_creation_guide);
        // initView runs first, so the click listeners are built before mFamilyGuidePresenter is
        // assigned. They only read the field when clicked, and by then initData has already set
        // it.
        initView();
        initData();
    }

    private void initView() {
        mExitTextView = findViewById(R.id.family_guide_logout);
        //创建家庭按钮
        ViewUtil.preventRepeatedClick(findViewById(R.id.family_guide_create_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFamilyGuidePresenter.toCreateFamily();
            }
        });

        //跳过引导
        ViewUtil.preventRepeatedClick(findViewById(R.id.family_guide_skip_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFamilyGuidePresenter.showTipBeforeSkip();
            }
        });

        ViewUtil.preventRepeatedClick(mExitTextView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFamilyGuidePresenter.logout();
            }
        });
    }

    private void initData() {
        whenFamilyRemove = getIntent().getBooleanExtra("whenFamilyRemove", false);
        L.d(TAG, "launch family guide  activity when family remove : " + whenFamilyRemove);
        mFamilyGuidePresenter = new FamilyGuidePresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void showSkipTip() {
        // Both callbacks return true. Confirm forwards the flag to skipTheGuide, and cancel only
        // closes the dialog.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.thing_family_guide_skip_tip),
                getString(R.string.got_it), "", false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object obj) {
                        mFamilyGuidePresenter.skipTheGuide(whenFamilyRemove);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        return true;
                    }
                });
    }

    @Override
    public void showExitText(String text) {
        mExitTextView.setText(text);
    }

    @Override
    protected void onDestroy() {
        // Guards against a presenter that was never created, so a partly failed onCreate does not
        // crash here.
        if (mFamilyGuidePresenter != null) {
            mFamilyGuidePresenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Back presses are discarded on purpose, so the user cannot leave the guide with the back key.
     */
    @Override
    public void onBackPressed() {
        // Disable back action
    }
}
