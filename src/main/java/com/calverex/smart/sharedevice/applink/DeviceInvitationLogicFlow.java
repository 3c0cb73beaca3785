/*
 * Resolves a device-sharing invitation code, carried as the code string extra, and then shows an
 * invitation dialog for the current home. The constructor wires a SafeHandler, bound to the
 * activity with this class as its callback, into DeviceInvitationModel. The model's results
 * therefore come back as messages to handleMessage. A resolved code opens the dialog; a failure
 * shows the returned text as a toast and finishes the activity.
 */
package com.calverex.smart.sharedevice.applink;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.sharedevice.model.DeviceInvitationModel;
import com.calverex.smart.sharedevice.model.IDeviceInvitationModel;
import com.calverex.smart.sharedevice.ui.SharedDeviceInvitationDialog;
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper;
import com.calverex.smart.utils.ToastUtil;

public class DeviceInvitationLogicFlow extends AbsIntentFlow implements Handler.Callback {

    public static final String INTENT_EXTRAS_KEY_CODE = "code";

    private static final String TAG = DeviceInvitationLogicFlow.class.getSimpleName();

    private final IDeviceInvitationModel mModel;

    public DeviceInvitationLogicFlow(Intent intent, Activity activity) {
        super(intent, activity);
        // The handler is kept only by the model; this class holds no reference to it afterwards.
        SafeHandler mHandler = new SafeHandler(activity, this);
        mModel = new DeviceInvitationModel(activity, mHandler);
    }

    @Override
    public void handle(Intent intent) {
        // Reads the extra from mIntent and ignores the intent argument, so the code checked by
        // isConsume is the one that gets resolved.
        String shortCode = mIntent.getStringExtra(INTENT_EXTRAS_KEY_CODE);
        L.d(TAG, "execute device invitation, the code is: " + shortCode);
        parseShortLink(shortCode);
    }

    @Override
    public boolean isConsume() {
        return hasDeviceInvitationCode(mIntent);
    }

    private boolean hasDeviceInvitationCode(Intent intent) {
        return intent != null && !TextUtils.isEmpty(intent.getStringExtra(INTENT_EXTRAS_KEY_CODE));
    }

    private void parseShortLink(String shortCode) {
        mModel.resolveShortLinkInfo(shortCode);
    }

    private void popupDeviceInvitationView(String code) {
        // A relation id of 0 is treated as having no current home, so the page closes without
        // showing a dialog.
        if (DeviceShareDataHelper.getCurrentRelationId() == 0) {
            L.w(TAG, "can not find current family");
            closePageContainer();
            return;
        }
        long homeId = DeviceShareDataHelper.getCurrentRelationId();
        SharedDeviceInvitationDialog mInvitationDialog = new SharedDeviceInvitationDialog(mActivity, code, homeId);
        mInvitationDialog.showDialog();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // short link resolved
            case 18:
                // If obj is null, no dialog is shown and the page stays open.
                if (msg.obj != null) {
                    String shortCode = (String) msg.obj;
                    popupDeviceInvitationView(shortCode);
                }
                break;

            // short link request failed
            case 19:
                if (msg.obj != null) {
                    String result = (String) msg.obj;
                    ToastUtil.shortToast(mActivity, result);
                }
                // The page closes on failure whether or not a message text came with it.
                closePageContainer();
                break;

            default:
                break;
        }

        // Returning false tells the Handler the callback did not fully handle the message, so the
        // Handler's own handleMessage still runs afterwards.
        return false;
    }

    private void closePageContainer() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }
}
