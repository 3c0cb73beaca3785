/*
 * Shows a user's earlier evaluation of a device: the star score, its description, the chosen
 * labels and the recommend choice, under a title holding the device name. onCreate binds the
 * views, then builds a LastEvaluationPresenter from the launching intent and asks it to show the
 * last evaluation. showChoose, the ILastEvaluationView method the presenter is handed as this,
 * fills the views, or closes the page when either bean is null. The close icon, the sp_empty view,
 * the back key, the update link and missing data all end in the overridden finish, so the same
 * exit transition is applied.
 */
package com.calverex.evaluation.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.calverex.evaluation.R;
import com.calverex.evaluation.presenter.LastEvaluationPresenter;
import com.calverex.evaluation.view.FiveStarView;
import com.calverex.evaluation.view.ILastEvaluationView;
import com.calverex.smart.device.evaluation.bean.LabelsBean;
import com.calverex.smart.device.evaluation.bean.UserEvaluationBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.List;

/**
 * Revisit evaluation
 *
 */
public class LastEvaluationActivity extends BaseActivity implements ILastEvaluationView {
    private FiveStarView fiveStarView;
    private FlexboxLayout flChoose;
    private TextView tvUpdate;
    private SimpleDraweeView deviceIcon;
    private TextView tvLastEvaluationTitle;
    private TextView tvLevelDesc;
    private ImageView ivSupport;
    private TextView tvSupport;
    /**
     * Created in initPresenter after init, so the update click listener set in init reads it only
     * once the page is showing.
     */
    private LastEvaluationPresenter presenter;

    @Override
    protected String getPageName() {
        return LastEvaluationActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_activity_last_evaluation);
        // Views are bound before the presenter is created so anything showLastEvaluation triggers
        // on them finds them set; the status bar is styled last.
        init();
        initPresenter();
        initStatusBar();
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        // On Android 8 (API 26) the orientation is left unspecified instead of using the default one
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            // False reports that the default orientation is not used on this API level; every
            // other level returns true.
            return false;
        } else {
            return true;
        }
    }

    private void initStatusBar() {
        Window window = getWindow();
        // Translucent status is cleared and the layout extends under the status bar with stable
        // insets, so the content sits behind the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect; the
        // color is then made transparent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    private void init() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The sp_empty view closes the page just like the close icon.
        findViewById(R.id.sp_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fiveStarView = (FiveStarView) findViewById(R.id.five_star_view);
        // Disabled, since this page only shows the score set later in showChoose.
        fiveStarView.setEnable(false);
        deviceIcon = (SimpleDraweeView) findViewById(R.id.sdv_device);
        flChoose = (FlexboxLayout) findViewById(R.id.fl_choose);
        tvLastEvaluationTitle = (TextView) findViewById(R.id.tv_last_evaluation_title);
        tvLevelDesc = (TextView) findViewById(R.id.tv_level_desc);
        ivSupport = (ImageView) findViewById(R.id.iv_is_support);
        tvSupport = (TextView) findViewById(R.id.tv_is_support);
        tvUpdate = (TextView) findViewById(R.id.tv_update);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // update is called before finish, so the presenter acts while this activity is
                // still alive.
                presenter.update();
                finish();
            }
        });
    }

    private void initPresenter() {
        presenter = new LastEvaluationPresenter(this, this, getIntent());
        presenter.showLastEvaluation();
    }

    @Override
    public void showChoose(DeviceBean deviceBean, UserEvaluationBean userEvaluationBean) {
        // With either bean missing nothing can be shown, so the page closes at once.
        if (deviceBean == null || userEvaluationBean == null) {
            finish();
            return;
        }
        List<LabelsBean> labelsBeans = userEvaluationBean.getLabels();
        // No labels hides the label area entirely; otherwise one inflated TextView per label is
        // added, in list order.
        if (labelsBeans == null || labelsBeans.size() == 0) {
            flChoose.setVisibility(View.GONE);
        } else {
            for (LabelsBean labelsBean : labelsBeans) {
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.evaluation_last_item, flChoose, false);
                // The background follows the theme: if the theme's B6 color counts as dark,
                // color_0DFFFFFF is used, else color_0D000000.
                if (ThingTheme.INSTANCE.isDarkColor(ThingTheme.INSTANCE.getB6())) {
                    textView.setBackgroundColor(getResources().getColor(R.color.color_0DFFFFFF));
                } else {
                    textView.setBackgroundColor(getResources().getColor(R.color.color_0D000000));
                }
                textView.setText(labelsBean.getLabel());
                flChoose.addView(textView);
            }
        }

        // The icon is loaded only when a URL is present; otherwise the drawee keeps what its
        // layout set.
        if (!TextUtils.isEmpty(deviceBean.getIconUrl())) {
            Uri uri = Uri.parse(deviceBean.getIconUrl());
            deviceIcon.setImageURI(uri);
        }

        // The device name fills the format placeholder of the done-title string.
        tvLastEvaluationTitle.setText(String.format(getResources().getString(R.string.thing_device_detail_evaluation_done_title), deviceBean.getName()));
        fiveStarView.setLikeLevel(userEvaluationBean.getScore());
        tvLevelDesc.setText(userEvaluationBean.getScoreDesc());
        // Recommend 1 shows the not-recommended text with the unlike icon and 2 the recommended
        // text with the like icon, both tinted the same; any other value leaves these views as the
        // layout set them.
        if (userEvaluationBean.getRecommend() == 1) {
            tvSupport.setText(getResources().getText(R.string.thing_device_detail_evaluation_recommend_no_title));
            ivSupport.setImageResource(R.drawable.thing_device_detail_unlike_selected);
            ivSupport.setColorFilter(getResources().getColor(R.color.color_FFBD28));
        } else if (userEvaluationBean.getRecommend() == 2) {
            tvSupport.setText(getResources().getText(R.string.thing_device_detail_evaluation_recommend_yes_title));
            ivSupport.setImageResource(R.drawable.thing_device_detail_like_selected);
            ivSupport.setColorFilter(getResources().getColor(R.color.color_FFBD28));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to finish so the custom exit transition also applies, and returning true
        // stops further handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter once the base teardown has run.
        presenter.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish, the point where Android takes a pending transition for
        // the closing activity.
        ActivityUtils.overridePendingTransition(this, 4);
    }
}
