/*
 * Builds a binding for dropdown_menu_layout around its single required ThingCommonListPopover,
 * either by inflating the layout or by wrapping an existing view. Both inflate overloads go
 * through bind. bind returns the binding with the FrameLayout root, or throws naming the missing
 * ID.
 */
package com.calverex.smart.scene.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import com.calverex.smart.widget.common.popover.ThingCommonListPopover;
import com.calverex.smart.scene.home.R;

/** Binds dropdown_menu_layout: tycpFunc. Every view is required. */
public final class DropdownMenuLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ThingCommonListPopover tycpFunc;

    private DropdownMenuLayoutBinding(@NonNull FrameLayout rootView, @NonNull ThingCommonListPopover tycpFunc) {
        this.rootView = rootView;
        this.tycpFunc = tycpFunc;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DropdownMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DropdownMenuLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to the inflater; the parent only shapes layout params, and
        // addView attaches the view afterwards if requested.
        View root = inflater.inflate(R.layout.dropdown_menu_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DropdownMenuLayoutBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            // id is set before the lookup, so the throw below names exactly this ID when the
            // popover is absent.
            id = R.id.tycp_func;
            // A view with this ID that is not a ThingCommonListPopover throws ClassCastException
            // at this assignment rather than returning null.
            ThingCommonListPopover tycpFunc = ViewBindings.findChildViewById(rootView, id);
            if (tycpFunc == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a FrameLayout.
            return new DropdownMenuLayoutBinding((FrameLayout) rootView, tycpFunc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
