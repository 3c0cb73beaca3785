/*
 * Binds the detail child-list layout, a ConstraintLayout root with a date TextView and a
 * RecyclerView for the face detail list. The inflate overloads load the layout and pass it to
 * bind. bind looks up the list first and then the date, and throws a NullPointerException with the
 * resource name of whichever is missing first.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraLayoutDetailChildListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvFaceDetailList;

    @NonNull
    public final TextView tvDate;

    private CameraLayoutDetailChildListBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvFaceDetailList, @NonNull TextView tvDate) {
        this.rootView = rootView;
        this.rvFaceDetailList = rvFaceDetailList;
        this.tvDate = tvDate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraLayoutDetailChildListBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraLayoutDetailChildListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view. Attaching, when asked, happens through addView
        // below and requires a non-null parent.
        View root = inflater.inflate(R.layout.camera_layout_detail_child_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraLayoutDetailChildListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // A missing list is reported even when tv_date is also missing, since the lookup stops
            // at the first null.
            id = R.id.rv_face_detail_list;
            RecyclerView rvFaceDetailList = ViewBindings.findChildViewById(rootView, id);
            if (rvFaceDetailList == null) {
                break missingId;
            }

            id = R.id.tv_date;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            // Throws ClassCastException if the root of the inflated view is not a
            // ConstraintLayout.
            return new CameraLayoutDetailChildListBinding((ConstraintLayout) rootView,
                    rvFaceDetailList, tvDate);
        }
        // Runs only after a break, when id still holds the id of the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
