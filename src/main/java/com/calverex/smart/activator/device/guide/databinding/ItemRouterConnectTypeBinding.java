/*
 * Holds typed references to the item_router_connect_type layout: a LinearLayout root with an
 * ImageView and a TextView. The layout can be inflated through the two inflate overloads. bind is
 * also called by FragmentActivatorRouterActivateTypeBinding on its first_type view, so the same
 * binding class serves both a standalone layout and one embedded in that screen.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;

public final class ItemRouterConnectTypeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivChoose;

    @NonNull
    public final TextView tvConnectName;

    private ItemRouterConnectTypeBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivChoose, @NonNull TextView tvConnectName) {
        this.rootView = rootView;
        this.ivChoose = ivChoose;
        this.tvConnectName = tvConnectName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRouterConnectTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the root gets no parent-generated layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRouterConnectTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches afterwards only when asked; attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_router_connect_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRouterConnectTypeBinding bind(@NonNull View rootView) {
        // Looks up each required child; the id of the first missing one is reported below.
        int id;
        missingId: {
            // iv_choose is checked before tv_connect_name. If both are missing, the exception
            // names iv_choose, including when this bind runs nested inside the connect-type
            // screen.
            id = R.id.iv_choose;
            ImageView ivChoose = ViewBindings.findChildViewById(rootView, id);
            if (ivChoose == null) {
                break missingId;
            }

            id = R.id.tv_connect_name;
            TextView tvConnectName = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectName == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after both lookups succeed. A root of another class
            // throws ClassCastException here, which also applies to the first_type view passed in
            // by the enclosing binding.
            return new ItemRouterConnectTypeBinding((LinearLayout) rootView, ivChoose,
                    tvConnectName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
