/*
 * Gives typed access to the single text view of the wake-up layout. inflate builds the tree from
 * its layout resource, and bind finds the text view by id and keeps it together with the
 * LinearLayout root.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewuiWakeUpLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvWakeUp;

    private CameraNewuiWakeUpLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView
                                           tvWakeUp) {
        this.rootView = rootView;
        this.tvWakeUp = tvWakeUp;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraNewuiWakeUpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the inflated root stays detached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraNewuiWakeUpLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the parent only provides layout params. addView then attaches the
        // root by hand, and it throws if attachToParent is true while parent is null.
        View root = inflater.inflate(R.layout.camera_newui_wake_up_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraNewuiWakeUpLayoutBinding bind(@NonNull View rootView) {
            int id = R.id.tv_wake_up;
        TextView tvWakeUp = ViewBindings.findChildViewById(rootView, id);
        // With only one required child, no labelled block is needed; the missing id is turned into
        // its resource name for the message.
        if (tvWakeUp == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast only after the lookup, so a missing text view is reported before a
        // wrong root type would be.
        return new CameraNewuiWakeUpLayoutBinding((LinearLayout) rootView, tvWakeUp);
    }
}
