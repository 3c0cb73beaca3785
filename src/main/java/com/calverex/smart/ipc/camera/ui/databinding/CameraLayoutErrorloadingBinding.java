/*
 * Binds the error-and-loading layout: a RelativeLayout root with image and text views for a
 * loading state and an error state, plus the LinearLayout ll_loading and the RelativeLayout
 * rl_error. inflate loads the layout unattached, adds it to the parent only on request, and hands
 * it to bind. bind looks up all six children in the order iv_error, iv_loading, ll_loading,
 * rl_error, tv_error, tv_loading, and throws a NullPointerException naming the first one not
 * found. Callers get either a fully populated binding or that exception.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraLayoutErrorloadingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivError;

    @NonNull
    public final ImageView ivLoading;

    @NonNull
    public final LinearLayout llLoading;

    @NonNull
    public final RelativeLayout rlError;

    @NonNull
    public final TextView tvError;

    @NonNull
    public final TextView tvLoading;

    /**
     * Private, so instances come only from bind after every lookup has succeeded.
     */
    private CameraLayoutErrorloadingBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivError, @NonNull ImageView ivLoading,
            @NonNull LinearLayout llLoading, @NonNull RelativeLayout rlError,
            @NonNull TextView tvError, @NonNull TextView tvLoading) {
        this.rootView = rootView;
        this.ivError = ivError;
        this.ivLoading = ivLoading;
        this.llLoading = llLoading;
        this.rlError = rlError;
        this.tvError = tvError;
        this.tvLoading = tvLoading;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraLayoutErrorloadingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the returned root has no parent until
        // a caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraLayoutErrorloadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from returning the parent in place of the inflated
        // root.
        View root = inflater.inflate(R.layout.camera_layout_errorloading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraLayoutErrorloadingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each lookup overwrites id before searching, so the value at a break always matches
            // the null result.
            id = R.id.iv_error;
            ImageView ivError = ViewBindings.findChildViewById(rootView, id);
            if (ivError == null) {
                break missingId;
            }

            id = R.id.iv_loading;
            ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            id = R.id.ll_loading;
            LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
            if (llLoading == null) {
                break missingId;
            }

            // rl_error is looked up as a descendant, so it is a separate view from rootView.
            id = R.id.rl_error;
            RelativeLayout rlError = ViewBindings.findChildViewById(rootView, id);
            if (rlError == null) {
                break missingId;
            }

            id = R.id.tv_error;
            TextView tvError = ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            id = R.id.tv_loading;
            TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null) {
                break missingId;
            }

            // The root is cast, not looked up; a root of another type fails with
            // ClassCastException.
            return new CameraLayoutErrorloadingBinding((RelativeLayout) rootView, ivError, ivLoading,
                    llLoading, rlError, tvError, tvLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
