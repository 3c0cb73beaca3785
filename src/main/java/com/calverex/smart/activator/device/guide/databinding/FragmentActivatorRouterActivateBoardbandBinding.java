/*
 * Holds typed references to the views of fragment_activator_router_activate_boardband. This layout
 * has a RelativeLayout root holding a ThingCommonButton, two EditTexts, an ImageView and two
 * TextViews. inflate builds the tree detached, optionally adds it to the parent, and passes the
 * root to bind. bind searches for the six children in a fixed order and throws naming the first
 * one not found, so a constructed instance never has a null child field.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;
import com.calverex.smart.widget.common.button.ThingCommonButton;

public final class FragmentActivatorRouterActivateBoardbandBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout only through the cast in bind's final return; bind does not check
     * the root's class before the child lookups.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ThingCommonButton btnActivate;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final EditText etUsername;

    @NonNull
    public final ImageView ivSwitch;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final TextView tvTitle;

    private FragmentActivatorRouterActivateBoardbandBinding(@NonNull RelativeLayout rootView,
            @NonNull ThingCommonButton btnActivate, @NonNull EditText etPassword,
            @NonNull EditText etUsername, @NonNull ImageView ivSwitch, @NonNull TextView tvHint,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnActivate = btnActivate;
        this.etPassword = etPassword;
        this.etUsername = etUsername;
        this.ivSwitch = ivSwitch;
        this.tvHint = tvHint;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentActivatorRouterActivateBoardbandBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Returns a detached tree with no layout params taken from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentActivatorRouterActivateBoardbandBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only to build layout params here; attachment is decided by the flag below
        // and needs a non-null parent when true.
        View root = inflater.inflate(R.layout.fragment_activator_router_activate_boardband, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentActivatorRouterActivateBoardbandBinding bind(@NonNull View rootView) {
        // Looks up each required child; the id of the first missing one is reported below.
        int id;
        missingId: {
            // btn_activate and tv_title also appear in the static-IP and connect-type bindings.
            // Each bind searches only beneath its own root, so the shared ids do not mix up views
            // across layouts.
            id = R.id.btn_activate;
            ThingCommonButton btnActivate = ViewBindings.findChildViewById(rootView, id);
            if (btnActivate == null) {
                break missingId;
            }

            id = R.id.etPassword;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                // Any break leaves the later lookups undone. For example, a missing etPassword
                // means et_username, ivSwitch, tv_hint and tv_title are never searched.
                break missingId;
            }

            id = R.id.et_username;
            EditText etUsername = ViewBindings.findChildViewById(rootView, id);
            if (etUsername == null) {
                break missingId;
            }

            id = R.id.ivSwitch;
            ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivSwitch == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The RelativeLayout cast runs only after all six lookups succeed. A root of another
            // class with every child present therefore throws ClassCastException here, not the
            // missing-view exception.
            return new FragmentActivatorRouterActivateBoardbandBinding((RelativeLayout) rootView,
                    btnActivate, etPassword, etUsername, ivSwitch, tvHint, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
