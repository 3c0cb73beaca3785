/*
 * Wraps the go_shopping_device_layout layout, whose root is itself a TextView with no child views
 * to look up, so bind only checks and casts the root.
 */
package com.calverex.smart.scene.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import android.widget.TextView;
import com.calverex.smart.scene.recommend.R;

/** Binds go_shopping_device_layout: the root only. Every view is required. */
public final class GoShoppingDeviceLayoutBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private GoShoppingDeviceLayoutBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static GoShoppingDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GoShoppingDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added by hand when asked, so bind receives the
        // TextView itself.
        View root = inflater.inflate(R.layout.go_shopping_device_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GoShoppingDeviceLayoutBinding bind(@NonNull View rootView) {
        // With no lookups to fail, the root is the only required view, so a null rootView throws
        // at once.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast fails with ClassCastException if the layout root is not a TextView.
        return new GoShoppingDeviceLayoutBinding((TextView) rootView);
    }
}
