/*
 * Holds typed references to the views of the activator_wifi_change_config_way_popup_window layout,
 * whose root is a LinearLayout containing a RecyclerView. Both inflate overloads build the view
 * tree and pass its root to bind. A caller that already has the inflated root can call bind
 * directly. bind checks that the RecyclerView is present before the private constructor is
 * reached.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;

public final class ActivatorWifiChangeConfigWayPopupWindowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView, because bind casts the root itself into this field instead of
     * searching for a child.
     */
    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final RecyclerView rvChangeConfigWay;

    private ActivatorWifiChangeConfigWayPopupWindowBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout linearLayout, @NonNull RecyclerView rvChangeConfigWay) {
        this.rootView = rootView;
        this.linearLayout = linearLayout;
        this.rvChangeConfigWay = rvChangeConfigWay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivatorWifiChangeConfigWayPopupWindowBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no ViewGroup to generate layout params from, so the
        // root's layout_* attributes are not turned into params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivatorWifiChangeConfigWayPopupWindowBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and attaches afterwards, so bind receives the layout's own
        // root. When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.activator_wifi_change_config_way_popup_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivatorWifiChangeConfigWayPopupWindowBinding bind(@NonNull View rootView) {
        // Looks up each required child; the id of the first missing one is reported below.
        LinearLayout linearLayout = (LinearLayout) rootView;

        int id;
        missingId: {
            id = R.id.rvChangeConfigWay;
            RecyclerView rvChangeConfigWay = ViewBindings.findChildViewById(rootView, id);
            if (rvChangeConfigWay == null) {
                // Skips the return and falls through to the throw, with id still
                // R.id.rvChangeConfigWay.
                break missingId;
            }

            return new ActivatorWifiChangeConfigWayPopupWindowBinding((LinearLayout) rootView,
                    linearLayout, rvChangeConfigWay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
