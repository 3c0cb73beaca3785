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

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * Binds the camera_fragment_collection_edit_item layout: a RelativeLayout root with two ImageView
 * instances, a DecryptImageView and a TextView. inflate with a parent and attachToParent false
 * creates a detached view with the parent's layout params. bind finds the four children by id in
 * field order and builds the binding only when all exist. Otherwise it throws with the first
 * missing id's name. The binding keeps no other state, so each inflated item has its own instance.
 */
public final class CameraFragmentCollectionEditItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivCollectionDelete;

    @NonNull
    public final ImageView ivCollectionEdit;

    @NonNull
    public final DecryptImageView ivCollectionSnapshot;

    @NonNull
    public final TextView tvCollectionName;

    /**
     * Private, so construction goes through bind with all four views already found.
     */
    private CameraFragmentCollectionEditItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivCollectionDelete, @NonNull ImageView ivCollectionEdit,
            @NonNull DecryptImageView ivCollectionSnapshot, @NonNull TextView tvCollectionName) {
        this.rootView = rootView;
        this.ivCollectionDelete = ivCollectionDelete;
        this.ivCollectionEdit = ivCollectionEdit;
        this.ivCollectionSnapshot = ivCollectionSnapshot;
        this.tvCollectionName = tvCollectionName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraFragmentCollectionEditItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraFragmentCollectionEditItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. Passing attachToParent true with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.camera_fragment_collection_edit_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraFragmentCollectionEditItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves id naming the first of the
        // four that is missing.
        missingId:
        {
            id = R.id.iv_collection_delete;
            ImageView ivCollectionDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivCollectionDelete == null) {
                break missingId;
            }

            id = R.id.iv_collection_edit;
            ImageView ivCollectionEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivCollectionEdit == null) {
                break missingId;
            }

            id = R.id.iv_collection_snapshot;
            DecryptImageView ivCollectionSnapshot = ViewBindings.findChildViewById(rootView, id);
            if (ivCollectionSnapshot == null) {
                break missingId;
            }

            id = R.id.tv_collection_name;
            TextView tvCollectionName = ViewBindings.findChildViewById(rootView, id);
            if (tvCollectionName == null) {
                break missingId;
            }

            // Runs only after all four lookups succeed. The root cast throws ClassCastException if
            // it is not a RelativeLayout.
            return new CameraFragmentCollectionEditItemBinding((RelativeLayout) rootView,
                    ivCollectionDelete, ivCollectionEdit, ivCollectionSnapshot, tvCollectionName);
        }
        // Reports the missing view by resource entry name, such as tv_collection_name, instead of
        // an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
