/*
 * Binds a layout whose root is a single ImageView with no child views, so bind only checks for
 * null and casts. The inflate overloads load that layout, optionally add it to the parent, and
 * return the wrapper.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraLayoutLoadingImageviewBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    private CameraLayoutLoadingImageviewBinding(@NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraLayoutLoadingImageviewBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraLayoutLoadingImageviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.camera_layout_loading_imageview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraLayoutLoadingImageviewBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not enforced at runtime, and casting null to ImageView
        // succeeds in Java, so without this check a binding with a null root would be returned.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other view type throws ClassCastException.
        return new CameraLayoutLoadingImageviewBinding((ImageView) rootView);
    }
}
