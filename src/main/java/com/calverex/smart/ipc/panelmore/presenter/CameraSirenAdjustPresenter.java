/*
 * Serves a siren page that reads its state through getters rather than a drawn list. The support
 * flags, the current values, and the range, step and unit of the volume and duration dps all come
 * from ValueDpSettingModel. Each setter goes through publish, which shows loading before sending.
 * Message 1327 or 1328 only ends that loading and refreshes nothing.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.ipc.panelmore.func.FuncSelectSirenSounds;
import com.calverex.smart.ipc.panelmore.model.ValueDpSettingModel;
import com.calverex.smart.ipc.panelmore.view.ICameraLoadView;

/**
 * A camera's siren: its sound (enum dp siren_sound, chosen on its own page), volume (value dp
 * siren_volume) and how long it sounds (value dp siren_duration); range, step and unit from each
 * dp's schema. A new value is sent to the camera; the loading state ends when the camera answers.
 */
public class CameraSirenAdjustPresenter extends BasePanelMorePresenter {

    private static final String DP_SIREN_VOLUME = "siren_volume";
    private static final String DP_SIREN_DURATION = "siren_duration";

    private final ICameraLoadView mView;
    private final ValueDpSettingModel mModel;

    public CameraSirenAdjustPresenter(Context context, String devId, ICameraLoadView view) {
        super(context);
        mView = view;
        mModel = new ValueDpSettingModel(context, devId, mHandler);
        // Unlike the list presenters, nothing is pushed to the view at construction; the view's
        // state comes from the getters below.
        setmModel(mModel);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1327 || msg.what == 1328) {
            mView.hideLoading();
        }
        return super.handleMessage(msg);
    }

    private void publish(String dpCode, int value) {
        // Loading shown here is ended only by message 1327 or 1328 in handleMessage. The value is
        // sent as given: nothing here rounds it to the step or clamps it to the range.
        mView.showLoading();
        mModel.publish(dpCode, value);
    }

    public boolean isSupportSirenSound() {
        return mModel.isSupport(FuncSelectSirenSounds.DP_SIREN_SOUND);
    }

    public String getSirenSoundValue() {
        Object value = mModel.getValue(FuncSelectSirenSounds.DP_SIREN_SOUND, Object.class);
        // The sound dp may hold any type, so String.valueOf turns it into text; for example, 2
        // becomes "2". The null check keeps an absent value null instead of the text "null".
        return value == null ? null : String.valueOf(value);
    }

    public boolean isSupportSirenVolume() {
        return mModel.isSupport(DP_SIREN_VOLUME);
    }

    public int[] getSirenVolumeProgressRange() {
        return mModel.getRange(DP_SIREN_VOLUME);
    }

    public int getSirenVolumeStep() {
        return mModel.getStep(DP_SIREN_VOLUME);
    }

    public int getSirenVolumeProgress() {
        return mModel.getIntValue(DP_SIREN_VOLUME);
    }

    public String getSirenVolumeUnit() {
        return mModel.getUnit(DP_SIREN_VOLUME);
    }

    public void setSirenVolumeProgress(int progress) {
        publish(DP_SIREN_VOLUME, progress);
    }

    public boolean isSupportSirenDuration() {
        return mModel.isSupport(DP_SIREN_DURATION);
    }

    public int[] getSirenDurationProgressRange() {
        return mModel.getRange(DP_SIREN_DURATION);
    }

    public int getSirenDurationStep() {
        return mModel.getStep(DP_SIREN_DURATION);
    }

    public int getSirenDurationProgress() {
        return mModel.getIntValue(DP_SIREN_DURATION);
    }

    public String getSirenDurationProgressUnit() {
        return mModel.getUnit(DP_SIREN_DURATION);
    }

    public void setSirenDurationProgress(int progress) {
        publish(DP_SIREN_DURATION, progress);
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}
