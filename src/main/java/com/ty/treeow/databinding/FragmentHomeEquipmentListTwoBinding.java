/*
 * Binds the second home equipment list layout, a LinearLayout root with two image views and two
 * text views, into typed fields. The inflate overloads create the root and call bind, which checks
 * the four children in order and constructs the binding only when none is missing. A missing child
 * stops the search and raises a NullPointerException naming its ID.
 */
package com.ty.treeow.databinding;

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

import com.ty.treeow.R;

/**
 * A view binding object class for the layout file {@code R.layout.fragment_home_equipment_list_two}.
 */
public final class FragmentHomeEquipmentListTwoBinding implements ViewBinding {
    /**
     * Exposed through getRoot as a LinearLayout, the root bind was given.
     */
    @NonNull
    private final LinearLayout rootView;

    /** Reference to the view element with ID {@code R.id.iv_equipment1} */
    @NonNull
    public final ImageView ivEquipment1 /*R.id.iv_equipment1*/;

    /** Reference to the view element with ID {@code R.id.iv_equipment_button} */
    @NonNull
    public final ImageView ivEquipmentButton /*R.id.iv_equipment_button*/;

    /** Reference to the view element with ID {@code R.id.tv_device_name1} */
    @NonNull
    public final TextView tvDeviceName1 /*R.id.tv_device_name1*/;

    /** Reference to the view element with ID {@code R.id.tv_device_offline1} */
    @NonNull
    public final TextView tvDeviceOffline1 /*R.id.tv_device_offline1*/;

    /**
     * Private; bind is the only caller and passes only non-null views.
     */
    private FragmentHomeEquipmentListTwoBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivEquipment1, @NonNull ImageView ivEquipmentButton,
            @NonNull TextView tvDeviceName1, @NonNull TextView tvDeviceOffline1) {
        this.rootView = rootView;
        this.ivEquipment1 = ivEquipment1;
        this.ivEquipmentButton = ivEquipmentButton;
        this.tvDeviceName1 = tvDeviceName1;
        this.tvDeviceOffline1 = tvDeviceOffline1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeEquipmentListTwoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching; the caller places the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeEquipmentListTwoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so bind always receives the layout root; when
        // attachToParent is true the root is added to parent just below, which must then be
        // non-null.
        View root = inflater.inflate(R.layout.fragment_home_equipment_list_two, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the child views, throwing if any required view is missing. */
    @NonNull
    public static FragmentHomeEquipmentListTwoBinding bind(@NonNull View rootView) {
        // id tracks the current lookup; e.g. if iv_equipment1 and iv_equipment_button are found
        // but tv_device_name1 is not, the error names tv_device_name1 and tv_device_offline1 is
        // not searched.
        int id = R.id.iv_equipment1;
        ImageView ivEquipment1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivEquipment1 != null) {
            id = R.id.iv_equipment_button;
            ImageView ivEquipmentButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivEquipmentButton != null) {
                id = R.id.tv_device_name1;
                TextView tvDeviceName1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvDeviceName1 != null) {
                    id = R.id.tv_device_offline1;
                    TextView tvDeviceOffline1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvDeviceOffline1 != null) {
                        // Requires a LinearLayout root; another root type throws
                        // ClassCastException here.
                        return new FragmentHomeEquipmentListTwoBinding((LinearLayout) rootView, ivEquipment1,
                                ivEquipmentButton, tvDeviceName1, tvDeviceOffline1);
                    }
                }
            }
        }
        // Resolves the failing id to its resource name for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
