/*
 * Binds the camera_fragment_cloud_platform_storage_empty layout, whose LinearLayout root holds a
 * single required Button. inflate passes the root to bind. The storage binding also calls bind
 * directly on the included view that carries this layout.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraFragmentCloudPlatformStorageEmptyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnPurchase;

    private CameraFragmentCloudPlatformStorageEmptyBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnPurchase) {
        this.rootView = rootView;
        this.btnPurchase = btnPurchase;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraFragmentCloudPlatformStorageEmptyBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraFragmentCloudPlatformStorageEmptyBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. A null parent with attachToParent true throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.camera_fragment_cloud_platform_storage_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraFragmentCloudPlatformStorageEmptyBinding bind(@NonNull View rootView) {
        // With only one view to find, there is no labeled block. The missing-id check and throw
        // happen right here.
        int id = R.id.btn_purchase;
        Button btnPurchase = ViewBindings.findChildViewById(rootView, id);
        if (btnPurchase == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if the bound root, including one reached through the
        // storage binding, is not a LinearLayout.
        return new CameraFragmentCloudPlatformStorageEmptyBinding((LinearLayout) rootView, btnPurchase);
    }
}
