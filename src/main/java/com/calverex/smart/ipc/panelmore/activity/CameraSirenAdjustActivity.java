/*
 * Shows the siren settings page: a row that opens siren sound selection, a volume slider and an
 * alarm duration slider. CameraSirenAdjustPresenter supplies each slider's range, step, current
 * value and unit, and receives the final value when the user releases a slider. The sliders are
 * set up once in onCreate. Each onResume runs updateSirenChoose, which refreshes the sound name
 * and shows or hides each control according to what the presenter says the device supports.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.uiview.view.CameraSeekBarWithTitleLayout;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.func.FuncSelectSirenSounds;
import com.calverex.smart.ipc.panelmore.presenter.CameraSirenAdjustPresenter;
import com.calverex.smart.ipc.panelmore.view.ICameraLoadView;

public class CameraSirenAdjustActivity extends BaseCameraActivity implements ICameraLoadView {


    private CameraSirenAdjustPresenter mPresenter;

    /**
     * Row that opens the sound picker. It is hidden when siren sound is unsupported.
     */
    private RelativeLayout sirenChooseRl;
    private TextView sirenTitleTv;
    private TextView sirenSubTitleTv;
    /**
     * Despite its name, this slider controls siren volume.
     */
    private CameraSeekBarWithTitleLayout displayBrightLl;
    /**
     * Despite its name, this slider controls siren duration.
     */
    private CameraSeekBarWithTitleLayout displayContrastLl;

    public static Intent gotoCameraSirenAdjustActivity(String devId, Context activity) {
        Intent intent = new Intent(activity, CameraSirenAdjustActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar and initView look up views.
        setContentView(R.layout.camera_siren_adjust);
        initToolbar();
        // The presenter is created before initData because initData reads every slider setting
        // from it.
        mPresenter = new CameraSirenAdjustPresenter(this, mDevId, this);
        initView();
        initData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_settings_siren_adjust_title);
        setDisplayHomeAsUpEnabled(null);
    }


    private void initView() {
        sirenChooseRl = (RelativeLayout) findViewById(R.id.rl_siren_choose);
        sirenTitleTv = (TextView) findViewById(R.id.tv_siren_title);
        sirenSubTitleTv = (TextView) findViewById(R.id.tv_siren_sub_title);
        displayBrightLl = (CameraSeekBarWithTitleLayout) findViewById(R.id.display_bright_Ll);
        displayContrastLl = (CameraSeekBarWithTitleLayout) findViewById(R.id.display_contrast_Ll);
    }

    private void initData() {
        // Opens sound selection; when the user returns, onResume refreshes the subtitle with the
        // chosen sound.
        sirenChooseRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(
                        CameraSelectSirenSoundActivity.getCameraSelectSirenSoundActivityIntent(
                                mDevId,
                                CameraSirenAdjustActivity.this
                        )
                );
            }
        });

        //音量
        displayBrightLl.setTitle(getString(R.string.ipc_settings_siren_volume));
        displayBrightLl.setIcon(R.drawable.camera_ring_volume_0, R.drawable.camera_ring_volume_100);
        // Element 0 is used as the lower limit and element 1 as the upper limit.
        int[] volumeProgressRange = mPresenter.getSirenVolumeProgressRange();
        displayBrightLl.setProgressLimit(volumeProgressRange[0], volumeProgressRange[1]);
        displayBrightLl.setProgressStep(mPresenter.getSirenVolumeStep());
        int curVolumeProgress = mPresenter.getSirenVolumeProgress();
        displayBrightLl.setProgress(curVolumeProgress);
        // With no unit the label is the bare number, for example "50".
        String sirenVolumeUnit = TextUtils.isEmpty(mPresenter.getSirenVolumeUnit())
                ? "" : mPresenter.getSirenVolumeUnit();
        displayBrightLl.setShowProgress(curVolumeProgress + sirenVolumeUnit);
        // onSeekProgress only refreshes the label; onSeekProgressListener also writes the value to
        // the presenter.
        displayBrightLl.setOnSeekProgressListener(new CameraSeekBarWithTitleLayout.SeekProgressListener() {
            @Override
            public void onSeekProgress(View view, int progress) {
                displayBrightLl.setShowProgress(progress + sirenVolumeUnit);
            }

            @Override
            public void onSeekProgressListener(View view, int progress) {
                displayBrightLl.setShowProgress(progress + sirenVolumeUnit);
                mPresenter.setSirenVolumeProgress(progress);
            }
        });

        //警报时长
        displayContrastLl.setTitle(getString(R.string.ipc_settings_siren_duration));
        displayContrastLl.setIcon(R.drawable.camera_siren_time_min, R.drawable.camera_siren_time_max);
        int[] durationRange = mPresenter.getSirenDurationProgressRange();
        displayContrastLl.setProgressLimit(durationRange[0], durationRange[1]);
        displayContrastLl.setProgressStep(mPresenter.getSirenDurationStep());
        int curDurationProgress = mPresenter.getSirenDurationProgress();
        displayContrastLl.setProgress(curDurationProgress);
        // Falls back to the seconds string, so a value of 10 with no unit shows "10" followed by
        // that text.
        String sirenDurationUnit = TextUtils.isEmpty(mPresenter.getSirenDurationProgressUnit())
                ? getString(R.string.thing_countdown_second) : mPresenter.getSirenDurationProgressUnit();
        displayContrastLl.setShowProgress(curDurationProgress + sirenDurationUnit);
        // The same split as volume: the label updates on every move and the presenter is updated
        // only through the second callback.
        displayContrastLl.setOnSeekProgressListener(new CameraSeekBarWithTitleLayout.SeekProgressListener() {
            @Override
            public void onSeekProgress(View view, int progress) {
                displayContrastLl.setShowProgress(progress + sirenDurationUnit);
            }

            @Override
            public void onSeekProgressListener(View view, int progress) {
                displayContrastLl.setShowProgress(progress + sirenDurationUnit);
                mPresenter.setSirenDurationProgress(progress);
            }
        });
    }

    /**
     * Only visibility and the sound name are refreshed here; slider positions are not reloaded.
     */
    private void updateSirenChoose() {
        //响铃
        if (mPresenter.isSupportSirenSound()) {
            sirenChooseRl.setVisibility(View.VISIBLE);
            sirenTitleTv.setText(R.string.ipc_settings_siren_sound);
            // Converts the presenter's stored sound value into a display name.
            sirenSubTitleTv.setText(FuncSelectSirenSounds.getRingtoneName(this, mPresenter.getSirenSoundValue()));
        } else {
            sirenChooseRl.setVisibility(View.GONE);
        }
        //音量
        displayBrightLl.setVisibility(mPresenter.isSupportSirenVolume() ? View.VISIBLE : View.GONE);
        //警报时长
        displayContrastLl.setVisibility(mPresenter.isSupportSirenDuration() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so a sound chosen on the selection page
        // appears on return.
        updateSirenChoose();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.ipc_settings_siren_adjust_title);
    }

    @Override
    protected void onDestroy() {
        // The null check guards teardown in case the presenter was never created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
