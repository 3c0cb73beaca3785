/*
 * Wraps an Android Dialog behind a weak reference and forwards show, dismiss, cancel and setting
 * calls to it. Once the reference is cleared, these calls do nothing. The lifecycle fragment is
 * added only when three things hold: a subclass's attachLifecycle returns true, the builder asks
 * to dismiss on pause, and the builder's context is a FragmentActivity. In that case the
 * constructor adds a headless DialogLifecycleFragment bound to this wrapper and records on the
 * builder whether adding it worked. Each forwarding method checks both the reference and its
 * referent before touching the dialog.
 */
package com.calverex.smart.ipc.panel.api.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calverex.smart.android.common.utils.L;

import java.lang.ref.WeakReference;

public abstract class AbsDialog implements IDialog {
    private String TAG = AbsDialog.class.getSimpleName();

    /**
     * The weak reference does not keep the dialog alive, so getDialog and every forwarded call
     * must handle it being collected.
     */
    protected WeakReference<Dialog> dialog;

    public AbsDialog(DialogBuilder builder, Dialog dialog) {
        if (dialog != null) {
            this.dialog = new WeakReference<>(dialog);
            // attachLifecycle is called from this constructor, so a subclass override runs before
            // the subclass's own field initializers and sees their default values.
            if (attachLifecycle() && builder.isDismissOnPause() && builder.getContext() instanceof FragmentActivity) {
                try {
                    attachLifecycleFragment((FragmentActivity) builder.getContext());
                    builder.setHasAttachLifecycle(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed attach is only logged; the builder flag is set to false so callers
                    // can tell no lifecycle fragment exists.
                    builder.setHasAttachLifecycle(false);
                }
            }
        } else {
            L.e(TAG, "dialog is null");
        }
    }

    private void attachLifecycleFragment(FragmentActivity activity) throws Exception {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager != null) {
            // The tag includes the current time in milliseconds, so findFragmentByTag normally
            // finds nothing and a fresh fragment is added. Two wrappers created in the same
            // millisecond would share a tag, and the second would skip adding its own.
            String tag = "Fragment" + System.currentTimeMillis();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                DialogLifecycleFragment liftCycleFragment = new DialogLifecycleFragment(this);
                fragmentManager.beginTransaction().add(liftCycleFragment, tag).commitAllowingStateLoss();
                // Runs the queued add right away instead of on a later main-loop pass, so any
                // exception surfaces inside this try.
                fragmentManager.executePendingTransactions();
                L.e(TAG, " add DiaLLifecycleFragment:" + tag);
            }
        }
    }

    /**
     * Shows only when the dialog still exists and is not already showing, so repeated calls do not
     * call show again.
     */
    @Override
    public void show() {
        if (dialog != null && dialog.get() != null && !isShowing()) {
            dialog.get().show();
        }
    }

    @Override
    public boolean isShowing() {
        if (dialog != null && dialog.get() != null) {
            return dialog.get().isShowing();
        }
        return false;
    }

    @Override
    public void dismiss() {
        if (dialog != null && dialog.get() != null && isShowing()) {
            // Unwraps one level of the dialog's context. If that base is an Activity that is
            // finishing or destroyed, dismiss is skipped; any other context dismisses directly.
            Context context = ((ContextWrapper) dialog.get().getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    dialog.get().dismiss();
                }
            } else {
                dialog.get().dismiss();
            }
        }
    }

    @Override
    public void cancel() {
        if (dialog != null && dialog.get() != null) {
            dialog.get().cancel();
        }
    }

    public abstract boolean attachLifecycle();

    @Override
    public void setCancelable(boolean flag) {
        if (dialog != null && dialog.get() != null) {
            dialog.get().setCancelable(flag);
        }
    }

    /**
     * The given listener is wrapped so a null listener is tolerated. Setting it replaces any
     * dismiss listener set earlier on the same dialog.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null && dialog.get() != null) {
            dialog.get().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onDismiss(dialog);
                    }
                }
            });
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean flag) {
        if (dialog != null && dialog.get() != null) {
            dialog.get().setCanceledOnTouchOutside(flag);
        }
    }

    @Override
    public void setTitle(String title) {
        if (dialog != null && dialog.get() != null) {
            dialog.get().setTitle(title);
        }
    }

    @Override
    public Dialog getDialog() {
        return dialog != null ? dialog.get() : null;
    }
}
