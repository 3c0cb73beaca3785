/*
 * Watches the clipboard for a shared family invitation and offers it to the logged-in user in a
 * dialog. checkClipboard reads the first clip item, extracts a code with InviteCodeFormatHelper,
 * stores it in shareCode and asks the model for the inviting family's info. The model replies
 * through a SafeHandler built around this object, which makes handleMessage the receiving end.
 * handleMessage shows an InvitationDialog on the foreground activity unless one is already
 * showing, and the dialog closes itself after a successful accept. One shared instance comes from
 * a holder class.
 */
package com.calverex.smart.family.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.bean.InviteFamilyInfoBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.family.api.listener.InvitationResultListener;
import com.calverex.smart.family.main.model.IShareInvitationModel;
import com.calverex.smart.family.main.model.impl.ShareInvitationModel;
import com.calverex.smart.family.widget.InvitationDialog;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.utils.ActivityStackUtil;

public class ShareInvitationObserver implements Handler.Callback {
    private static final String TAG = "ShareInvitationObserver";
    /**
     * Fetched once when the instance is built, and used to check login before any clipboard work.
     */
    private IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
    IShareInvitationModel model;

    /**
     * Last code read from the clipboard; showInvitationDialog reads it when the reply arrives, so
     * a code found later overwrites it first.
     */
    private String shareCode = null;
    private InvitationDialog mDialog;

    private ShareInvitationObserver() {
    }

    public static ShareInvitationObserver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void checkClipboard() {
        // With no user logged in, nothing is read and no request is made.
        if (!userPlugin.getUserInstance().isLogin()) {
            return;
        }
        try {
            ClipboardManager clipboardManager = (ClipboardManager) MicroContext.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                ClipData clipData = clipboardManager.getPrimaryClip();
                if (clipData != null) {
                    // Only the first clip item is read; any further items are ignored.
                    ClipData.Item item = clipData.getItemAt(0);
                    if (item != null && item.getText() != null) {
                        String message = item.getText().toString();
                        String invitationCode = InviteCodeFormatHelper.getInvitationCode(message);
                        L.d(TAG, "-invitationCode-" + invitationCode);
                        if (invitationCode != null) {
                            shareCode = invitationCode;
                            // The model is built once, bound to the application context, and
                            // reused afterward; its results arrive in handleMessage.
                            if (model == null) {
                                model = new ShareInvitationModel(MicroContext.getApplication(), new SafeHandler(this));
                            }
                            L.d(TAG, "-shareCode-" + shareCode);
                            model.getInvitationFamilyInfo(invitationCode);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in reading or parsing is only logged, so a caller such as a resume
            // hook is never interrupted.
            L.e(TAG, "" + e);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // obj is cast before what is checked, so every message reaching this callback must carry a
        // Result or null.
        Result result = (Result) msg.obj;
        // message carrying the inviting family's info
        if (273 == msg.what) {
            InviteFamilyInfoBean familyInfoBean = (InviteFamilyInfoBean) result.getObj();
            // A reply without family info, or one that arrives while a dialog is on screen, shows
            // nothing, so repeated checks do not stack dialogs.
            if (familyInfoBean != null && (mDialog == null || !mDialog.isDialogShowing())) {
                showInvitationDialog(familyInfoBean);
            }
        }
        return false;
    }

    private void showInvitationDialog(InviteFamilyInfoBean familyInfoBean) {
        // The dialog is attached to whatever activity is in front when the reply arrives, and it
        // takes the group id and name from the reply along with the saved shareCode.
        mDialog = InvitationDialog.newBuilder().with(ActivityStackUtil.getForeActivity())
                .homeId(familyInfoBean.getGroupId())
                .homeName(familyInfoBean.getGroupName())
                .shareCode(shareCode)
                .listener(new InvitationResultListener() {
                    @Override
                    public void onAcceptSuccess(long homeId) {
                        // After a successful accept, the dialog held in mDialog is closed; the
                        // homeId argument is not used.
                        if (mDialog != null) {
                            mDialog.dismissSelf();
                        }
                    }
                })
                .show();
    }

    /**
     * INSTANCE is created the first time getInstance touches this class, and class initialization
     * makes that happen only once, even across threads.
     */
    private final static class InstanceHolder {
        private final static ShareInvitationObserver INSTANCE = new ShareInvitationObserver();
    }

}
