/*
 * Screen that sets how many days of recordings a camera keeps, using one seek bar.
 * CameraRecordMaxDaysPresenter is created in initData and asked whether the device supports the
 * setting. If it does, the bar takes its range, step and unit from the presenter's schema and its
 * starting value from the presenter's stored progress. If not, the bar is hidden. The label always
 * shows a special unlimited text for zero. Only the second seek callback writes the chosen value
 * back through the presenter.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calverex.smart.android.device.bean.ValueSchemaBean;
import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.view.CameraSeekBarWithTitleLayout;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraRecordMaxDaysPresenter;
import com.calverex.smart.ipc.panelmore.view.ICameraUpdateView;

/**
 * updateView is also part of ICameraUpdateView, and the presenter receives this activity as that
 * view.
 */
public class CameraRecordMaxDayActivity extends BaseCameraActivity implements ICameraUpdateView {

    private CameraSeekBarWithTitleLayout recordMaxStorageDaysLl;
    private CameraRecordMaxDaysPresenter presenter;

    public static Intent gotoCameraRecordMaxDayActivity(String devId, Context activity) {
        Intent intent = new Intent(activity, CameraRecordMaxDayActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the seek bar, and the seek bar must
        // exist before initData calls updateView.
        setContentView(R.layout.camera_record_max_storage_days);
        initToolbar();
        initView();
        initData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_record_max_storage_days_count);
        setDisplayHomeAsUpEnabled(null);
    }

    private void initView() {
        recordMaxStorageDaysLl = findViewById(R.id.record_max_storage_days_Ll);
    }

    private void initData() {
        // Note the argument order: context, device id, then view. updateView runs right away so
        // the bar reflects the presenter's data when the screen first draws.
        presenter = new CameraRecordMaxDaysPresenter(this, mDevId, this);
        updateView();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.ipc_record_max_storage_days_count);
    }

    @Override
    protected void onDestroy() {
        // Unlike the other screens here, the base teardown runs before the presenter is released.
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showToast(int resId) {
        CameraToastUtil.shortToast(this, resId);
    }

    @Override
    public void updateView() {
        // Everything in this branch needs the presenter's schema, so it runs only when the device
        // reports support.
        if (presenter.isSupportRecordMaxDays()) {
            recordMaxStorageDaysLl.setVisibility(View.VISIBLE);

            recordMaxStorageDaysLl.setTitle(getString(R.string.ipc_record_storage_days_count));
            recordMaxStorageDaysLl.setIconVisible(false, false);
            ValueSchemaBean schemaBean = presenter.getRecordMaxDaysConfig();
            recordMaxStorageDaysLl.setProgressLimit(schemaBean.min, schemaBean.max);
            int maxDays = presenter.getRecordMaxDaysProgress();
            recordMaxStorageDaysLl.setProgress(maxDays);
            recordMaxStorageDaysLl.setProgressStep(schemaBean.getStep());
            // A schema unit that is null or empty falls back to the app's day-unit string.
            String unit = TextUtils.isEmpty(schemaBean.getUnit()) ? getString(R.string.ipc_record_max_day_unit) : schemaBean.getUnit();
            String unitSuffix = unit;
            // The label is the number followed by the unit with no space between them: a value of
            // 7 shows as 7 plus the unit, and a value of 0 shows the unlimited text instead.
            String curValue = maxDays + unit;
            // 0 means no limit on storage days
            if (maxDays == 0) {
                recordMaxStorageDaysLl.setShowProgress(getString(R.string.ipc_record_unlimit_days));
            }else {
                recordMaxStorageDaysLl.setShowProgress(curValue);
            }
            recordMaxStorageDaysLl.setOnSeekProgressListener(new CameraSeekBarWithTitleLayout.SeekProgressListener() {
                @Override
                public void onSeekProgress(View view, int progress) {
                    // This callback only relabels the bar and does not save the value.
                    String curValue = progress + unitSuffix;
                    if (progress == 0) {
                        recordMaxStorageDaysLl.setShowProgress(getString(R.string.ipc_record_unlimit_days));
                    } else {
                        recordMaxStorageDaysLl.setShowProgress(curValue);
                    }
                }

                @Override
                public void onSeekProgressListener(View view, int progress) {
                    String curValue = progress + unitSuffix;
                    if (progress == 0) {
                        recordMaxStorageDaysLl.setShowProgress(getString(R.string.ipc_record_unlimit_days));
                    }else {
                        recordMaxStorageDaysLl.setShowProgress(curValue);
                    }
                    // This callback both relabels the bar and sends the chosen number of days to
                    // the presenter, including 0 for unlimited.
                    presenter.setRecordMaxDaysProgress(progress);
                }
            });
        } else {
            // Unsupported devices see no control at all rather than a disabled one.
            recordMaxStorageDaysLl.setVisibility(View.GONE);
        }
    }
}
