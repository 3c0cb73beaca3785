/*
 * Binds the device_condition_detail_activity layout to its LinearLayout root, a
 * FragmentContainerView and a ThingCommonToolbar. bind checks fcv_datapoint_detail before toolbar
 * and throws on the first missing one, so a returned binding holds both views. Both inflate paths
 * finish in bind.
 */
package com.calverex.smart.scene.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calverex.smart.scene.device.R;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

/** Binds device_condition_detail_activity: fcvDatapointDetail, toolbar. Every view is required. */
public final class DeviceConditionDetailActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Held only as a view reference; placing a fragment in this container is up to the code that
     * uses the binding.
     */
    @NonNull
    public final FragmentContainerView fcvDatapointDetail;

    @NonNull
    public final ThingCommonToolbar toolbar;

    private DeviceConditionDetailActivityBinding(@NonNull LinearLayout rootView, @NonNull FragmentContainerView fcvDatapointDetail, @NonNull ThingCommonToolbar toolbar) {
        this.rootView = rootView;
        this.fcvDatapointDetail = fcvDatapointDetail;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceConditionDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceConditionDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, which bind expects;
        // with true the inflater would return the parent instead.
        View root = inflater.inflate(R.layout.device_condition_detail_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceConditionDetailActivityBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.fcv_datapoint_detail;
        FragmentContainerView fcvDatapointDetail = ViewBindings.findChildViewById(rootView, id);
        if (fcvDatapointDetail == null) {
            return fail(rootView, id);
        }
        // Reached only once the container view has been found; a layout missing both views is
        // reported as missing fcv_datapoint_detail.
        id = R.id.toolbar;
        ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            return fail(rootView, id);
        }
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new DeviceConditionDetailActivityBinding((LinearLayout) rootView, fcvDatapointDetail, toolbar);
    }

    private static DeviceConditionDetailActivityBinding fail(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
