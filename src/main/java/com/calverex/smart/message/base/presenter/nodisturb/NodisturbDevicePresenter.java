/*
 * Loads the list of devices that can be picked for no-disturb and returns the user's selection to
 * the calling activity. The model answers through mHandler, and code 201 carries a Result whose
 * object is a raw List handed to the view. onBackPressed only sets the activity result under
 * "extra_selected_device"; NoDisturbSettingPresenter reads that result once the activity finishes.
 */
package com.calverex.smart.message.base.presenter.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.message.base.model.nodisturb.INoDisturbModel;
import com.calverex.smart.message.base.model.nodisturb.NodisturbModel;
import com.calverex.smart.message.base.view.INodisturbDeviceView;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class NodisturbDevicePresenter extends BasePresenter {
    public static final String EXTRA_SELECTEC_DEVICE = "extra_selected_device";
    private final Context context;
    private final INodisturbDeviceView view;
    private final INoDisturbModel model;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 201:
                Result result = (Result) msg.obj;
                // The list is untyped, so the element type is whatever the model put in.
                List devices = (List) result.getObj();
                view.refreshDeviceList(devices);
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void getNoDisturbDeviceList() {
        // The result arrives later as message 201.
        model.getNoDisturbDeviceList();
    }

    public void onBackPressed(Set<String> deviceSelected) {
        Intent intent = new Intent();
        // The Set must be Serializable, as HashSet is; otherwise this cast throws
        // ClassCastException.
        intent.putExtra(EXTRA_SELECTEC_DEVICE, (Serializable) deviceSelected);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
    }


    public NodisturbDevicePresenter(Context context, INodisturbDeviceView view) {
        this.context = context;
        this.view = view;
        // Wiring the model to mHandler routes its replies into handleMessage.
        model = new NodisturbModel(context, mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

}
