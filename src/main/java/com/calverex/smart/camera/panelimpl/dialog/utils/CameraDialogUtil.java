/*
 * Acts as a singleton front end that builds the camera panel's dialogs through the dialog micro
 * service. Each public get method packs its arguments into a DialogBuilder and wraps the caller's
 * listener so that a null listener counts as a handled click. It then asks the service from
 * getService for the dialog and passes it through attachLifecycle. Finally it installs a dismiss
 * listener that forwards to the builder and applies the cancel flags. showLoadingDialog and
 * hideLoadingDialog share the loadingDialog field, hold at most one loading dialog at a time, and
 * read or write that field only on the main thread.
 */
package com.calverex.smart.camera.panelimpl.dialog.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.camera.panelimpl.dialog.IPCDefaultDialogMircoServiceImpl;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceHelper;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.panel.api.dialog.ICameraDialogInterface;
import com.calverex.smart.ipc.panel.api.dialog.IDialog;
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog;
import com.calverex.smart.ipc.panel.api.dialog.service.AbsCameraDialogMicroService;
import com.calverex.smart.ipc.panel.api.dialog.service.ICameraDialogMicroService;

/**
 *
 * @Description : IPC Dialog Util
 */
public class CameraDialogUtil implements ICameraDialogInterface {
    private String TAG = "CameraDialogUtil";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile CameraDialogUtil dialogUtil;
    /**
     * Holds the dialog created by showLoadingDialog; it is cleared only after hideLoadingDialog
     * dismisses a dialog that is still showing.
     */
    private IDialog loadingDialog = null;
    /**
     * The outer null check avoids locking once the instance exists; the inner check stops a second
     * instance when two threads pass the outer check together.
     */
    public static CameraDialogUtil getInstance(){
        if(dialogUtil == null){
            synchronized (CameraDialogUtil.class){
                if(dialogUtil == null){
                    dialogUtil = new CameraDialogUtil();
                }
            }
        }
        return dialogUtil;
    }

    /**
     * Resolves the service on every call through a new MicroServiceHelper, registering
     * IPCDefaultDialogMircoServiceImpl as the default implementation.
     */
    private ICameraDialogMicroService getService(){
        return  MicroServiceHelper.create(AbsCameraDialogMicroService.class)
                .setDefaultServiceImpl(IPCDefaultDialogMircoServiceImpl.class)
                .getService(ICameraDialogMicroService.class);
    }

