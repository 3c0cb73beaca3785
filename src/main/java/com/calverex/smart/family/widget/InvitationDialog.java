/*
 * Shows a dialog that asks the user to accept or refuse joining a home, either from a pending
 * invitation identified by home id or from a share code, and sends the choice to an invitation
 * model. Callers go through Builder. with() must come first because it creates the instance that
 * the other setters fill in. show() then checks the parameters and displays the dialog. The model
 * is given a SafeHandler that calls back into handleMessage, which hides the loading indicator,
 * notifies the optional listener and, on acceptance, opens the home tab and switches the current
 * home.
 */
package com.calverex.smart.family.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.api.listener.InvitationResultListener;
import com.calverex.smart.family.main.model.IFamilyInvitationModel;
import com.calverex.smart.family.main.model.impl.FamilyInvitationModel;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ActivityStackUtil;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.utils.ToastUtil;

import java.lang.ref.WeakReference;

public final class InvitationDialog implements Handler.Callback {
    private static final String TAG = InvitationDialog.class.getSimpleName();
    private static final String IS_EXIST_ALREADY = "USER_IS_IN_FAMILY_GROUP";
    /**
     * Held weakly so a pending dialog does not keep the activity alive; dismissSelf sets it to
     * null, after which show() throws.
     */
    private WeakReference<Activity> context;
    private IFamilyInvitationModel model;
    private long homeId;
    private String homeName;
    private String invitationCode;
    private Dialog dialog;
    private boolean haveAction;
    private InvitationResultListener listener;

    private InvitationDialog(Activity activity) {
        context = new WeakReference<>(activity);
        // The SafeHandler is built with this instance as its callback, so the model's results
        // arrive in handleMessage.
        model = new FamilyInvitationModel(activity, new SafeHandler(activity, this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every result, success or failure, ends the loading indicator that may have been shown
        // before the request.
        ProgressUtil.hideLoading();

        Result result = (Result) msg.obj;
        // Codes map to listener callbacks as the cases show: 100 accept success, -100 accept
        // failure, -102 reject success, 102 reject failure; any other code is ignored.
        switch (msg.what) {
            // request failure
            case -111:
                if (result != null && context != null) {
                    ToastUtil.showToast(context.get(), result.getError());
                }
                break;
            case 100:
                if (listener != null) {
                    listener.onAcceptSuccess(homeId);
                }
                goToNewFamily();
                break;
            case -100:
                if (listener != null) {
                    listener.onAcceptFailed(homeId);
                }
                if (result != null && context.get() != null) {
                    // For these failures the message text is carried in result.obj, not in
                    // getError as in the -111 case.
                    ToastUtil.showToast(context.get(), (String) result.obj);
                }
                break;
            case -102:
                if (listener != null) {
                    listener.onRejectSuccess(homeId);
                }
                break;
            case 102:
                if (listener != null) {
                    listener.onRejectFailed(homeId);
                }
                if (result != null && context.get() != null) {
                    ToastUtil.showToast(context.get(), (String) result.obj);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the message unconsumed, so the Handler's own handleMessage still
        // runs after this callback.
        return false;
    }

    /**
     * Routes from whichever activity is in the foreground, not the stored one; when there is none,
     * neither the navigation nor the home switch happens.
     */
    private void goToNewFamily() {
        Activity activity = ActivityStackUtil.getForeActivity();
        if (activity == null) {
            return;
        }
        // Opens the home screen on its device tab, then asks the family service, if one is
        // registered, to make the joined home current.
        UrlRouter.execute(activity, "thingsmart://home?tab=thing_device");
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (null != absFamilyService) {
            absFamilyService.shiftCurrentFamily(homeId, homeName);
        }
    }

    private void show() {
        L.i(TAG, "InvitationDialog show is called hom");
        // Returns early while a dialog from this instance is still showing, so repeated calls do
        // not stack dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // context is nulled by dismissSelf, so showing again after a dismissal fails here.
        if (context == null) {
            throw new AssertionError();
        }
        String text = context.get().getString(R.string.invitation_confirm_detail);
        String message = String.format(text, homeName);
        String title = context.get().getString(R.string.invitation_confirm);
        String left = context.get().getString(R.string.invitation_refuse);
        String right = context.get().getString(R.string.invitation_accept);
        // The accept label is passed as the confirm button and the refuse label as the cancel
        // button, so confirm means accept in action().
        dialog = FamilyDialogUtils.showConfirmAndCancelDialog(context.get(), title, message, right, left, new FamilyDialogUtils.ConfirmAndCancelListener() {

            @Override
            public void onConfirmClick() {
                action(true);
            }

            @Override
            public void onCancelClick() {
                action(false);
            }
        });
        if (null != dialog) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // haveAction is set once a request is sent (accept, or either choice on the
                    // homeId path), so only a dismissal without one reports onDoNothing.
                    if (!haveAction && listener != null) {
                        listener.onDoNothing();
                    }
                }
            });
        }
        // clean clipboard when it used only once
        if (!TextUtils.isEmpty(invitationCode)) {
            clearClipboard();
        }
    }

