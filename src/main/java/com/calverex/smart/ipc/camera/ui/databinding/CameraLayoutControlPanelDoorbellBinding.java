/*
 * Wraps the inflated doorbell control-panel layout, whose root RelativeLayout doubles as rlNp and
 * which holds the rvController RecyclerView. Callers either inflate the layout through one of the
 * two inflate overloads, both of which end in bind, or call bind on a view already inflated. bind
 * resolves the child and, if it is absent, throws a NullPointerException naming the resource.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraLayoutControlPanelDoorbellBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout rlNp;

    @NonNull
    public final RecyclerView rvController;

    private CameraLayoutControlPanelDoorbellBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout rlNp, @NonNull RecyclerView rvController) {
        this.rootView = rootView;
        this.rlNp = rlNp;
        this.rvController = rvController;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraLayoutControlPanelDoorbellBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraLayoutControlPanelDoorbellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root, while attaching is
        // left to the next step. With attachToParent true, a null parent makes addView throw.
        View root = inflater.inflate(R.layout.camera_layout_control_panel_doorbell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraLayoutControlPanelDoorbellBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            RelativeLayout rlNp = (RelativeLayout) rootView;

            id = R.id.rv_controller;
            RecyclerView rvController = ViewBindings.findChildViewById(rootView, id);
            if (rvController == null) {
                break missingId;
            }

            return new CameraLayoutControlPanelDoorbellBinding((RelativeLayout) rootView, rlNp,
                    rvController);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
