/*
 * Shows the doorbell chime settings list and lets the user pick a chime run time in a
 * number-picker dialog. The activity creates a CameraSettingChimePresenter when it is created and
 * forwards clicks, progress changes and the resume, pause and destroy events to it. The presenter
 * calls back through showChimeRuntimDialog and hideChimeRuntimeDialog. The value chosen in the
 * dialog is kept in runTimeValue and is sent to the presenter only when the confirm button is
 * pressed.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.camera.uiview.adapter.OnItemOperateListener;
import com.calverex.smart.camera.uiview.dialog.BaseDialog;
import com.calverex.smart.camera.uiview.dialog.CustomDialog;
import com.calverex.smart.camera.uiview.dialog.IViewConvertListener;
import com.calverex.smart.camera.uiview.dialog.ViewHolder;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraSettingChimePresenter;
import com.calverex.smart.ipc.panelmore.utils.NumberPickerUtils;
import com.calverex.smart.ipc.panelmore.view.ICameraSettingBellChimeView;

/**
 * Serves both as the list page's item listener and as the view the presenter drives, so events go
 * to the presenter and dialog requests come back from it.
 */
public class CameraSettingBellChimeActivity extends BaseListActivity implements OnItemOperateListener, ICameraSettingBellChimeView {

    private static final String TAG = "CameraSettingBellChimeActivity";
    private CameraSettingChimePresenter mChimePresenter;

    /**
     * Set while a run-time dialog has been built and cleared by hideChimeRuntimeDialog, so it is
     * null when no dialog is being tracked.
     */
    private BaseDialog mChimeRuntimeDialog;
    /**
     * Holds the picker value between a scroll and the confirm tap. It is reseeded from the
     * presenter each time the dialog view is converted.
     */
    int runTimeValue = 0;

    /**
     * Puts the device id under "extra_camera_uuid", the same key the other settings pages in this
     * package use.
     */
    public static Intent gotoSettingBellChimeActivity(String devId, Context context) {
        Intent intent = new Intent(context, CameraSettingBellChimeActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    private void initPresenter() {
        // Passes this activity twice, as the context and as the view callback, together with the
        // device id field.
        mChimePresenter = new CameraSettingChimePresenter(this, mDevId, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base list setup is complete before the presenter
        // exists.
        initPresenter();

    }


    @Override
    protected void onResume() {
        // The presenter is notified before the base class resumes.
        if (null != mChimePresenter) {
            mChimePresenter.onResume();
        }
        super.onResume();


    }

    @Override
    protected void onPause() {
        if (null != mChimePresenter) {
            mChimePresenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mChimePresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_panel_setting_chime);
    }

    @Override
    public void onClick(String funId) {
        // Every list item click goes to the presenter, which decides from the function id whether
        // to open the run-time dialog.
        mChimePresenter.onClick(funId);
    }

    /**
     * Switches and checkboxes have no effect on this page.
     */
    @Override
    public void onSwitched(String id, boolean isOpen) {

    }

    @Override
    public void onChecked(String id, boolean ischeck) {

    }

    @Override
    public void onProgressChanged(String id, int progress) {
        if (null != mChimePresenter) {
            mChimePresenter.onProgressChanged(id, progress);
        }
    }


    /**
     * Dialog for choosing the chime run time.
     */
    @Override
    public void showChimeRuntimDialog() {
        // A new dialog is built on every call, so the picker always starts from the presenter's
        // current run time.
        mChimeRuntimeDialog = new CustomDialog()
                .setmViewConvertListener(new IViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseDialog dialog) {
                        // Seeding the field here means a confirm with no scroll sends the current
                        // run time back unchanged.
                        runTimeValue = mChimePresenter.getChimeRunTime();
                        // The picker is limited to 5 through 30. A stored value of 3, for example,
                        // cannot be chosen again once the user scrolls.
                        holder.setNumberPickStartAndEndValue(R.id.np_chime_runtime, 5, 30);
                        holder.setNumberPickerCurValue(R.id.np_chime_runtime, mChimePresenter.getChimeRunTime());

                        holder.setOnValueChangeListener(R.id.np_chime_runtime, new NumberPicker.OnValueChangeListener() {
                            @Override
                            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                                L.d(TAG, "oldVal " + oldVal + "newVal " + newVal);
                                // Only the local field changes. Nothing reaches the presenter
                                // until confirm is pressed.
                                runTimeValue = newVal;
                            }
                        });
                        holder.setOnClickListener(R.id.btn_confirm_chime_runtime, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the chosen value, for example 12 after scrolling from 10.
                                // This handler does not dismiss the dialog.
                                mChimePresenter.setRuntimeValue(runTimeValue);
                            }
                        });
                        // The text colour is applied only when the layout is inflated and the id
                        // resolves to a NumberPicker.
                        if(holder.getConvertView()!=null) {
                            View view = holder.getConvertView().findViewById(R.id.np_chime_runtime);
                            if (view instanceof NumberPicker) {
                                NumberPickerUtils.setNumberPickerTextColor((NumberPicker) view, CameraSettingBellChimeActivity.this.getResources().getColor(R.color.text_color));
                            }
                        }
                    }
                })
                .setLayoutId(R.layout.camera_dialog_chime_runtime_setting)
                .setOutCancel(true);
        // Skips show when the fragment is already attached, so the same dialog is not added twice.
        if (!mChimeRuntimeDialog.isAdded()) {
            mChimeRuntimeDialog.show(getSupportFragmentManager(), "chimeRuntimeDialog");
        }
    }

    @Override
    public void hideChimeRuntimeDialog() {
        // The null check makes a repeated hide call a no-op, and clearing the field drops the
        // dismissed dialog.
        if (null != mChimeRuntimeDialog) {
            mChimeRuntimeDialog.dismiss();
            mChimeRuntimeDialog = null;
        }
    }

    @Override
    protected String getPageName() {
        return "CameraSettingBellChimeActivity";
    }
}
