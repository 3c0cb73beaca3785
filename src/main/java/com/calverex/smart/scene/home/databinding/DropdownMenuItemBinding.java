/*
 * Builds a binding for dropdown_menu_item, either by inflating it or by wrapping an existing view.
 * bind finds the icon first, then the text. It stops at the first ID it cannot find and throws
 * with that ID's resource name, so a returned binding always holds both views and the LinearLayout
 * root.
 */
package com.calverex.smart.scene.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.calverex.smart.scene.home.R;

/** Binds dropdown_menu_item: ivDropdownIcon, tvDropdownMenu. Every view is required. */
public final class DropdownMenuItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivDropdownIcon;
    @NonNull
    public final TextView tvDropdownMenu;

    private DropdownMenuItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDropdownIcon, @NonNull TextView tvDropdownMenu) {
        this.rootView = rootView;
        this.ivDropdownIcon = ivDropdownIcon;
        this.tvDropdownMenu = tvDropdownMenu;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DropdownMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DropdownMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is only used for layout params; the separate addView call attaches the view
        // when asked.
        View root = inflater.inflate(R.layout.dropdown_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DropdownMenuItemBinding bind(@NonNull View rootView) {
        int id = 0;
        // Each lookup sets id first, so a break leaves id holding the ID that was not found.
        missingId: {
            id = R.id.iv_dropdown_icon;
            // The search covers the root's descendants but not the root itself; a non-ViewGroup
            // root finds nothing and ends in the exception.
            ImageView ivDropdownIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivDropdownIcon == null) {
                break missingId;
            }
            // Example: with the icon present but tv_dropdown_menu absent, id is
            // R.id.tv_dropdown_menu when the break jumps to the throw.
            id = R.id.tv_dropdown_menu;
            TextView tvDropdownMenu = ViewBindings.findChildViewById(rootView, id);
            if (tvDropdownMenu == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new DropdownMenuItemBinding((LinearLayout) rootView, ivDropdownIcon, tvDropdownMenu);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
