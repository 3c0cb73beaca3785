/*
 * Binds the dynamic back dialog layout, a RelativeLayout root with a single ImageButton, to typed
 * fields. The inflate overloads build the view tree and pass it to bind, which checks for the
 * button before creating the binding.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

/**
 * A view binding object class for the layout file {@code R.layout.dynamic_back_dialog}.
 */
public final class DynamicBackDialogBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view handed to bind, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    /** Reference to the view element with ID {@code R.id.back_ground_align} */
    @NonNull
    public final ImageButton backGroundAlign /*R.id.back_ground_align*/;

    private DynamicBackDialogBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageButton backGroundAlign) {
        this.rootView = rootView;
        this.backGroundAlign = backGroundAlign;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DynamicBackDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DynamicBackDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches; the parent only supplies layout params, and attaching happens
        // below when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dynamic_back_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the child views, throwing if any required view is missing. */
    @NonNull
    public static DynamicBackDialogBinding bind(@NonNull View rootView) {
        int id = R.id.back_ground_align;
        ImageButton backGroundAlign = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        // With a single view there is no chain of checks: a null lookup throws at once, naming
        // back_ground_align.
        if (backGroundAlign == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // A root that is not a RelativeLayout fails here with ClassCastException, after the button
        // was found.
        return new DynamicBackDialogBinding((RelativeLayout) rootView, backGroundAlign);
    }
}
