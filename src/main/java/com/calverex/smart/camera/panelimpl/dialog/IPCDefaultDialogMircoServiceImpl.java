/*
 * Supplies the default dialog and toast implementation of ICameraDialogMicroService, built on the
 * FamilyDialog UI components. Each method reads the context, texts, colours and callbacks it needs
 * from the DialogBuilder and creates a platform dialog. It routes that dialog's button and cancel
 * events back to the builder's onConfirm, onCancel, onInputConfirm or onItemClick hooks. The
 * result comes back in a Response, mostly wrapped through builder.buildDialog or
 * buildProgressDialog; the single-button confirm dialog is wrapped in a DefaultDialogAdapter
 * instead.
 */
package com.calverex.smart.camera.panelimpl.dialog;

import android.app.Dialog;
import android.text.TextUtils;

import com.calverex.smart.camera.panelimpl.dialog.utils.ToastAdapter;
import com.calverex.smart.camera.panelimpl.dialog.view.LoadingDialog;
import com.calverex.smart.camera.panelimpl.dialog.view.ProgressDialog;
import com.calverex.smart.ipc.panel.api.base.mircoservice.Response;
import com.calverex.smart.ipc.panel.api.dialog.DefaultDialogAdapter;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.panel.api.dialog.IDialog;
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog;
import com.calverex.smart.ipc.panel.api.dialog.IToast;
import com.calverex.smart.ipc.panel.api.dialog.service.ICameraDialogMicroService;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.FamilyDialog;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.calverex.smart.uispecs.component.dialog.TitleManager;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

public class IPCDefaultDialogMircoServiceImpl implements ICameraDialogMicroService {
    @Override
    public Response<IDialog> getConfirmDialog(final DialogBuilder builder) {
        // Confirm is forwarded to builder.onConfirm and its boolean is handed back to the dialog,
        // while the cancel side never reaches the builder and just returns true.
        Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(
                builder.getContext(),
                builder.getTitle(),
                builder.getContent(),
                builder.getConfirm(),
                builder.getCancel(),
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        return builder.onConfirm();
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                }
        );
        // Unlike the other methods, this result skips builder.buildDialog and is wrapped directly
        // in a DefaultDialogAdapter.
        IDialog iDialog = new DefaultDialogAdapter(builder, dialog);
        return new Response<>(iDialog);
    }

    @Override
    public Response<IDialog> getConfirmAndCancelDialog(final DialogBuilder builder) {
        // The coloured-footer layout is chosen only when both colours are non-null; with just one
        // of them set, for example a confirm colour alone, the plain two-button dialog further
        // down is built and the colour is not applied.
        if(builder.getConfirmColor() != null && builder.getCancelColor() != null) {
            FooterConfirmAndCancelManager footerManger = new FooterConfirmAndCancelManager(builder.getContext(),
                    builder.getCancel(),
                    builder.getConfirm(),
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            return builder.onConfirm();
                        }
                        @Override
                        public boolean onCancel(Object o) {
                            return builder.onCancel();
                        }
                    });
            // The colours go onto the footer before it is handed to the dialog builder, so the
            // footer is already coloured when show() creates the dialog.
            footerManger.setConfirmAndCancelColor(builder.getConfirmColor(),builder.getCancelColor());

            // This layout is assembled from only a title manager and the coloured footer, with
            // CancelBuild(true); show(context) returns the Dialog that buildDialog then wraps.
            Dialog dialog = FamilyDialog.Builder.create().TitleBuild(new TitleManager(builder.getContext(), builder.getTitle(),true))
                    .FooterBuild(footerManger).CancelBuild(true).build().show(builder.getContext());
            return new Response<>(builder.buildDialog(dialog));
        }

        Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(
                builder.getContext(),
                builder.getTitle(),
                builder.getContent(),
                builder.getConfirm(),
                builder.getCancel(),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        return builder.onConfirm();
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return builder.onCancel();
                    }
                }
        );
        return new Response<>(builder.buildDialog(dialog));

    }

    @Override
    public Response<IDialog> getLoadingDialog(DialogBuilder builder) {
        LoadingDialog dialog = new LoadingDialog(builder.getContext());
        // The title takes precedence and the content is used as tips only when the title is empty:
        // title "" with content "Saving" ends in setLoadingTips("Saving"), while a non-empty title
        // leaves the content unused.
        if(!TextUtils.isEmpty(builder.getTitle())){
            dialog.setLoadingTitle(builder.getTitle());
        }else if(!TextUtils.isEmpty(builder.getContent())){
            dialog.setLoadingTips(builder.getContent());
        }
        return new Response<>(builder.buildDialog(dialog));
    }

    @Override
    public Response<IDialog> getInputDialog(final DialogBuilder<String> builder) {
        // The builder content is passed after the hint, so the caller's default text fills the
        // input. The confirmed text goes to onInputConfirm, whose boolean is returned to the
        // dialog.
        Dialog dialog = FamilyDialogUtils.showInputDialog(
                builder.getContext(),
                builder.getTitle(),
                "",
                builder.getHintTxt(),
                builder.getContent(),
                builder.getConfirm(),
                builder.getCancel(),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String info) {
                        return builder.onInputConfirm(info);
                    }

                    @Override
                    public void onCancel() {
                        builder.onCancel();
                    }
                }
        );

        return new Response<>(builder.buildDialog(dialog));
    }

    @Override
    public Response<IDialog> getListChooseDialog(final DialogBuilder builder, final String[] items) {
        Dialog dialog = FamilyDialogUtils.showBottomChooseDialog(
                builder.getContext(),
                builder.getTitle(),
                builder.getContent(),
                items,
                new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int i) {
                        // The reported index is also used to read items[i], so the listener must
                        // report an index between 0 and items.length - 1.
                        builder.onItemClick(i,items[i]);
                    }

                    @Override
                    public void onCancelClick() {
                        builder.onCancel();
                    }
                });
        // Besides the explicit cancel click, a system cancel of the dialog, such as the back key,
        // is also routed to builder.onCancel.
        dialog.setOnCancelListener(dialog1 -> builder.onCancel());

        return new Response<>(builder.buildDialog(dialog));
    }

    @Override
    public Response<IProgressDialog> getProgressDialog(final DialogBuilder builder, boolean showProgressTxt) {
        ProgressDialog progressDialog = new ProgressDialog(builder.getContext());
        // The cancel button is shown only when the cancel text is non-empty; null or "" hides it.
        if(TextUtils.isEmpty(builder.getCancel())){
            progressDialog.isShowCancel(false);
        }else {
            progressDialog.isShowCancel(true);
        }

        // The flag is inverted because the dialog API hides the text, whereas the caller asks
        // whether to show it.
        progressDialog.hideProgressTxt(!showProgressTxt);
        // The dialog is dismissed before the builder is notified, so onCancel runs with the
        // progress dialog already closing.
        progressDialog.setOnCancelListener((ProgressDialog.OnCancelListener) dialog -> {
            dialog.dismiss();
            builder.onCancel();
        });

        return new Response<>(builder.buildProgressDialog(progressDialog));
    }

    @Override
    public Response<IToast> getToast() {
        // A new ToastAdapter is created on every call; no toast instance is kept by this service.
        return new Response<>(new ToastAdapter());
    }
}
