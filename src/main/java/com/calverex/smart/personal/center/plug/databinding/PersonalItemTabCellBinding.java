/*
 * Binds personal_item_tab_cell, whose FrameLayout root wraps one PersonalInfoCardViewStub. Callers
 * create the layout with inflate or adopt an existing tree with bind. Either way bind must find
 * the stub by id, and it throws with the resource name instead of returning a partial binding.
 */
package com.calverex.smart.personal.center.plug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.personal.center.plug.R;
import com.calverex.smart.personal.center.plug.widget.PersonalInfoCardViewStub;

public final class PersonalItemTabCellBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Never null on a built instance, because the private constructor is only reached after the
     * lookup succeeds.
     */
    @NonNull
    public final PersonalInfoCardViewStub personalInfoCardViewStub;

    private PersonalItemTabCellBinding(@NonNull FrameLayout rootView,
                                       @NonNull PersonalInfoCardViewStub personalInfoCardViewStub) {
        this.rootView = rootView;
        this.personalInfoCardViewStub = personalInfoCardViewStub;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalItemTabCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalItemTabCellBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the view; addView below does that, so a true attachToParent
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.personal_item_tab_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalItemTabCellBinding bind(@NonNull View rootView) {
        int id;
        // id records which lookup is running, so breaking out of the block carries the failing id
        // to the error message.
        missingId: {
            id = R.id.personal_info_card_view_stub;
            PersonalInfoCardViewStub personalInfoCardViewStub = ViewBindings.findChildViewById(rootView, id);
            if (personalInfoCardViewStub == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here. A missing stub, by
            // contrast, raises NullPointerException with its name.
            return new PersonalItemTabCellBinding((FrameLayout) rootView, personalInfoCardViewStub);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
