/*
 * Wraps a layout made only of a TextView root; with no children to look up, bind reduces to a null
 * check and a cast. inflate loads the layout unattached, adds it to the parent when attachToParent
 * is true, and then binds it.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraLayoutLoadingTextviewBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private CameraLayoutLoadingTextviewBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraLayoutLoadingTextviewBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraLayoutLoadingTextviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.camera_layout_loading_textview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraLayoutLoadingTextviewBinding bind(@NonNull View rootView) {
        // Casting null would succeed, so this check is what keeps getRoot from ever returning
        // null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Fails with ClassCastException if the inflated root is not a TextView.
        return new CameraLayoutLoadingTextviewBinding((TextView) rootView);
    }
}
