/*
 * Binds the dialog_bottom_choose_apn_type layout, whose root must be a LinearLayout, to three
 * typed TextView fields: cancelTv, eSimTv and simTv. inflate builds the tree detached, adds it to
 * parent only when attachToParent is true, and then calls bind. bind looks the three views up
 * under the root in a fixed order and throws NullPointerException naming the first id it cannot
 * find, so a binding exists only when all three are present.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;

public final class DialogBottomChooseApnTypeBinding implements ViewBinding {
    @NonNull
    public final TextView cancelTv;

    @NonNull
    public final TextView eSimTv;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView simTv;

    private DialogBottomChooseApnTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelTv,
            @NonNull TextView eSimTv, @NonNull TextView simTv) {
        this.rootView = rootView;
        this.cancelTv = cancelTv;
        this.eSimTv = eSimTv;
        this.simTv = simTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomChooseApnTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // The detached, parentless case; callers place the returned root themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomChooseApnTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so attaching happens only through
        // addView below; parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_bottom_choose_apn_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomChooseApnTypeBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block with its id.
        int id;
        // Lookups run cancel_tv, eSim_tv, sim_tv; if both eSim_tv and sim_tv are missing, the
        // message names only eSim_tv, since the first failure ends the search.
        missingId: {
            id = R.id.cancel_tv;
            TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
            if (cancelTv == null) {
                break missingId;
            }

            id = R.id.eSim_tv;
            TextView eSimTv = ViewBindings.findChildViewById(rootView, id);
            if (eSimTv == null) {
                break missingId;
            }

            id = R.id.sim_tv;
            TextView simTv = ViewBindings.findChildViewById(rootView, id);
            if (simTv == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type throws ClassCastException even
            // when all three views were found.
            return new DialogBottomChooseApnTypeBinding((LinearLayout) rootView, cancelTv, eSimTv, simTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
