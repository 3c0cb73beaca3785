/*
 * Shows a rationale dialog on the framework DialogFragment and reports the user's choice to an
 * InnerRationaleCallbacks. The newInstance factories store either a RationaleBean, from which
 * onCreateDialog builds a non-cancelable AlertDialog with its message, two button labels and
 * optional theme, or a ready Dialog, which onCreateDialog returns unchanged. Button clicks arrive
 * in onClick, which calls onRationaleAccepted or onRationaleDenied and then dismisses the
 * fragment. All state sits in fields set by the constructors, so an instance made through the
 * no-argument constructor, as the framework does when recreating fragments, has no callbacks and
 * shows a default RationaleBean.
 */
package com.calverex.utilscore.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calverex.utilscore.bean.RationaleBean;
import com.calverex.utilscore.callback.InnerRationaleCallbacks;

/**
 * PermissionDialog
 */
public class RationaleDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String TAG = "RationaleDialogFragment";

    private RationaleBean rationale;

    private Dialog dialog;

    private InnerRationaleCallbacks callbacks;

    /**
     * Falls back to getActivity in onCreateDialog when null.
     */
    private Context context;

    public RationaleDialogFragment() {
        //NuLL Construct
    }

    public RationaleDialogFragment(Context context, RationaleBean rationale, InnerRationaleCallbacks innerRationaleCallback) {
        this.rationale = rationale;
        this.callbacks = innerRationaleCallback;
        this.context = context;
    }

    public RationaleDialogFragment(Context context, Dialog dialog, InnerRationaleCallbacks innerRationaleCallback) {
        this.dialog = dialog;
        this.callbacks = innerRationaleCallback;
        this.context = context;
    }

    public static RationaleDialogFragment newInstance(Context context, RationaleBean rationale, InnerRationaleCallbacks innerRationaleCallback) {
        return new RationaleDialogFragment(context, rationale, innerRationaleCallback);
    }

    public static RationaleDialogFragment newInstance(Context context, Dialog dialog, InnerRationaleCallbacks innerRationaleCallback) {
        return new RationaleDialogFragment(context, dialog, innerRationaleCallback);
    }


    /**
     * Shows the dialog unless the manager's state has already been saved
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // The framework FragmentManager gained isStateSaved in API 26, so earlier versions skip
        // the check and always call show.
        if (Build.VERSION.SDK_INT >= 26 && manager.isStateSaved()) {
            return;
        }
        show(manager, tag);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (dialog != null) {
            return dialog;
        }
        // Together with the builder's setCancelable(false), back presses and outside touches do
        // not close the dialog.
        setCancelable(false);
        if (null == context) {
            context = getActivity();
        }
        final AlertDialog.Builder builder;
        if (null != rationale && rationale.getmTheme() > 0) {
            builder = new AlertDialog.Builder(context, this.rationale.getmTheme());
        } else {
            builder = new AlertDialog.Builder(context);
        }

        // Filled in after the builder is made, so a missing bean always gets the default theme.
        if (null == this.rationale) {
            this.rationale = new RationaleBean(context);
        }

        return builder.setCancelable(false)
                .setPositiveButton(this.rationale.getmPositiveButtonText(), this)
                .setNegativeButton(this.rationale.getmNegativeButtonText(), this)
                .setMessage(this.rationale.getRationaleText())
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative button, or any other which value, counts as denied.
        if (which == Dialog.BUTTON_POSITIVE) {
            if (null != callbacks) {
                callbacks.onRationaleAccepted();
            }
        } else {
            if (null != callbacks) {
                callbacks.onRationaleDenied();
            }
        }
        dismiss();
    }
}
