/*
 * Serves three picture sliders from one value-dp model. For each dp, the getters pass through to
 * the model: support, range, current value, step and unit. Each setter shows loading and publishes
 * the new value. A 1327 or 1328 from the model ends loading, and this includes the immediate 1328
 * posted when there is no camera manager.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.ipc.panelmore.model.ValueDpSettingModel;
import com.calverex.smart.ipc.panelmore.view.ICameraLoadView;

/**
 * The picture of a camera: brightness (dp ipc_bright), contrast (ipc_contrast) and sharpness
 * (ipc_sharpness), each a value dp whose range, step and unit come from its schema. A new value is
 * sent to the camera; the loading state ends when the camera answers.
 */
public class CameraDisplayAdjustPresenter extends BasePanelMorePresenter {

    private static final String DP_BRIGHT = "ipc_bright";
    private static final String DP_CONTRAST = "ipc_contrast";
    private static final String DP_SHARPNESS = "ipc_sharpness";

    private final ICameraLoadView mView;
    private final ValueDpSettingModel mModel;

    public CameraDisplayAdjustPresenter(Context context, String devId, ICameraLoadView view) {
        super(context);
        mView = view;
        mModel = new ValueDpSettingModel(context, devId, mHandler);
        // Registering the model lets the base presenter pass resume and pause to it.
        setmModel(mModel);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the send results end loading; the 1203 redraw request is left to the base handling.
        if (msg.what == 1327 || msg.what == 1328) {
            mView.hideLoading();
        }
        return super.handleMessage(msg);
    }

    /**
     * Every setter goes through here, so each send is paired with one loading state.
     */
    private void publish(String dpCode, int value) {
        mView.showLoading();
        mModel.publish(dpCode, value);
    }

    public boolean isSupportDisplayBright() {
        return mModel.isSupport(DP_BRIGHT);
    }

    public int[] getDisplayBrightProgressRange() {
        // The model gives 0..100 when the schema's max is not above its min; for example, min 1
        // and max 10 gives {1, 10}.
        return mModel.getRange(DP_BRIGHT);
    }

    public int getDisplayBrightProgress() {
        // A missing value reads as 0.
        return mModel.getIntValue(DP_BRIGHT);
    }

    public int getDisplayBrightStep() {
        // A schema step of 0 or less becomes 1.
        return mModel.getStep(DP_BRIGHT);
    }

    public String getDisplayBrightUnit() {
        return mModel.getUnit(DP_BRIGHT);
    }

    public void setDisplayBrightProgress(int progress) {
        // The progress is sent as an int value, with no check against the range.
        publish(DP_BRIGHT, progress);
    }

    public boolean isSupportDisplayContrast() {
        return mModel.isSupport(DP_CONTRAST);
    }

    public int[] getDisplayContrastProgressRange() {
        return mModel.getRange(DP_CONTRAST);
    }

    public int getDisplayContrastProgress() {
        return mModel.getIntValue(DP_CONTRAST);
    }

    public int getDisplayContrastStep() {
        return mModel.getStep(DP_CONTRAST);
    }

    public String getDisplayContrastUnit() {
        return mModel.getUnit(DP_CONTRAST);
    }

    public void setDisplayAdjustContrastProgress(int progress) {
        publish(DP_CONTRAST, progress);
    }

    public boolean isSupportDisplaySharpness() {
        return mModel.isSupport(DP_SHARPNESS);
    }

    public int[] getDisplaySharpnessProgressRange() {
        return mModel.getRange(DP_SHARPNESS);
    }

    public int getDisplaySharpnessProgress() {
        return mModel.getIntValue(DP_SHARPNESS);
    }

    public int getDisplaySharpnessStep() {
        return mModel.getStep(DP_SHARPNESS);
    }

    public String getDisplaySharpnessUnit() {
        return mModel.getUnit(DP_SHARPNESS);
    }

    public void setDisplayAdjustSharpnessProgress(int progress) {
        publish(DP_SHARPNESS, progress);
    }

    @Override
    public void onDestroy() {
        // The model is destroyed before the base presenter.
        mModel.onDestroy();
        super.onDestroy();
    }
}
