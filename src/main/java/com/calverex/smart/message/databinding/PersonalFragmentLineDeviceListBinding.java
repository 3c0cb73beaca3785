/*
 * Binds the personal_fragment_line_device_list layout, which has a ConstraintLayout root, and
 * exposes its single RecyclerView. inflate builds the tree and passes it to bind, and bind can
 * also wrap an existing tree. bind either returns an instance or throws a NullPointerException
 * naming rv_line_device.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

public final class PersonalFragmentLineDeviceListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvLineDevice;

    /**
     * Private; only bind creates instances, after the null check.
     */
    private PersonalFragmentLineDeviceListBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvLineDevice) {
        this.rootView = rootView;
        this.rvLineDevice = rvLineDevice;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalFragmentLineDeviceListBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalFragmentLineDeviceListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params; the view is not attached by the inflater.
        View root = inflater.inflate(R.layout.personal_fragment_line_device_list, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalFragmentLineDeviceListBinding bind(@NonNull View rootView) {
        int id = R.id.rv_line_device;
        RecyclerView rvLineDevice = ViewBindings.findChildViewById(rootView, id);
        // A missing rv_line_device throws here, with the id turned into its resource name for the
        // message.
        if (rvLineDevice == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException if the root is not a ConstraintLayout.
        return new PersonalFragmentLineDeviceListBinding((ConstraintLayout) rootView, rvLineDevice);
    }
}
