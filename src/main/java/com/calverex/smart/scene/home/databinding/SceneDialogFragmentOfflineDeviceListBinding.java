/*
 * Inflates or wraps scene_dialog_fragment_offline_device_list, keeping its FrameLayout root plus a
 * LinearLayout, a RecyclerView and two TextViews. inflate creates the view tree and forwards it to
 * bind, which resolves rl_content, rv_offline_device, tv_help and tv_cancel in that order. The
 * first missing one ends the search and becomes the id in the NullPointerException message; only
 * when all four are found is a binding built.
 */
package com.calverex.smart.scene.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.calverex.smart.scene.home.R;

/** Binds scene_dialog_fragment_offline_device_list: rlContent, rvOfflineDevice, tvHelp, tvCancel. Every view is required. */
public final class SceneDialogFragmentOfflineDeviceListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout rlContent;
    @NonNull
    public final RecyclerView rvOfflineDevice;
    @NonNull
    public final TextView tvHelp;
    @NonNull
    public final TextView tvCancel;

    private SceneDialogFragmentOfflineDeviceListBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout rlContent, @NonNull RecyclerView rvOfflineDevice, @NonNull TextView tvHelp, @NonNull TextView tvCancel) {
        this.rootView = rootView;
        this.rlContent = rlContent;
        this.rvOfflineDevice = rvOfflineDevice;
        this.tvHelp = tvHelp;
        this.tvCancel = tvCancel;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SceneDialogFragmentOfflineDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneDialogFragmentOfflineDeviceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own FrameLayout, which bind
        // casts; attaching is left to the optional addView below.
        View root = inflater.inflate(R.layout.scene_dialog_fragment_offline_device_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneDialogFragmentOfflineDeviceListBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up, so it identifies the failing one when the labeled
        // block is exited early.
        int id = 0;
        missingId: {
            id = R.id.rl_content;
            LinearLayout rlContent = ViewBindings.findChildViewById(rootView, id);
            if (rlContent == null) {
                break missingId;
            }
            id = R.id.rv_offline_device;
            // Example: if rl_content is found but rv_offline_device is not, the break leaves id at
            // R.id.rv_offline_device, and tv_help and tv_cancel are never searched.
            RecyclerView rvOfflineDevice = ViewBindings.findChildViewById(rootView, id);
            if (rvOfflineDevice == null) {
                break missingId;
            }
            id = R.id.tv_help;
            TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
            if (tvHelp == null) {
                break missingId;
            }
            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }
            return new SceneDialogFragmentOfflineDeviceListBinding((FrameLayout) rootView, rlContent, rvOfflineDevice, tvHelp, tvCancel);
        }
        // getResourceName converts the int id into its resource name so the message is readable.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