    public boolean isDialogShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    /**
     * Dismisses the dialog and drops both it and the activity reference; when no dialog exists it
     * does nothing and context is kept.
     */
    public void dismissSelf() {
        L.i(TAG, "dismissSelf is called --");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            context = null;
        }
    }

    /**
     * With a share code, the choice goes to joinFamilyByCode. Otherwise both accept and refuse are
     * sent to the model for homeId, with a loading indicator.
     */
    private void action(boolean accept) {
        if (!TextUtils.isEmpty(invitationCode)) {
            joinFamilyByCode(accept);
        }else {
            haveAction = true;
            ProgressUtil.showLoading(context.get(), "");
            model.processInvitation(homeId, accept);
        }
    }

    private void joinFamilyByCode(boolean accept) {
        if (!accept) {
            // Refusing a share-code invitation sends no request. The dialog is only dismissed, and
            // because haveAction stays false the dismiss listener reports onDoNothing.
            this.dismissSelf();
        }else {
            haveAction = true;
            // No loading indicator is shown on this path, unlike the homeId path; the result still
            // comes back through handleMessage.
            model.processInvitationByShareCode(invitationCode);
        }
    }

    private void clearClipboard() {
        // Overwrites the primary clip with a single space instead of removing it; any exception
        // from the clipboard is swallowed so the dialog still shows.
        ClipboardManager systemService = (ClipboardManager) MicroContext.getApplication().getSystemService("clipboard");
        if (null != systemService) {
            try {
                systemService.setPrimaryClip(ClipData.newPlainText(null, " "));
            } catch (Exception unused) {
            }
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Every setter writes into the instance created by with(), so calling any setter or show()
     * before with() throws a NullPointerException.
     */
    public static final class Builder {

        private InvitationDialog invitationDialog;

        private Builder() {

        }

        public Builder with(Activity activity) {
            invitationDialog = new InvitationDialog(activity);
            return this;
        }

        public Builder homeId(long homeId) {
            invitationDialog.homeId = homeId;
            return this;
        }

        public Builder homeName(String homeName) {
            invitationDialog.homeName = homeName;
            return this;
        }

        public Builder shareCode(String shortUrl) {
            invitationDialog.invitationCode = shortUrl;
            return this;
        }

        /**
         * Returns the shown dialog, or null when checkParams fails, so callers must handle a null
         * result.
         */
        public InvitationDialog show() {
            if (checkParams()) {
                invitationDialog.show();
                return invitationDialog;
            }
            return null;
        }

        public Builder listener(InvitationResultListener listener){
            invitationDialog.listener = listener;
            return this;
        }

        private boolean checkParams(){
            // A homeId of 0 or more passes, which includes the default 0 when homeId was never
            // set. The activity must be alive and not finishing. homeName and shareCode are not
            // checked.
            return invitationDialog.homeId >= 0
                    && invitationDialog.context != null
                    && invitationDialog.context.get() != null
                    && !invitationDialog.context.get().isFinishing();
        }
    }
}
