package com.calverex.smart.ipc.panel.api.dialog;

import androidx.fragment.app.Fragment;

/**
 * A view-less fragment added to the dialog's activity: when the activity pauses the dialog is
 * dismissed and the fragment leaves.
 */
public class DialogLifecycleFragment extends Fragment {
    private final IDialog dialog;

    public DialogLifecycleFragment() {
        this(null);
    }

    public DialogLifecycleFragment(IDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
