/*
 * Holds direct references to the views of the personal_activity_nodisturb_device_list layout, so
 * callers reach them without repeated id lookups. inflate builds the view tree from that layout
 * and hands it to bind, and bind can also wrap a tree that already exists. bind resolves each id
 * in a fixed order. It either returns an instance whose fields are all non-null or throws, naming
 * the first id it could not find. Every field is final and is set once by the private constructor.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

/**
 * 免打扰设备列表
 */
public final class PersonalActivityNodisturbDeviceListBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot. It is the same object as llNodisturbList.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ExpandableListView elvSelectDevice;

    @NonNull
    public final ImageView ivNodisturbDeviceCheck;

    @NonNull
    public final ImageView ivNodisturbSectionDeviceCheck;

    @NonNull
    public final ImageView ivPushPullIcon;

    /**
     * Not found by id: bind fills it with the root view itself, so this field and getRoot refer to
     * one LinearLayout.
     */
    @NonNull
    public final LinearLayout llNodisturbList;

    @NonNull
    public final RelativeLayout rlAllDeviceSelect;

    @NonNull
    public final RelativeLayout rlSectionDeviceSelect;

    @NonNull
    public final RecyclerView rvSelectNofamilyDevice;

    @NonNull
    public final TextView tvTitleAllDevice;

    @NonNull
    public final TextView tvTitleSectionDevice;

    /**
     * Private, so instances come only from bind, which passes a reference here only after its null
     * check has passed.
     */
    private PersonalActivityNodisturbDeviceListBinding(@NonNull LinearLayout rootView,
            @NonNull ExpandableListView elvSelectDevice, @NonNull ImageView ivNodisturbDeviceCheck,
            @NonNull ImageView ivNodisturbSectionDeviceCheck, @NonNull ImageView ivPushPullIcon,
            @NonNull LinearLayout llNodisturbList, @NonNull RelativeLayout rlAllDeviceSelect,
            @NonNull RelativeLayout rlSectionDeviceSelect,
            @NonNull RecyclerView rvSelectNofamilyDevice, @NonNull TextView tvTitleAllDevice,
            @NonNull TextView tvTitleSectionDevice) {
        this.rootView = rootView;
        this.elvSelectDevice = elvSelectDevice;
        this.ivNodisturbDeviceCheck = ivNodisturbDeviceCheck;
        this.ivNodisturbSectionDeviceCheck = ivNodisturbSectionDeviceCheck;
        this.ivPushPullIcon = ivPushPullIcon;
        this.llNodisturbList = llNodisturbList;
        this.rlAllDeviceSelect = rlAllDeviceSelect;
        this.rlSectionDeviceSelect = rlSectionDeviceSelect;
        this.rvSelectNofamilyDevice = rvSelectNofamilyDevice;
        this.tvTitleAllDevice = tvTitleAllDevice;
        this.tvTitleSectionDevice = tvTitleSectionDevice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalActivityNodisturbDeviceListBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalActivityNodisturbDeviceListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from the
        // parent without adding the view to it. Attaching is done separately below.
        View root = inflater.inflate(R.layout.personal_activity_nodisturb_device_list, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind also runs on a freshly inflated tree, so a layout that lacks a required id fails at
        // this point rather than at first use.
        return bind(root);
    }

    @NonNull
    public static PersonalActivityNodisturbDeviceListBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step stores its id before the search, so a break out of this block leaves id naming
        // the view that was missing. For example, if rl_all_device_select is absent, the four
        // views found before it are discarded and the exception names rl_all_device_select.
        missingId: {
            id = R.id.elv_select_device;
            // findChildViewById returns null when nothing under rootView has this id. A found view
            // of another class fails the implicit cast to the declared type.
            ExpandableListView elvSelectDevice = ViewBindings.findChildViewById(rootView, id);
            if (elvSelectDevice == null) {
                break missingId;
            }

            id = R.id.iv_nodisturb_device_check;
            ImageView ivNodisturbDeviceCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivNodisturbDeviceCheck == null) {
                break missingId;
            }

            id = R.id.iv_nodisturb_section_device_check;
            ImageView ivNodisturbSectionDeviceCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivNodisturbSectionDeviceCheck == null) {
                break missingId;
            }

            id = R.id.iv_push_pull_icon;
            ImageView ivPushPullIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivPushPullIcon == null) {
                break missingId;
            }

            // The root itself fills this field. The cast throws ClassCastException if bind is
            // given a root that is not a LinearLayout.
            LinearLayout llNodisturbList = (LinearLayout) rootView;

            id = R.id.rl_all_device_select;
            RelativeLayout rlAllDeviceSelect = ViewBindings.findChildViewById(rootView, id);
            if (rlAllDeviceSelect == null) {
                break missingId;
            }

            id = R.id.rl_section_device_select;
            RelativeLayout rlSectionDeviceSelect = ViewBindings.findChildViewById(rootView, id);
            if (rlSectionDeviceSelect == null) {
                break missingId;
            }

            id = R.id.rv_select_nofamily_device;
            RecyclerView rvSelectNofamilyDevice = ViewBindings.findChildViewById(rootView, id);
            if (rvSelectNofamilyDevice == null) {
                break missingId;
            }

            id = R.id.tv_title_all_device;
            TextView tvTitleAllDevice = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleAllDevice == null) {
                break missingId;
            }

            id = R.id.tv_title_section_device;
            TextView tvTitleSectionDevice = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleSectionDevice == null) {
                break missingId;
            }

            // Reached only when every lookup above returned a view.
            return new PersonalActivityNodisturbDeviceListBinding((LinearLayout) rootView, elvSelectDevice,
                    ivNodisturbDeviceCheck, ivNodisturbSectionDeviceCheck, ivPushPullIcon, llNodisturbList,
                    rlAllDeviceSelect, rlSectionDeviceSelect, rvSelectNofamilyDevice, tvTitleAllDevice,
                    tvTitleSectionDevice);
        }
        // Reached only through a break. getResourceName turns the numeric id into its resource
        // name, so the message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
