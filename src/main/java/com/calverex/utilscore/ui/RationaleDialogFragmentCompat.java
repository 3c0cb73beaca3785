/*
 * Same rationale dialog as RationaleDialogFragment, built on AppCompatDialogFragment with the
 * androidx AlertDialog and FragmentManager. It keeps no Context field and takes getContext() when
 * it builds the dialog. A stored Dialog is returned unchanged; otherwise a non-cancelable
 * AlertDialog is built from the RationaleBean, or from a default one when none was given. onClick
 * reports the positive button as accepted and every other button as denied before dismissing.
 */
package com.calverex.utilscore.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.calverex.utilscore.bean.RationaleBean;
import com.calverex.utilscore.callback.InnerRationaleCallbacks;

/**
 * PermissionDialog
 */
public class RationaleDialogFragmentCompat extends AppCompatDialogFragment implements DialogInterface.OnClickListener {
    public static final String TAG = "RationaleDialogFragmentCompat";


    /**
     * Null when the no-argument constructor was used; onCreateDialog then creates a default
     * RationaleBean.
     */
    private RationaleBean rationale;

    private Dialog dialog;

    private InnerRationaleCallbacks callbacks;

    public RationaleDialogFragmentCompat() {

    }

    public RationaleDialogFragmentCompat(RationaleBean rationale, InnerRationaleCallbacks innerRationaleCallback) {
        this.rationale = rationale;
        this.callbacks = innerRationaleCallback;
    }

    public RationaleDialogFragmentCompat(Dialog dialog, InnerRationaleCallbacks innerRationaleCallback) {
        this.dialog = dialog;
        this.callbacks = innerRationaleCallback;
    }

    public static RationaleDialogFragmentCompat newInstance(RationaleBean rationale, InnerRationaleCallbacks innerRationaleCallback) {
        return new RationaleDialogFragmentCompat(rationale, innerRationaleCallback);
    }

    public static RationaleDialogFragmentCompat newInstance(Dialog dialog, InnerRationaleCallbacks innerRationaleCallback) {
        return new RationaleDialogFragmentCompat(dialog, innerRationaleCallback);
    }


    /**
     * Shows the dialog unless the manager's state has already been saved
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // The androidx FragmentManager offers isStateSaved on all API levels, so no version check
        // is needed; a saved state means nothing is shown.
        if (manager.isStateSaved()) {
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
        setCancelable(false);
        final androidx.appcompat.app.AlertDialog.Builder builder;
        // Theme ids of zero or below are treated as unset and the builder's default theme applies.
        if (null != rationale && rationale.getmTheme() > 0) {
            builder = new AlertDialog.Builder(getContext(), this.rationale.getmTheme());
        } else {
            builder = new AlertDialog.Builder(getContext());
        }

        if (null == this.rationale) {
            this.rationale = new RationaleBean(getContext());
        }

        return builder.setCancelable(false)
                .setPositiveButton(this.rationale.getmPositiveButtonText(), this)
                .setNegativeButton(this.rationale.getmNegativeButtonText(), this)
                .setMessage(this.rationale.getRationaleText())
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both branches skip the callback when it is null, but dismiss below still runs.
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
