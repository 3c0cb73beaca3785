/*
 * Binds the preset point screen layout, made up of an included toolbar, an image view and a
 * RecyclerView list. inflate creates the tree from the layout resource and passes it to bind. bind
 * looks up the three children by ID in order, wraps the toolbar in its own binding, and throws an
 * exception naming the first ID it cannot find. getRoot returns the LinearLayout at the top of the
 * tree.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * 预置位
 */
public final class CameraPresetPointActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested binding created from the view found under action_bar_layout, not that view itself.
     */
    @NonNull
    public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

    @NonNull
    public final ImageView ivPresetPoint;

    @NonNull
    public final RecyclerView rvPresetPointList;

    private CameraPresetPointActivityBinding(@NonNull LinearLayout rootView,
            @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
            @NonNull ImageView ivPresetPoint, @NonNull RecyclerView rvPresetPointList) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.ivPresetPoint = ivPresetPoint;
        this.rvPresetPointList = rvPresetPointList;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraPresetPointActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraPresetPointActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout's own root, which bind casts
        // to LinearLayout; the parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.camera_preset_point_activity, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraPresetPointActivityBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this block with id set to that lookup's ID, skipping the
        // return and reaching the throw.
        missingId: {
            id = R.id.action_bar_layout;
            View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionBarLayout == null) {
                break missingId;
            }
            CameraNewuiPanelMoreToolbarTopViewBinding binding_actionBarLayout = CameraNewuiPanelMoreToolbarTopViewBinding
                    .bind(actionBarLayout);

            id = R.id.iv_preset_point;
            ImageView ivPresetPoint = ViewBindings.findChildViewById(rootView, id);
            if (ivPresetPoint == null) {
                break missingId;
            }

            id = R.id.rv_preset_point_list;
            RecyclerView rvPresetPointList = ViewBindings.findChildViewById(rootView, id);
            if (rvPresetPointList == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout's top element is not a
            // LinearLayout.
            return new CameraPresetPointActivityBinding((LinearLayout) rootView, binding_actionBarLayout,
                    ivPresetPoint, rvPresetPointList);
        }
        // For example, if only the RecyclerView is missing, id still holds rv_preset_point_list,
        // and the message ends with that ID's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
