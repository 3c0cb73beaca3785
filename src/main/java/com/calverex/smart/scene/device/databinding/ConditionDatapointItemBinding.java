/*
 * Gives typed access to the condition_datapoint_item layout: its FrameLayout root and a single
 * ThingCommonCell. inflate builds the view tree and always finishes in bind. Both entry points
 * therefore share the same check that the cell exists before an instance is created.
 */
package com.calverex.smart.scene.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calverex.smart.scene.device.R;
import com.calverex.smart.widget.common.cell.ThingCommonCell;

/** Binds condition_datapoint_item: cellConditionDatapoint. Every view is required. */
public final class ConditionDatapointItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ThingCommonCell cellConditionDatapoint;

    private ConditionDatapointItemBinding(@NonNull FrameLayout rootView, @NonNull ThingCommonCell cellConditionDatapoint) {
        this.rootView = rootView;
        this.cellConditionDatapoint = cellConditionDatapoint;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConditionDatapointItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConditionDatapointItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.condition_datapoint_item, parent, false);
        if (attachToParent) {
            // Attaching happens here, after inflation with attachToRoot false, so the returned
            // root is the inflated layout rather than the parent; parent must be non-null on this
            // path.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConditionDatapointItemBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.cell_condition_datapoint;
        ThingCommonCell cellConditionDatapoint = ViewBindings.findChildViewById(rootView, id);
        if (cellConditionDatapoint == null) {
            return fail(rootView, id);
        }
        return new ConditionDatapointItemBinding((FrameLayout) rootView, cellConditionDatapoint);
    }

    private static ConditionDatapointItemBinding fail(View rootView, int id) {
        // getResourceName turns the numeric ID into its resource name, so the exception message
        // says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
