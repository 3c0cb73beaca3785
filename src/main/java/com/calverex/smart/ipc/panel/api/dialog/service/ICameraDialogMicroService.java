package com.calverex.smart.ipc.panel.api.dialog.service;

import com.calverex.smart.ipc.panel.api.base.mircoservice.Response;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.panel.api.dialog.IDialog;
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog;
import com.calverex.smart.ipc.panel.api.dialog.IToast;

/**
 * The dialog service: builds each kind of camera dialog from a DialogBuilder. Called through
 * MicroServiceHelper, so every method answers a Response.
 */
public interface ICameraDialogMicroService {
    Response<IDialog> getConfirmDialog(DialogBuilder builder);

    Response<IDialog> getConfirmAndCancelDialog(DialogBuilder builder);

    Response<IDialog> getLoadingDialog(DialogBuilder builder);

    Response<IDialog> getInputDialog(DialogBuilder<String> builder);

    Response<IDialog> getListChooseDialog(DialogBuilder builder, String[] items);

    Response<IProgressDialog> getProgressDialog(DialogBuilder builder, boolean showProgressTxt);

    Response<IToast> getToast();
}
