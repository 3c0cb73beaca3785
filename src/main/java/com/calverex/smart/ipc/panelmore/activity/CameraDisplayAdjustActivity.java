/*
 * Display-adjust page with up to three seek bars: brightness, contrast and sharpness. Each bar is
 * shown only if the presenter reports support. It then takes its range, initial value, step and
 * unit from the presenter and writes changes back through the presenter's matching setter. The
 * page forwards onDestroy to the presenter.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.uiview.view.CameraSeekBarWithTitleLayout;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraDisplayAdjustPresenter;
import com.calverex.smart.ipc.panelmore.view.ICameraLoadView;

public class CameraDisplayAdjustActivity extends BaseCameraActivity implements ICameraLoadView {

    private CameraDisplayAdjustPresenter mPresenter;

    /**
     * Each bar is hidden with GONE when its feature is unsupported.
     */
    private CameraSeekBarWithTitleLayout displayBrightLl;
    private CameraSeekBarWithTitleLayout displayContrastLl;
    private CameraSeekBarWithTitleLayout displaySharpnessLl;

    /**
     * Builds the launch intent with the device id under "extra_camera_uuid".
     */
    public static Intent gotoCameraDisplayAdjustActivity(String devId, Context activity) {
        Intent intent = new Intent(activity, CameraDisplayAdjustActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_display_adjust);
        initToolbar();
        // Views must be bound before initData configures them.
        initView();
        initData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_settings_display_adjust_title);
        setDisplayHomeAsUpEnabled(null);
    }

    private void initView() {
        displayBrightLl = findViewById(R.id.display_bright_Ll);
        displayContrastLl = findViewById(R.id.display_contrast_Ll);
        displaySharpnessLl = findViewById(R.id.display_sharpness_Ll);
    }

    private void initData() {
        mPresenter = new CameraDisplayAdjustPresenter(this, mDevId, this);

        // When brightness is unsupported this whole block is skipped and the bar is hidden.
        if (mPresenter.isSupportDisplayBright()) {

            displayBrightLl.setVisibility(View.VISIBLE);
            displayBrightLl.setTitle(getString(R.string.ipc_settings_display_brightness));
            displayBrightLl.setIcon(R.drawable.camera_display_bright_low, R.drawable.camera_display_bright_high);
            // Index 0 is passed as the lower limit and index 1 as the upper.
            int[] range = mPresenter.getDisplayBrightProgressRange();
            displayBrightLl.setProgressLimit(range[0], range[1]);

            int values = mPresenter.getDisplayBrightProgress();
            displayBrightLl.setProgress(values);

            displayBrightLl.setProgressStep(mPresenter.getDisplayBrightStep());

            // A null or empty unit falls back to "%", so a progress of 40 is shown as "40%".
            String unit = TextUtils.isEmpty(mPresenter.getDisplayBrightUnit()) ? "%" : mPresenter.getDisplayBrightUnit();
            String curValue = values + unit;
            displayBrightLl.setShowProgress(curValue);

            // Both callbacks refresh the label, but only onSeekProgressListener sends the value to
            // the presenter.
            displayBrightLl.setOnSeekProgressListener(new CameraSeekBarWithTitleLayout.SeekProgressListener() {
                @Override
                public void onSeekProgress(View v, int progress) {
                    String curValue = progress + unit;
                    displayBrightLl.setShowProgress(curValue);
                }

                @Override
                public void onSeekProgressListener(View v, int progress) {
                    String curValue = progress + unit;
                    displayBrightLl.setShowProgress(curValue);
                    // This is the single point where a brightness change reaches the device side.
                    mPresenter.setDisplayBrightProgress(progress);
                }
            });
        } else {
            displayBrightLl.setVisibility(View.GONE);
        }

        // Contrast follows the same sequence as brightness, with its own presenter getters and
        // setter.
        if (mPresenter.isSupportDisplayContrast()) {

            displayContrastLl.setVisibility(View.VISIBLE);
            displayContrastLl.setTitle(getString(R.string.ipc_display_contrast));
            displayContrastLl.setIcon(R.drawable.camera_display_contrast_low, R.drawable.camera_display_contrast_high);
            int[] range1 = mPresenter.getDisplayContrastProgressRange();
            displayContrastLl.setProgressLimit(range1[0], range1[1]);

            int values1 = mPresenter.getDisplayContrastProgress();
            displayContrastLl.setProgress(values1);

            displayContrastLl.setProgressStep(mPresenter.getDisplayContrastStep());

            // Same fallback as brightness: an empty unit shows values such as "60%".
            String unit1 = TextUtils.isEmpty(mPresenter.getDisplayContrastUnit()) ? "%" : mPresenter.getDisplayContrastUnit();
            String curValue1 = values1 + unit1;
            displayContrastLl.setShowProgress(curValue1);

            displayContrastLl.setOnSeekProgressListener(new CameraSeekBarWithTitleLayout.SeekProgressListener() {
                @Override
                public void onSeekProgress(View v, int progress) {
                    String curValue1 = progress + unit1;
                    displayContrastLl.setShowProgress(curValue1);
                }

                @Override
                public void onSeekProgressListener(View v, int progress) {
                    String curValue1 = progress + unit1;
                    displayContrastLl.setShowProgress(curValue1);
                    // Contrast changes reach the presenter only through this callback.
                    mPresenter.setDisplayAdjustContrastProgress(progress);
                }
            });
        } else {
            displayContrastLl.setVisibility(View.GONE);
        }

        // Sharpness repeats the sequence again, reusing the contrast icons.
        if (mPresenter.isSupportDisplaySharpness()) {

            displaySharpnessLl.setVisibility(View.VISIBLE);
            displaySharpnessLl.setTitle(getString(R.string.ipc_settings_display_sharpness));
            displaySharpnessLl.setIcon(R.drawable.camera_display_contrast_low, R.drawable.camera_display_contrast_high);
            int[] range2 = mPresenter.getDisplaySharpnessProgressRange();
            displaySharpnessLl.setProgressLimit(range2[0], range2[1]);

            int values2 = mPresenter.getDisplaySharpnessProgress();
            displaySharpnessLl.setProgress(values2);

            displaySharpnessLl.setProgressStep(mPresenter.getDisplaySharpnessStep());

            // Same "%" fallback as the other two bars.
            String unit2 = TextUtils.isEmpty(mPresenter.getDisplaySharpnessUnit()) ? "%" : mPresenter.getDisplaySharpnessUnit();
            String curValue2 = values2 + unit2;
            displaySharpnessLl.setShowProgress(curValue2);

            displaySharpnessLl.setOnSeekProgressListener(new CameraSeekBarWithTitleLayout.SeekProgressListener() {
                @Override
                public void onSeekProgress(View v, int progress) {
                    String curValue2 = progress + unit2;
                    displaySharpnessLl.setShowProgress(curValue2);
                }

                @Override
                public void onSeekProgressListener(View v, int progress) {
                    String curValue2 = progress + unit2;
                    displaySharpnessLl.setShowProgress(curValue2);
                    // Sharpness changes reach the presenter only through this callback.
                    mPresenter.setDisplayAdjustSharpnessProgress(progress);
                }
            });
        } else {
            displaySharpnessLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.ipc_settings_display_adjust_title);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy before initData has created the presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
