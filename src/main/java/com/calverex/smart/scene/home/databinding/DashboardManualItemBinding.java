/*
 * Builds a binding for dashboard_manual_item, either by inflating it or by wrapping a view that
 * already exists. Both inflate overloads end in bind, which finds the one required child by ID. It
 * returns a binding holding the root FrameLayout and that child, or throws an exception naming the
 * missing ID.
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
import com.calverex.smart.uibizcomponents.scenestab.wrapper.ScenesTabItemViewWrapper;
import com.calverex.smart.scene.home.R;

/** Binds dashboard_manual_item: manualItem. Every view is required. */
public final class DashboardManualItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ScenesTabItemViewWrapper manualItem;

    private DashboardManualItemBinding(@NonNull FrameLayout rootView, @NonNull ScenesTabItemViewWrapper manualItem) {
        this.rootView = rootView;
        this.manualItem = manualItem;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DashboardManualItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashboardManualItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false even when a parent is given, so the parent only
        // supplies layout params and addView does the attaching. A true flag with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.dashboard_manual_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DashboardManualItemBinding bind(@NonNull View rootView) {
        int id = 0;
        // The labelled block lets a failed lookup break to the throw with id still holding the ID
        // that was not found.
        missingId: {
            id = R.id.manual_item;
            // findChildViewById searches the root's children and their descendants, not the root
            // itself; a root that is not a ViewGroup yields null.
            ScenesTabItemViewWrapper manualItem = ViewBindings.findChildViewById(rootView, id);
            if (manualItem == null) {
                break missingId;
            }
            // Throws ClassCastException if the layout's root is not a FrameLayout.
            return new DashboardManualItemBinding((FrameLayout) rootView, manualItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
