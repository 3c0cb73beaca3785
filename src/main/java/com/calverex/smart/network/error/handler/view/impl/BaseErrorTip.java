package com.calverex.smart.network.error.handler.view.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.calverex.smart.network.error.handler.bean.ErrorTipBean;
import com.calverex.smart.network.error.handler.view.IErrorTipUI;

/**
 * An error tip shown as a dialog on the screen it was raised from: its text, a confirm button
 * and, where the tip has one, a cancel button (a toast where there is no screen). Closing it tells
 * the tip's dismiss listener.
 */
abstract class BaseErrorTip implements IErrorTipUI {

    private AlertDialog dialog;

    /**
     * What the confirm button does besides closing the tip.
     */
    protected void onConfirm(Context context) {
    }

    @Override
    public boolean show(final Context context, final ErrorTipBean tipBean) {
        if (context == null || TextUtils.isEmpty(tipBean.getTip())) {
            return false;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            // no screen to hold a dialog: the text alone, gone at once
            Toast.makeText(context.getApplicationContext(), tipBean.getTip(), Toast.LENGTH_SHORT).show();
            if (tipBean.getOnDismissListener() != null) {
                tipBean.getOnDismissListener().onDismiss();
            }
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(tipBean.getTip())
                .setPositiveButton(tipBean.getConfirmContent(), (d, which) -> onConfirm(context));
        if (!TextUtils.isEmpty(tipBean.getCancelContent())) {
            builder.setNegativeButton(tipBean.getCancelContent(), null);
        }
        dialog = builder.create();
        dialog.setOnDismissListener(d -> {
            tipBean.setShowing(false);
            if (tipBean.getOnDismissListener() != null) {
                tipBean.getOnDismissListener().onDismiss();
            }
        });
        dialog.show();
        return true;
    }

    @Override
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
