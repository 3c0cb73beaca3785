/*
 * Builds a binding for device_scenes_activity, either by inflating it or by wrapping an existing
 * view. It collects seven required views in a fixed order: toolbar, scroll view, manual title and
 * list, automation title and list, and the empty-scene text. Both inflate overloads go through
 * bind, which stops at the first ID it cannot find and throws. A binding is therefore only built
 * when all seven views exist.
 */
package com.calverex.smart.scene.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;
import com.calverex.smart.scene.home.R;

/** Binds device_scenes_activity: toolbar, nestedScrollView, tvManual, rvDeviceManual, tvAutomation, rvDeviceAutomation, tvSceneEmpty. Every view is required. */
public final class DeviceScenesActivityBinding implements ViewBinding {
    /**
     * Held privately and returned by getRoot, typed as the layout's LinearLayout root.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ThingCommonToolbar toolbar;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final TextView tvManual;
    @NonNull
    public final RecyclerView rvDeviceManual;
    @NonNull
    public final TextView tvAutomation;
    @NonNull
    public final RecyclerView rvDeviceAutomation;
    @NonNull
    public final TextView tvSceneEmpty;

    private DeviceScenesActivityBinding(@NonNull LinearLayout rootView, @NonNull ThingCommonToolbar toolbar, @NonNull NestedScrollView nestedScrollView, @NonNull TextView tvManual, @NonNull RecyclerView rvDeviceManual, @NonNull TextView tvAutomation, @NonNull RecyclerView rvDeviceAutomation, @NonNull TextView tvSceneEmpty) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.nestedScrollView = nestedScrollView;
        this.tvManual = tvManual;
        this.rvDeviceManual = rvDeviceManual;
        this.tvAutomation = tvAutomation;
        this.rvDeviceAutomation = rvDeviceAutomation;
        this.tvSceneEmpty = tvSceneEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceScenesActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a parent and is attached to
        // nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceScenesActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is left to addView below and
        // happens only when attachToParent is true.
        View root = inflater.inflate(R.layout.device_scenes_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceScenesActivityBinding bind(@NonNull View rootView) {
        // id starts at 0 but is reassigned before every lookup, so the throw at the end never sees
        // 0.
        int id = 0;
        missingId: {
            id = R.id.toolbar;
            // findChildViewById is generic, so the type comes from the assignment. A view with
            // this ID of another type throws ClassCastException here instead of returning null.
            ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.nested_scroll_view;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }
            // Example: if tv_manual is missing, the toolbar and scroll view lookups succeed and id
            // becomes R.id.tv_manual. The null check then breaks out, and the message ends with
            // that ID's resource name.
            id = R.id.tv_manual;
            TextView tvManual = ViewBindings.findChildViewById(rootView, id);
            if (tvManual == null) {
                break missingId;
            }
            id = R.id.rv_device_manual;
            RecyclerView rvDeviceManual = ViewBindings.findChildViewById(rootView, id);
            if (rvDeviceManual == null) {
                break missingId;
            }
            id = R.id.tv_automation;
            TextView tvAutomation = ViewBindings.findChildViewById(rootView, id);
            if (tvAutomation == null) {
                break missingId;
            }
            id = R.id.rv_device_automation;
            RecyclerView rvDeviceAutomation = ViewBindings.findChildViewById(rootView, id);
            if (rvDeviceAutomation == null) {
                break missingId;
            }
            id = R.id.tv_scene_empty;
            TextView tvSceneEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvSceneEmpty == null) {
                break missingId;
            }
            // Reached only when all seven lookups found views; the root cast throws
            // ClassCastException if the root is not a LinearLayout.
            return new DeviceScenesActivityBinding((LinearLayout) rootView, toolbar, nestedScrollView, tvManual, rvDeviceManual, tvAutomation, rvDeviceAutomation, tvSceneEmpty);
        }
        // getResourceName turns the int ID into its package:type/name form, so the message names
        // the view rather than a bare number.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
