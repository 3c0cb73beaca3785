/*
 * Binds the camera_fragment_cloud_platform_storage_null layout: a LinearLayout root holding a
 * Button and a TextView. inflate and bind follow the usual path, finding both children by id
 * before constructing the binding. The storage binding calls bind on its included view, so a
 * missing id here makes that outer bind fail with this class's message.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraFragmentCloudPlatformStorageNullBinding implements ViewBinding {
    /**
     * Root returned by getRoot, cast to LinearLayout in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnViewStorage;

    @NonNull
    public final TextView storageNoData;

    /**
     * Private, so both views are known to be non-null before construction.
     */
    private CameraFragmentCloudPlatformStorageNullBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnViewStorage, @NonNull TextView storageNoData) {
        this.rootView = rootView;
        this.btnViewStorage = btnViewStorage;
        this.storageNoData = storageNoData;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraFragmentCloudPlatformStorageNullBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraFragmentCloudPlatformStorageNullBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching is explicit and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.camera_fragment_cloud_platform_storage_null, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraFragmentCloudPlatformStorageNullBinding bind(@NonNull View rootView) {
        int id;
        // Both lookups share one error exit. id tells which one failed, and btn_view_storage is
        // checked before storage_no_data.
        missingId:
        {
            id = R.id.btn_view_storage;
            Button btnViewStorage = ViewBindings.findChildViewById(rootView, id);
            if (btnViewStorage == null) {
                break missingId;
            }

            id = R.id.storage_no_data;
            TextView storageNoData = ViewBindings.findChildViewById(rootView, id);
            if (storageNoData == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new CameraFragmentCloudPlatformStorageNullBinding((LinearLayout) rootView,
                    btnViewStorage, storageNoData);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