    /**
     * Just Confirm
     */
    @Override
    public IDialog getConfirmDialog(
            Context context,
            String title,
            String tip,
            String confirm,
            boolean isCancelable,
            boolean dismissOnPause,
            final DialogBuilder.DialogClick listener
    ) {
        DialogBuilder builder= DialogBuilder.create(context, DialogBuilder.TYPE.TYPE_CONFIRM)
                .setTitle(title)
                .setContent(tip)
                .setConfirm(confirm)
                .setDismissOnPause(dismissOnPause)
                .setClickListener(new DialogBuilder.DialogClick() {
                    // With a null listener, every click reports true instead of throwing.
                    @Override
                    public boolean onClick(DialogBuilder builder, DialogBuilder.CLICK click) {
                        if(listener != null)
                            return listener.onClick(builder, click);
                        return true;
                    }
                });

        // attachLifecycle may return a different wrapper, so the dismiss listener and cancel flags
        // are applied only afterwards, to the object actually returned.
        IDialog dialog = getService().getConfirmDialog(builder).getResult();
        dialog = attachLifecycle(builder,dialog,false);
        setDismissListener(dialog,builder);
        dialog.setCancelable(isCancelable);
        // Touch-outside cancelling is switched off for every dialog here, whatever isCancelable
        // says.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Confirm And Cancel
     */
    @Override
    public IDialog getConfirmAndCancelDialog(
            Context context,
            String title,
            String tip,
            String confirm,
            String cancel,
            boolean isCancelable,
            boolean dismissOnPause,
            final DialogBuilder.DialogClick listener
    ) {
        DialogBuilder builder= DialogBuilder.create(context, DialogBuilder.TYPE.TYPE_CONFIRM_CANCEL)
                .setTitle(title)
                .setContent(tip)
                .setConfirm(confirm)
                .setCancel(cancel)
                .setDismissOnPause(dismissOnPause)
                .setClickListener(new DialogBuilder.DialogClick() {
                    @Override
                    public boolean onClick(DialogBuilder builder, DialogBuilder.CLICK click) {
                        if(listener != null)
                            return listener.onClick(builder, click);
                        return true;
                    }
                });

        // Without colours on the builder, the default service takes its plain two-button path.
        IDialog dialog = getService().getConfirmAndCancelDialog(builder).getResult();
        dialog = attachLifecycle(builder,dialog,false);
        setDismissListener(dialog,builder);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public IDialog getConfirmAndCancelDialog(
            Context context,
            String title,
            String tip,
            String confirm,
            String cancel,
            int confirmColor,
            int cancelColor,
            boolean isCancelable,
            boolean dismissOnPause,
            final DialogBuilder.DialogClick listener
    ) {
        // Both colour setters are called here, which is the condition the default service checks
        // before it chooses its coloured-footer layout.
        DialogBuilder builder= DialogBuilder.create(context, DialogBuilder.TYPE.TYPE_CONFIRM_CANCEL)
                .setTitle(title)
                .setContent(tip)
                .setConfirm(confirm)
                .setConfirmColor(confirmColor)
                .setCancelColor(cancelColor)
                .setCancel(cancel)
                .setDismissOnPause(dismissOnPause)
                .setClickListener(new DialogBuilder.DialogClick() {
                    @Override
                    public boolean onClick(DialogBuilder builder, DialogBuilder.CLICK click) {
                        if(listener != null)
                            return listener.onClick(builder, click);
                        return true;
                    }
                });

        IDialog dialog = getService().getConfirmAndCancelDialog(builder).getResult();
        dialog = attachLifecycle(builder,dialog,false);
        setDismissListener(dialog,builder);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Single Choose
     */
    @Override
    public IDialog getSingleChooseDialog(
            Context context,
            String title,
            String tip,
            String[] items,
            boolean isCancelable,
            boolean dismissOnPause,
            final DialogBuilder.DialogItemClick<String> listener
    ) {
        // The wrapper forwards both plain clicks and item clicks; each returns true when no
        // listener was given.
        DialogBuilder<String> builder=new DialogBuilder<>(context, DialogBuilder.TYPE.TYPE_LIST)
                .setTitle(title)
                .setContent(tip)
                .setDismissOnPause(dismissOnPause)
                .setItemClick(new DialogBuilder.DialogItemClick<String>() {
                    @Override
                    public boolean onClick(DialogBuilder builder, DialogBuilder.CLICK click) {
                        if(listener != null)
                            return listener.onClick(builder, click);
                        return true;
                    }

                    @Override
                    public boolean onItemClick(DialogBuilder builder, DialogBuilder.CLICK click, int index, String content) {
                        if(listener != null)
                            return listener.onItemClick(builder, click, index, content);
                        return true;
                    }
                });

        // The items travel outside the builder, and the service reports the chosen index together
        // with its item text.
        IDialog dialog = getService().getListChooseDialog(builder,items).getResult();
        dialog = attachLifecycle(builder,dialog,false);
        setDismissListener(dialog,builder);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Loading
     */
    @Override
    public IDialog getLoadingDialog(
            Context context,
            String title,
            String tip,
            boolean isCancelable,
            boolean dismissOnPause
    ) {
        // No click listener is set, since the loading dialog has no buttons to report.
        DialogBuilder builder= DialogBuilder.create(context, DialogBuilder.TYPE.TYPE_LOADING)
                .setTitle(title)
                .setContent(tip)
                .setDismissOnPause(dismissOnPause);

        IDialog dialog = getService().getLoadingDialog(builder).getResult();
        dialog = attachLifecycle(builder,dialog,false);
        setDismissListener(dialog,builder);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Progress Dialog
     */
    @Override
    public IProgressDialog getProgressDialog(
            Context context,
            String cancelBtn,
            boolean showProgressTxt,
            boolean isCancelable,
            boolean dismissOnPause,
            final DialogBuilder.DialogClick listener
    ) {
        DialogBuilder builder= DialogBuilder.create(context, DialogBuilder.TYPE.TYPE_PROGRESS)
                .setDismissOnPause(dismissOnPause)
                .setCancel(cancelBtn)
                .setClickListener(new DialogBuilder.DialogClick() {
                    @Override
                    public boolean onClick(DialogBuilder builder, DialogBuilder.CLICK click) {
                        if(listener != null)
                            return listener.onClick(builder, click);
                        return true;
                    }
                });

        // isProgress is true here, so attachLifecycle rewraps through buildProgressDialog and
        // keeps the IProgressDialog type. The cancel text decides whether the default service
        // shows a cancel button.
        IProgressDialog dialog =getService().getProgressDialog(builder,showProgressTxt).getResult();
        dialog = attachLifecycle(builder,dialog,true);
        setDismissListener(dialog,builder);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Input Dialog
     */
    @Override
    public IDialog getInputDialog(
            Context context,
            String title,
            String hintTxt,
            String defaultContent,
            String confirm,
            String cancel,
            boolean isCancelable,
            boolean dismissOnPause,
            DialogBuilder.InputDialogClick<String> listener
    ) {
        DialogBuilder<String> inputDialog = new DialogBuilder<>(context, DialogBuilder.TYPE.TYPE_INPUT_EDIT);
        inputDialog.setTitle(title)
                .setHintTxt(hintTxt)
                .setContent(defaultContent)
                .setConfirm(confirm)
                .setCancel(cancel)
                .setInputDialogClick(listener)
                .setDismissOnPause(dismissOnPause);
        IDialog dialog = getService().getInputDialog(inputDialog).getResult();
        dialog = attachLifecycle(inputDialog,dialog,false);
        setDismissListener(dialog,inputDialog);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Chooses between three outcomes: a null dialog is replaced by whatever the builder builds
     * around null; a dialog whose builder asks for dismissal on pause, and has not yet attached
     * its lifecycle, is rewrapped through the builder; any other dialog is returned unchanged. The
     * casts to T are unchecked.
     */
    private <T extends IDialog> T attachLifecycle(
            DialogBuilder builder,
            T dialog,
            boolean isProgress
    ){
        // Logged as an error, but the caller still gets the builder's result instead of a bare
        // null.
        if(dialog == null){
            L.e(TAG,"attachLifecycle but dialog is null  with isProgress="+isProgress);
            if(!isProgress)
                return (T)builder.buildDialog(null);
            else
                return (T)builder.buildProgressDialog(null);
        }else if(builder.isDismissOnPause() && !builder.isHasAttachLifecycle()){
            L.d(TAG,"attachLifecycle isProgress="+isProgress);
            if(!isProgress)
                return (T)builder.buildDialog(dialog.getDialog());
            else
                return (T)builder.buildProgressDialog((IProgressDialog) dialog);
        }else {
            // The log text tells apart a builder that has already attached its lifecycle from one
            // that never asked for it.
            L.d(TAG,builder.isDismissOnPause()? "had attachLifecycle":"don't need attachLifecycle");
            return  dialog;
        }
    }

    private void setDismissListener(IDialog dialog,DialogBuilder builder){
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Every dialog produced here forwards its dismissal to builder.onDismiss,
                // whichever way it was closed.
                builder.onDismiss();
            }
        });
    }

    public void showLoadingDialog(final Context context, final String tip, final boolean isCancelable) {
        // The context must be an Activity, otherwise IllegalArgumentException is thrown; an
        // Activity that is finishing makes the call return silently without showing anything.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must be activity");
        }
        if(((Activity) context).isFinishing())
            return;

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any previous loading dialog is hidden before being replaced, so two of them are
                // never held at once. The empty title makes the default service show the tip as
                // loading text, and dismissOnPause is false.
                if(loadingDialog != null)
                    CameraDialogUtil.this.hideLoadingDialog();
                loadingDialog = getLoadingDialog(context,"",tip,isCancelable,false);

                // Guards against a service that returns no dialog.
                if(loadingDialog != null){
                    loadingDialog.show();
                }
            }
        });
    }

    public void hideLoadingDialog() {
        // Off the main thread the call reposts itself to the main looper and returns at once, so
        // it may be called from any thread while the dismiss still happens on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    hideLoadingDialog();
                }
            });
            return;
        }
        try{
            // Only a dialog that is still showing is dismissed and cleared; one that is no longer
            // showing keeps its reference until showLoadingDialog replaces it.
            if (this.loadingDialog!=null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog=null;
            }
        }catch (Exception e){
            // Exceptions from dismiss are printed and swallowed, so callers never see a failure
            // here.
            e.printStackTrace();
        }
    }
}
