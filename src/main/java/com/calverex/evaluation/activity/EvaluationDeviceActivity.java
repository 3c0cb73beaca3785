/*
 * Dialog-style page where the user rates a device with stars, a recommend or not-recommend choice
 * and selectable labels, then commits. It is the view half of a presenter pair: every click and
 * selection goes to EvaluationDevicePresenter. The presenter calls back through the
 * IEvaluationDeviceView methods to set the stars, labels, recommend tints, level text and commit
 * state, or to close the page. onCreate builds the views before creating the presenter, because
 * the presenter is asked to show the last evaluation right away. Every close goes through finish,
 * so the same exit transition applies.
 */
package com.calverex.evaluation.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calverex.evaluation.R;
import com.calverex.evaluation.adapter.EvaluationChooseAdapter;
import com.calverex.evaluation.presenter.EvaluationDevicePresenter;
import com.calverex.evaluation.utils.GridSpaceDecoration;
import com.calverex.evaluation.view.FiveStarView;
import com.calverex.evaluation.view.IEvaluationDeviceView;
import com.calverex.evaluation.view.MaxHeightRecyclerView;
import com.calverex.smart.device.evaluation.bean.EvaluationLabelBean;
import com.calverex.smart.device.evaluation.bean.LabelsBean;
import com.calverex.smart.device.evaluation.bean.UserEvaluationBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.DensityUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.ActivityUtils;
import com.calverex.stencil.utils.PadUtil;

import java.util.ArrayList;
import java.util.List;

public class EvaluationDeviceActivity extends BaseActivity implements IEvaluationDeviceView {

    private TextView tvDialogTitle;

    private TextView tvLevelDesc;

    /**
     * Content block below the stars; its height is driven frame by frame in startExpandAnimation
     * or set directly in showLastEvaluation.
     */
    private ViewGroup rlContent;

    private FiveStarView fiveStarView;

    private ViewGroup llChooseTitle;

    private ViewGroup llRecommendTitle;

    private ImageView ivLike;

    private ImageView ivNoLike;

    private ViewGroup llLike;

    private ViewGroup llNoLike;

    private TextView tvCommit;

    private TextView tvToEvalution;

    private MaxHeightRecyclerView maxHeightRecyclerView;

    /**
     * Adapter for the two-column label grid, created in initView and fed by showLastEvaluation and
     * setLastLabels.
     */
    EvaluationChooseAdapter adapter;

    private EvaluationDevicePresenter presenter;

    @Override
    protected String getPageName() {
        return EvaluationDeviceActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_activity_evaluation_device);
        // initView must run before initPresenter, so that the adapter, star view and text views
        // exist when the presenter starts showing the last evaluation.
        initView();
        initPresenter();
        initStatusBar();

