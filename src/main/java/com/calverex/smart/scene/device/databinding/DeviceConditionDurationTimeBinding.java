/*
 * Binds the device_condition_duration_time layout, a LinearLayout root with one required
 * ThingCommonToolbar. inflate creates the root and passes it to bind. bind finds the toolbar by ID
 * or throws a NullPointerException that names it.
 */
package com.calverex.smart.scene.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calverex.smart.scene.device.R;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

/** Binds device_condition_duration_time: toolbar. Every view is required. */
public final class DeviceConditionDurationTimeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ThingCommonToolbar toolbar;

    /**
     * Private; only bind constructs this, after the toolbar lookup has succeeded.
     */
    private DeviceConditionDurationTimeBinding(@NonNull LinearLayout rootView, @NonNull ThingCommonToolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceConditionDurationTimeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and leaves the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceConditionDurationTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_condition_duration_time, parent, false);
        // parent is used as a container only when attachToParent is true, and then it must be
        // non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceConditionDurationTimeBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.toolbar;
        // Any view with ID toolbar beneath the root is accepted, but it must be a
        // ThingCommonToolbar or this assignment throws ClassCastException.
        ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            return fail(rootView, id);
        }
        // The root is not looked up by ID; the cast requires it to be a LinearLayout.
        return new DeviceConditionDurationTimeBinding((LinearLayout) rootView, toolbar);
    }

    private static DeviceConditionDurationTimeBinding fail(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
