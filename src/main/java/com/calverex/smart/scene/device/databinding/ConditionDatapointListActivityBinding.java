/*
 * Binds the condition_datapoint_list_activity layout to a LinearLayout root, a RecyclerView and a
 * ThingCommonToolbar. bind looks the children up in a fixed order, RecyclerView first and toolbar
 * second, and stops at the first one missing. A layout lacking both is therefore reported as
 * missing only rv_datapoint. Instances come only from bind, whether it is called directly on an
 * existing view or through inflate.
 */
package com.calverex.smart.scene.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calverex.smart.scene.device.R;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

/** Binds condition_datapoint_list_activity: rvDatapoint, toolbar. Every view is required. */
public final class ConditionDatapointListActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvDatapoint;

    @NonNull
    public final ThingCommonToolbar toolbar;

    private ConditionDatapointListActivityBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvDatapoint, @NonNull ThingCommonToolbar toolbar) {
        this.rootView = rootView;
        this.rvDatapoint = rvDatapoint;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConditionDatapointListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConditionDatapointListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.condition_datapoint_list_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConditionDatapointListActivityBinding bind(@NonNull View rootView) {
        // id is reused for each lookup, so the failing branch can pass fail whichever ID was being
        // searched.
        int id;
        id = R.id.rv_datapoint;
        // findChildViewById searches below rootView and returns null rather than throwing when no
        // such view is found.
        RecyclerView rvDatapoint = ViewBindings.findChildViewById(rootView, id);
        if (rvDatapoint == null) {
            return fail(rootView, id);
        }
        id = R.id.toolbar;
        ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            return fail(rootView, id);
        }
        // Reached only when both lookups succeeded; the root must be a LinearLayout or the cast
        // throws.
        return new ConditionDatapointListActivityBinding((LinearLayout) rootView, rvDatapoint, toolbar);
    }

    private static ConditionDatapointListActivityBinding fail(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
