/*
 * Binds the device_choose_activity screen: a FrameLayout root containing an ImageView, two
 * LinearLayouts, a PagerTab, a TextView and a ScrollViewPager. Both inflate overloads hand the
 * inflated root to bind. bind resolves all six children by ID in field order and throws as soon as
 * one is missing, so a binding exists only when every field is filled. The fields are final and
 * public, and getRoot exposes the root as a FrameLayout.
 */
package com.calverex.smart.scene.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calverex.smart.scene.device.R;
import com.calverex.smart.uispecs.component.ScrollViewPager;
import com.calverex.smart.uispecs.component.tab.PagerTab;

/** Binds device_choose_activity: ivBackArrow, realContent, tabChooseDevice, tabsTitleBar, tvDeviceEmpty, vpChooseDevice. Every view is required. */
public final class DeviceChooseActivityBinding implements ViewBinding {
    /**
     * Kept private and typed as FrameLayout; getRoot returns it as that type rather than as a
     * plain View.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivBackArrow;

    @NonNull
    public final LinearLayout realContent;

    @NonNull
    public final PagerTab tabChooseDevice;

    @NonNull
    public final LinearLayout tabsTitleBar;

    @NonNull
    public final TextView tvDeviceEmpty;

    @NonNull
    public final ScrollViewPager vpChooseDevice;

    /**
     * Called only from bind, with six views that each passed a null check.
     */
    private DeviceChooseActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBackArrow, @NonNull LinearLayout realContent, @NonNull PagerTab tabChooseDevice, @NonNull LinearLayout tabsTitleBar, @NonNull TextView tvDeviceEmpty, @NonNull ScrollViewPager vpChooseDevice) {
        this.rootView = rootView;
        this.ivBackArrow = ivBackArrow;
        this.realContent = realContent;
        this.tabChooseDevice = tabChooseDevice;
        this.tabsTitleBar = tabsTitleBar;
        this.tvDeviceEmpty = tvDeviceEmpty;
        this.vpChooseDevice = vpChooseDevice;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceChooseActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceChooseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // At this point the parent, if any, is used only for layout params; the binding is built
        // from the returned root, not from the parent.
        View root = inflater.inflate(R.layout.device_choose_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceChooseActivityBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the same order as the fields; when several views are absent, the first in
        // this order is the one reported.
        id = R.id.iv_back_arrow;
        ImageView ivBackArrow = ViewBindings.findChildViewById(rootView, id);
        if (ivBackArrow == null) {
            return fail(rootView, id);
        }
        id = R.id.real_content;
        // The result is cast to the declared type at assignment, so a view with this ID but of
        // another class throws ClassCastException rather than being treated as missing.
        LinearLayout realContent = ViewBindings.findChildViewById(rootView, id);
        if (realContent == null) {
            return fail(rootView, id);
        }
        id = R.id.tab_choose_device;
        PagerTab tabChooseDevice = ViewBindings.findChildViewById(rootView, id);
        if (tabChooseDevice == null) {
            return fail(rootView, id);
        }
        id = R.id.tabs_title_bar;
        LinearLayout tabsTitleBar = ViewBindings.findChildViewById(rootView, id);
        if (tabsTitleBar == null) {
            return fail(rootView, id);
        }
        id = R.id.tv_device_empty;
        TextView tvDeviceEmpty = ViewBindings.findChildViewById(rootView, id);
        if (tvDeviceEmpty == null) {
            return fail(rootView, id);
        }
        id = R.id.vp_choose_device;
        ScrollViewPager vpChooseDevice = ViewBindings.findChildViewById(rootView, id);
        if (vpChooseDevice == null) {
            return fail(rootView, id);
        }
        // The root itself is not looked up by ID; it is only cast, and must be a FrameLayout.
        return new DeviceChooseActivityBinding((FrameLayout) rootView, ivBackArrow, realContent, tabChooseDevice, tabsTitleBar, tvDeviceEmpty, vpChooseDevice);
    }

    private static DeviceChooseActivityBinding fail(View rootView, int id) {
        // Reports the missing ID by name, for example vp_choose_device if only the last lookup
        // fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