        // On pads the window takes the width and height from getPadPopupSizeSpec (entries 0 and 1)
        // and is centred, so it shows as a popup rather than full screen.
        if (PadUtil.isPad()) {
            int[] sizeSpec = PadUtil.getPadPopupSizeSpec(this);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = sizeSpec[0];
            params.height = sizeSpec[1];
            params.gravity = Gravity.CENTER;
            getWindow().setAttributes(params);
        }
    }

    private void initStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Layout-fullscreen with stable lets content extend under the status bar, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect, which
        // leaves a transparent bar over the page.
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        // On API 26 leave the screen orientation unspecified
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            // On API 26 the method requests the orientation itself as a side effect before
            // reporting false; every other version returns true without touching it.
            return false;
        }
        return true;
    }

    private void initPresenter() {
        presenter = new EvaluationDevicePresenter(this, this, getIntent());
        presenter.showLastEvaluation();
    }

    private void initView() {
        tvToEvalution = findViewById(R.id.tv_to_evaluation_title);

        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        View emptyView = findViewById(R.id.sp_empty);
        // The empty spacer may be absent from the layout, so it is null-checked; when present, a
        // tap on it closes the page like the close icon.
        if (null != emptyView) {
            emptyView.setOnClickListener(v -> finish());
        }
        tvDialogTitle = findViewById(R.id.tv_dialog_title);
        tvLevelDesc = findViewById(R.id.tv_level_desc);

        rlContent = findViewById(R.id.rl_evaluation_content);
        fiveStarView = findViewById(R.id.five_star_view);
        llChooseTitle = findViewById(R.id.ll_choose_title);
        llRecommendTitle = findViewById(R.id.ll_recommend_title);
        ivLike = findViewById(R.id.iv_like);
        ivNoLike = findViewById(R.id.iv_like_no);
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recommend is sent as 1 and not-recommend as 2, the same two values that
                // refreshRecommendedView checks.
                presenter.clickLike(1);
            }
        });
        ivNoLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickLike(2);
            }
        });
        llLike = findViewById(R.id.ll_recommend);
        llNoLike = findViewById(R.id.ll_no_recommend);
        tvCommit = findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.commit();
            }
        });


        fiveStarView.setFiveStarListener(new FiveStarView.FiveStarListener() {
            @Override
            public void onClickStar(int level) {
                presenter.selectStar(level);
            }
        });
        maxHeightRecyclerView = findViewById(R.id.rv_choose);
        adapter = new EvaluationChooseAdapter(this);
        // Each label selection change in the adapter hands the selected list to the presenter,
        // which holds the evaluation state.
        adapter.setListener(labelsBeans -> presenter.setSelectedLabels(labelsBeans));
        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        maxHeightRecyclerView.setLayoutManager(gridLayoutManager);
        maxHeightRecyclerView.addItemDecoration(new GridSpaceDecoration(0, DensityUtil.dip2px(this, 20), false));
        maxHeightRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here so it runs through the overridden finish and its exit
            // transition instead of the default back handling.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set after super.finish, so back, the close icon, the spacer and
        // finishWindow all leave with the same animation.
        ActivityUtils.overridePendingTransition(EvaluationDeviceActivity.this, 4);
    }

    public void startExpandAnimation() {
        // The block is measured for its full height first, then collapsed to 1 px before being
        // made visible, so it starts almost closed instead of popping in at full size.
        rlContent.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = rlContent.getMeasuredHeight();
        rlContent.getLayoutParams().height = 1;
        rlContent.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly with interpolatedTime; a 300 px target, for example, is
                // 150 px halfway. On the last frame it switches to WRAP_CONTENT so later content
                // changes can resize the block.
                rlContent.getLayoutParams().height = interpolatedTime == 1
                    ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : (int) (targetHeight * interpolatedTime);
                rlContent.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation system that this animation changes the view's
                // bounds, since the height is rewritten on every frame.
                return true;
            }
        };
        a.setDuration(400);
        rlContent.startAnimation(a);
    }

    @Override
    public void showEvaluationStepOne() {

    }

    @Override
    public void refreshRecommendedView(UserEvaluationBean currentEvaluation) {
        // Each branch tints both icons with SRC_IN, so a tint left by an earlier state is always
        // replaced. A value of 1 gives ivNoLike the FFBD28 colour and ivLike the theme colour, 2
        // swaps them, and any other value gives both the theme colour.
        if (currentEvaluation.getRecommend() == 1) {
            ivNoLike.setColorFilter(getResources().getColor(R.color.color_FFBD28), PorterDuff.Mode.SRC_IN);
            ivLike.setColorFilter(getResources().getColor(R.color.thing_theme_color_b4_n7), PorterDuff.Mode.SRC_IN);
        } else if (currentEvaluation.getRecommend() == 2) {
            ivLike.setColorFilter(getResources().getColor(R.color.color_FFBD28), PorterDuff.Mode.SRC_IN);
            ivNoLike.setColorFilter(getResources().getColor(R.color.thing_theme_color_b4_n7), PorterDuff.Mode.SRC_IN);
        } else {
            ivLike.setColorFilter(getResources().getColor(R.color.thing_theme_color_b4_n7), PorterDuff.Mode.SRC_IN);
            ivNoLike.setColorFilter(getResources().getColor(R.color.thing_theme_color_b4_n7), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void showScore(int score) {
        fiveStarView.setLikeLevel(score);
    }

    @Override
    public void showLastEvaluation(UserEvaluationBean lastUserEvaluationBean, EvaluationLabelBean evaluationLabelBeans, boolean isExpandAnimation) {
        fiveStarView.setLikeLevel(lastUserEvaluationBean.getScore());
        // A null label bean clears the grid with an empty list instead of leaving labels from an
        // earlier load.
        if (evaluationLabelBeans == null) {
            adapter.setData(new ArrayList<>());
        } else {
            adapter.setData(evaluationLabelBeans.getLabels());
        }

        // With the prompt title hidden, the commit button is re-anchored below the content block
        // with margins of 24, 25, 24 and 15 dp (left, top, right, bottom).
        tvToEvalution.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tvCommit.getLayoutParams();
        layoutParams.setMargins(DensityUtil.dip2px(this, 24), DensityUtil.dip2px(this, 25), DensityUtil.dip2px(this, 24), DensityUtil.dip2px(this, 15));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_evaluation_content);
        tvCommit.setLayoutParams(layoutParams);

        if (isExpandAnimation) {
            startExpandAnimation();
        } else {
            // Without animation the block gets its measured height as a fixed value, unlike the
            // animated path, which ends on WRAP_CONTENT.
            rlContent.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final int targetHeight = rlContent.getMeasuredHeight();
            rlContent.getLayoutParams().height = targetHeight;
            rlContent.requestLayout();
            rlContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLastLabels(List<LabelsBean> labelsBeans) {
        adapter.setSelectedLabelsBean(labelsBeans);
    }

    @Override
    public void setCommitEnable(boolean isFill) {
        // The presenter decides whether enough has been filled in; the button only mirrors that
        // flag.
        tvCommit.setEnabled(isFill);
    }

    @Override
    public void finishWindow() {
        finish();
    }

    @Override
    public void showTitle(DeviceBean deviceBean) {
    }

    @Override
    public void showLevelDesc(String levelDesc) {
        if (TextUtils.isEmpty(levelDesc)) {
            // INVISIBLE rather than GONE keeps the text's space, so the layout does not shift when
            // a description appears or disappears.
            tvLevelDesc.setVisibility(View.INVISIBLE);
        } else {
            tvLevelDesc.setText(levelDesc);
            tvLevelDesc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown has run.
        presenter.onDestroy();
    }
}
