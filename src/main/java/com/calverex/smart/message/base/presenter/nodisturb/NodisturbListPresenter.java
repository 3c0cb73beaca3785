/*
 * Backs the list of no-disturb rules. It reads and toggles the master switch, loads and removes
 * rules, and opens the setting screen for adding or editing one. The model answers through
 * mHandler: code 101 carries the switch state, 401 the rule list, and 501 triggers a reload that
 * ends in another 401. Any RESULT_OK from the setting screen also reloads the list, so the view
 * stays in step with what was saved.
 */
package com.calverex.smart.message.base.presenter.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.message.base.activity.nodisturb.NoDisturbSettingActivity;
import com.calverex.smart.message.base.model.nodisturb.INoDisturbModel;
import com.calverex.smart.message.base.model.nodisturb.NodisturbModel;
import com.calverex.smart.message.base.view.INoDisturbView;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.stencil.utils.ActivityUtils;
import com.calverex.stencil.utils.PreferencesUtil;

import java.util.List;

public class NodisturbListPresenter extends BasePresenter {

    public static final String EXTRA_DEVICE_ALARM_NODISTURB = "extra_device_alarm_nodisturb";
    public static final String EXTRA_DEVICE_ALARM_NODISTURB_EDIT = "extra_device_alarm_nodisturb_edit";

    /**
     * Both codes reload the list in onActivityResult.
     */
    public static final int ADD_NODISTURB_OK = 0x3e9;
    public static final int EDIT_NODISTURB_OK = 0x3ea;

    private final INoDisturbView mView;
    private final INoDisturbModel mModel;

    public NodisturbListPresenter(Context context, INoDisturbView iNoDisturbView) {
        mView = iNoDisturbView;
        mModel = new NodisturbModel(context, mHandler);
    }

    public void changeNoDisturbStatus(boolean open) {
        mModel.nodisturbSetting(open);
    }

    public void getNoDisturbStatus() {
        mModel.getNoDisturbStatus();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                Result status = (Result) msg.obj;
                // Unboxing assumes the Result object is a Boolean; a null would throw
                // NullPointerException.
                boolean curstatus = (Boolean) status.getObj();
                mView.changeNoDisturbStatus(curstatus);
                break;

            case 401:
                Result rusult = (Result) msg.obj;
                // Unchecked cast; the view receives the model's list as is.
                List<DeviceAlarmNotDisturbVO> beans = (List<DeviceAlarmNotDisturbVO>) rusult.getObj();
                mView.refreshNoDisturbList(beans);
                break;

            case 501:
                // Reloads through the model, whose reply returns as code 401.
                refreshList();
                break;

            default:
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }

    public void refreshList() {
        mModel.getNodisturbList();
    }

    public void removeNodisturb(long id) {
        // Completion is not handled here beyond the message codes above.
        mModel.removeNodisturb(id);
    }

    public void gotoEditSetting(Context context, boolean isEdit, DeviceAlarmNotDisturbVO data) {
        // The select-all flag goes into preferences before launch so the setting screen can read
        // it; a null rule, as when adding, stores false.
        if (data != null && data.isAllDevIds()) {
            PreferencesUtil.set("nodisturb_select_all", true);
        } else {
            PreferencesUtil.set("nodisturb_select_all", false);
        }
        Intent intent = new Intent(context, NoDisturbSettingActivity.class);
        intent.putExtra(EXTRA_DEVICE_ALARM_NODISTURB, data);
        // Tells the setting screen whether it is editing an existing rule or creating a new one.
        intent.putExtra(EXTRA_DEVICE_ALARM_NODISTURB_EDIT, isEdit);

        // Launches with EDIT_NODISTURB_OK whatever isEdit is; the context must be an Activity.
        ActivityUtils.startActivityForResult((Activity) context, intent,
                EDIT_NODISTURB_OK, 3, false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful return from add or edit reloads the whole list rather than patching one
        // row.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ADD_NODISTURB_OK:
                case EDIT_NODISTURB_OK:
                    refreshList();
                    break;

                default:
                    break;
            }
        }
    }
}
