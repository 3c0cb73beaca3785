/*
 * Binds a layout with a check image and a device-name text under a RelativeLayout root. inflate
 * produces the tree from its layout resource. bind looks up both children by id and returns them
 * in final fields together with the root. A missing child makes bind throw a NullPointerException
 * that carries the child's resource name, so a partial binding is never returned.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNvrStorageSupportItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivCheckedSd;

    @NonNull
    public final TextView tvDevName;

    private CameraNvrStorageSupportItemBinding(@NonNull RelativeLayout rootView,
                                               @NonNull ImageView ivCheckedSd, @NonNull TextView tvDevName) {
        this.rootView = rootView;
        this.ivCheckedSd = ivCheckedSd;
        this.tvDevName = tvDevName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraNvrStorageSupportItemBinding inflate(@NonNull LayoutInflater
            inflater) {
        // No parent, so the root is built without parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraNvrStorageSupportItemBinding inflate(@NonNull LayoutInflater
            inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is fixed at false, so bind receives the inflated root and not parent. When
        // attachToParent is true, addView does the attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.camera_nvr_storage_support_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraNvrStorageSupportItemBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id for the error message.
        int id;
        missingId: {
            // Lookups run in this order: iv_checked_sd first, then tv_dev_name. The first one not
            // found sets the id reported below.
            id = R.id.iv_checked_sd;
            ImageView ivCheckedSd = ViewBindings.findChildViewById(rootView, id);
            if (ivCheckedSd == null) {
                break missingId;
            }

            id = R.id.tv_dev_name;
            TextView tvDevName = ViewBindings.findChildViewById(rootView, id);
            if (tvDevName == null) {
                break missingId;
            }

            // The root is cast only after both children are found, so a wrong root type shows up
            // as ClassCastException only once the lookups have succeeded.
            return new CameraNvrStorageSupportItemBinding((RelativeLayout) rootView, ivCheckedSd,
                    tvDevName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
