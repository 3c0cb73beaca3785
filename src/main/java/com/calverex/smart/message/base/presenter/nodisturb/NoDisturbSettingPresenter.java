/*
 * Drives the screen that adds or edits a no-disturb rule. It launches the repeat-period and device
 * pickers for a result, passes their answers on to the view, and forwards save and edit requests
 * to NodisturbModel. The model is built with the presenter's mHandler, so its replies come back as
 * Message codes in handleMessage and become view calls. The context must be an Activity, because
 * it is cast for startActivityForResult.
 */
package com.calverex.smart.message.base.presenter.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.message.base.activity.nodisturb.NoDisturbTimerOptionActivity;
import com.calverex.smart.message.base.activity.nodisturb.NodisturbDeviceActivity;
import com.calverex.smart.message.base.model.nodisturb.INoDisturbModel;
import com.calverex.smart.message.base.model.nodisturb.NodisturbModel;
import com.calverex.smart.message.base.view.INoDisturbSettingView;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.Set;

public class NoDisturbSettingPresenter extends BasePresenter {

    /**
     * Request code used when opening the repeat-period picker and matched again in
     * onActivityResult.
     */
    public static final int CHOOSE_DAY_OK = 0x3e9;
    public static final String EXTRA_ITEM_VALUE = "extra_choose_day_mode";
    public static final String EXTRA_TYPE_EFFECTIVE_PERIOD = "extra_type_effective_period";

    public static final int SELECTED_DEVICE_OK = 0x3ea;
    /**
     * Holds the same string as EXTRA_ITEM_VALUE, but each key goes into an Intent for a different
     * activity.
     */
    public static final String EXTRA_SELECTED_DEVICE = "extra_choose_day_mode";

    private final Context context;
    private final INoDisturbModel model;
    private final INoDisturbSettingView mView;

    public NoDisturbSettingPresenter(Context context, INoDisturbSettingView view) {
        this.context = context;
        mView = view;
        // The model posts its results to mHandler, inherited from BasePresenter, and they are
        // handled below.
        model = new NodisturbModel(context, mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model together with the presenter.
        model.onDestroy();
    }

    public void gotoSetRepeatPeriod(String mOption) {
        Intent intent = new Intent(context, NoDisturbTimerOptionActivity.class);
        intent.putExtra(EXTRA_ITEM_VALUE, mOption);

        // Casts the context to Activity; a non-Activity context throws ClassCastException here.
        ActivityUtils.startActivityForResult((Activity) context, intent,
                CHOOSE_DAY_OK, 0, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 301 and 601 both report a successful save, and codes 302 and 602 hide the
            // loading state and show the error carried in the Result.
            case 301:
                mView.saveAlarmSuccess();
                break;

            case 302:
                mView.showLoading(false);
                Result resultAlarm = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(context, resultAlarm.errorCode, resultAlarm.error);
                break;

            case 601:
                mView.saveAlarmSuccess();
                break;

            case 602:
                mView.showLoading(false);
                Result resultNodisturb = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(context, resultNodisturb.errorCode, resultNodisturb.error);
                break;

            default:
                break;
        }

        // After updating the view, the message is still passed to the base handler.
        return super.handleMessage(msg);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers are ignored, and the data Intent is read only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_DAY_OK:
                    // The picker answers under "extra_choose_day", which is not the key used to
                    // send the option.
                    String mOption = data.getStringExtra("extra_choose_day");
                    mView.setRepeateTime(mOption);
                    break;

                case SELECTED_DEVICE_OK:
                    // Matches NodisturbDevicePresenter.EXTRA_SELECTEC_DEVICE, which stores the
                    // selection as a Serializable Set.
                    Set<String> deviceSelected = (Set<String>) data.getSerializableExtra("extra_selected_device");
                    mView.setSelectedDevice(deviceSelected);
                    break;
                default:
                    break;
            }
        }
    }

    public void gotoSelectDevice(String[] mSelectedDevice) {
        Intent intent = new Intent(context, NodisturbDeviceActivity.class);
        // The current selection is sent as a String[], while the answer comes back as a Set.
        intent.putExtra(EXTRA_SELECTED_DEVICE, mSelectedDevice);

        ActivityUtils.startActivityForResult((Activity) context, intent,
                SELECTED_DEVICE_OK, 0, false);
    }

    public void editNodisturbAlarm(long nodisturbAlarmId, String mStartTime, String mEndTime, String devIds, String loops) {
        // The outcome arrives later through handleMessage, not as a return value.
        model.editNodisturbAlarm(nodisturbAlarmId, mStartTime, mEndTime, devIds, loops);
    }

    public void saveNodisturbAlarm(String startTime, String endTime, String devIds, String loops) {
        // Success or failure comes back as a handler message.
        model.noDisturbAddAlarm(startTime, endTime, devIds, loops);
    }
}
