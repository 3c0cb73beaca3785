/*
 * Binds the loading layout, a RelativeLayout root whose children are found by id: ivError, which
 * is a TextView here, an ImageView ivLoading, a LinearLayout ll_loading, a RelativeLayout rl_error
 * and two more TextViews. inflate loads the layout unattached, adds it to the parent when asked,
 * and passes it to bind. bind searches the six ids in field order and, at the first one not found,
 * throws a NullPointerException carrying that resource's name, so no partly filled binding is ever
 * built.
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

public final class CameraLayoutLoadingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Declared as a TextView, so the view with id iv_error must be a TextView. Otherwise the
     * generic lookup's result fails its cast with ClassCastException in bind.
     */
    @NonNull
    public final TextView ivError;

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

    private CameraLayoutLoadingBinding(@NonNull RelativeLayout rootView, @NonNull TextView ivError,
            @NonNull ImageView ivLoading, @NonNull LinearLayout llLoading,
            @NonNull RelativeLayout rlError, @NonNull TextView tvError,
            @NonNull TextView tvLoading) {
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
    public static CameraLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a container until a caller adds
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.camera_layout_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraLayoutLoadingBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, and id is reassigned before each one so the message below
        // names the one that failed.
        missingId: {
            id = R.id.iv_error;
            TextView ivError = ViewBindings.findChildViewById(rootView, id);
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

            // For example, if ll_loading exists but rl_error does not, the break leaves id at
            // R.id.rl_error and tv_error and tv_loading are never searched.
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

            // The root itself is cast, so a root that is not a RelativeLayout throws
            // ClassCastException instead of the missing-view error.
            return new CameraLayoutLoadingBinding((RelativeLayout) rootView, ivError, ivLoading,
                    llLoading, rlError, tvError, tvLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
