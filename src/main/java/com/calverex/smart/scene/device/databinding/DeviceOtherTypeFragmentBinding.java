/*
 * Binds the device_other_type_fragment layout, a FrameLayout root holding one RecyclerView,
 * rv_other_datapoint. Either inflate overload ends in bind. bind checks that the RecyclerView
 * exists before building the binding, and otherwise throws a NullPointerException naming its ID.
 */
package com.calverex.smart.scene.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calverex.smart.scene.device.R;

/** Binds device_other_type_fragment: rvOtherDatapoint. Every view is required. */
public final class DeviceOtherTypeFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView rvOtherDatapoint;

    /**
     * Only bind calls this, so rvOtherDatapoint is never null once set.
     */
    private DeviceOtherTypeFragmentBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvOtherDatapoint) {
        this.rootView = rootView;
        this.rvOtherDatapoint = rvOtherDatapoint;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceOtherTypeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceOtherTypeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params only; the inflater returns the layout root
        // because attachToRoot is false.
        View root = inflater.inflate(R.layout.device_other_type_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceOtherTypeFragmentBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.rv_other_datapoint;
        // Returns null when nothing below rootView has this ID; a view of another type throws
        // ClassCastException here.
        RecyclerView rvOtherDatapoint = ViewBindings.findChildViewById(rootView, id);
        if (rvOtherDatapoint == null) {
            return fail(rootView, id);
        }
        // The root must be a FrameLayout for this cast to succeed.
        return new DeviceOtherTypeFragmentBinding((FrameLayout) rootView, rvOtherDatapoint);
    }

    private static DeviceOtherTypeFragmentBinding fail(View rootView, int id) {
        // The message ends with the resource name of the missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
