/*
 * Inflates or wraps the personal_item_nodisturb_title_select layout and keeps direct references to
 * three of its views so callers need no further id lookups. Both inflate overloads end in bind,
 * which resolves each required child by id in a fixed order and stops at the first one absent;
 * bind can also be called alone on a view tree that already exists. The resulting object holds
 * only final fields.
 */
package com.calverex.smart.message.databinding;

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

import com.calverex.smart.message.R;

public final class PersonalItemNodisturbTitleSelectBinding implements ViewBinding {
    /**
     * Reached only through getRoot, which satisfies the ViewBinding contract by returning the
     * outer RelativeLayout of the layout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final ImageView ivNodisturbDeviceCheck;

    @NonNull
    public final TextView tvTitle;

    private PersonalItemNodisturbTitleSelectBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView iv, @NonNull ImageView ivNodisturbDeviceCheck,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.iv = iv;
        this.ivNodisturbDeviceCheck = ivNodisturbDeviceCheck;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalItemNodisturbTitleSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalItemNodisturbTitleSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the inflater the parent lets it build layout params from the XML against that
        // parent, while passing false makes it return the inflated root itself rather than the
        // parent, which is the view bind must receive.
        View root = inflater.inflate(R.layout.personal_item_nodisturb_title_select, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, because addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalItemNodisturbTitleSelectBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.iv_;
            ImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            id = R.id.iv_nodisturb_device_check;
            ImageView ivNodisturbDeviceCheck = ViewBindings.findChildViewById(rootView, id);
            // For example, if iv_ is found but this lookup returns null, id still holds
            // R.id.iv_nodisturb_device_check when the block is left, so the exception names that
            // view.
            if (ivNodisturbDeviceCheck == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout; another root type throws
            // ClassCastException here, only after all three lookups have passed.
            return new PersonalItemNodisturbTitleSelectBinding((RelativeLayout) rootView, iv,
                    ivNodisturbDeviceCheck, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
