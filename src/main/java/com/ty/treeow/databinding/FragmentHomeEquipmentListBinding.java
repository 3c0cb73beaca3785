/*
 * Binds the home equipment list layout: a RelativeLayout root with two image views, a LinearLayout
 * and two text views. Either inflate overload builds the tree and hands it to bind, which searches
 * for the five children in a fixed order, each search nested inside the success of the one before.
 * A binding is created only when all five are found; otherwise bind throws a NullPointerException
 * naming the first ID that failed.
 */
package com.ty.treeow.databinding;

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

import com.ty.treeow.R;

/**
 * A view binding object class for the layout file {@code R.layout.fragment_home_equipment_list}.
 */
public final class FragmentHomeEquipmentListBinding implements ViewBinding {
    /**
     * Returned by getRoot as a RelativeLayout; it is the same view bind received.
     */
    @NonNull
    private final RelativeLayout rootView;

    /** Reference to the view element with ID {@code R.id.iv_equipment} */
    @NonNull
    public final ImageView ivEquipment /*R.id.iv_equipment*/;

    /** Reference to the view element with ID {@code R.id.iv_equipment_button} */
    @NonNull
    public final ImageView ivEquipmentButton /*R.id.iv_equipment_button*/;

    /** Reference to the view element with ID {@code R.id.ll_1} */
    @NonNull
    public final LinearLayout ll1 /*R.id.ll_1*/;

    /** Reference to the view element with ID {@code R.id.tv_device_name} */
    @NonNull
    public final TextView tvDeviceName /*R.id.tv_device_name*/;

    /** Reference to the view element with ID {@code R.id.tv_device_offline} */
    @NonNull
    public final TextView tvDeviceOffline /*R.id.tv_device_offline*/;

    /**
     * Private, so the only way in is bind, after all five checks pass.
     */
    private FragmentHomeEquipmentListBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivEquipment, @NonNull ImageView ivEquipmentButton,
            @NonNull LinearLayout ll1, @NonNull TextView tvDeviceName,
            @NonNull TextView tvDeviceOffline) {
        this.rootView = rootView;
        this.ivEquipment = ivEquipment;
        this.ivEquipmentButton = ivEquipmentButton;
        this.ll1 = ll1;
        this.tvDeviceName = tvDeviceName;
        this.tvDeviceOffline = tvDeviceOffline;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeEquipmentListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is detached and has no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeEquipmentListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false keeps the returned view as the layout root that bind
        // expects; the parent, if any, still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_home_equipment_list, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the child views, throwing if any required view is missing. */
    @NonNull
    public static FragmentHomeEquipmentListBinding bind(@NonNull View rootView) {
        // Lookups follow the order iv_equipment, iv_equipment_button, ll_1, tv_device_name,
        // tv_device_offline; e.g. if only ll_1 is absent, id is R.id.ll_1 at the throw and the two
        // text views are not searched.
        int id = R.id.iv_equipment;
        ImageView ivEquipment = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivEquipment != null) {
            id = R.id.iv_equipment_button;
            ImageView ivEquipmentButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivEquipmentButton != null) {
                id = R.id.ll_1;
                LinearLayout ll1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (ll1 != null) {
                    id = R.id.tv_device_name;
                    TextView tvDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvDeviceName != null) {
                        id = R.id.tv_device_offline;
                        TextView tvDeviceOffline = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvDeviceOffline != null) {
                            // The root must be a RelativeLayout; otherwise this cast throws
                            // ClassCastException after all five children were found.
                            return new FragmentHomeEquipmentListBinding((RelativeLayout) rootView, ivEquipment,
                                    ivEquipmentButton, ll1, tvDeviceName, tvDeviceOffline);
                        }
                    }
                }
            }
        }
        // Converts the failing id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
