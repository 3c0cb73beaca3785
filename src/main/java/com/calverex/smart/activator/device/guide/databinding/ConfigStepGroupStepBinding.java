/*
 * Binds three views of the config_step_group_step layout: an ImageView, a plain View and a
 * TextView. Unlike the other inflate methods in this package, inflate adds the layout's views
 * straight into the given parent and then binds the parent itself. The binding's root is therefore
 * the caller's ViewGroup, and the lookups search all of that parent's children.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;

public final class ConfigStepGroupStepBinding implements ViewBinding {
    /**
     * Holds whatever view bind was given; after inflate this is the caller's parent, not a view
     * created from the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView mStepIv;

    @NonNull
    public final View stepBg;

    @NonNull
    public final TextView tvStep;

    private ConfigStepGroupStepBinding(@NonNull View rootView, @NonNull ImageView mStepIv,
            @NonNull View stepBg, @NonNull TextView tvStep) {
        this.rootView = rootView;
        this.mStepIv = mStepIv;
        this.stepBg = stepBg;
        this.tvStep = tvStep;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfigStepGroupStepBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checked explicitly because both the attachment and the later lookups use parent; a null
        // here would leave nothing to bind.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to a non-null root, so the new views become children
        // of parent.
        inflater.inflate(R.layout.config_step_group_step, parent);
        return bind(parent);
    }

    @NonNull
    public static ConfigStepGroupStepBinding bind(@NonNull View rootView) {
        // Looks up each required child; the id of the first missing one is reported below.
        int id;
        missingId: {
            id = R.id.mStepIv;
            ImageView mStepIv = ViewBindings.findChildViewById(rootView, id);
            if (mStepIv == null) {
                break missingId;
            }

            id = R.id.stepBg;
            View stepBg = ViewBindings.findChildViewById(rootView, id);
            if (stepBg == null) {
                break missingId;
            }

            id = R.id.tvStep;
            TextView tvStep = ViewBindings.findChildViewById(rootView, id);
            if (tvStep == null) {
                break missingId;
            }

            return new ConfigStepGroupStepBinding(rootView, mStepIv, stepBg, tvStep);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
