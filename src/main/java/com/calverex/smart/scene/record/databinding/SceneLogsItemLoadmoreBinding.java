/*
 * Inflates or wraps scene_logs_item_loadmore, whose FrameLayout root must contain the tvTip text
 * view. A bind that cannot find tv_tip throws a NullPointerException naming that id, so a layout
 * without it fails as soon as it is inflated.
 */
package com.calverex.smart.scene.record.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import android.widget.TextView;
import com.calverex.smart.scene.record.R;

/** Binds scene_logs_item_loadmore: tvTip. Every view is required. */
public final class SceneLogsItemLoadmoreBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView tvTip;

    private SceneLogsItemLoadmoreBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no parent-derived layout params.
     */
    @NonNull
    public static SceneLogsItemLoadmoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneLogsItemLoadmoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned root is the new FrameLayout. Attaching, when
        // requested, happens separately below.
        View root = inflater.inflate(R.layout.scene_logs_item_loadmore, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneLogsItemLoadmoreBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            // The only lookup, so a failure here always reports tv_tip.
            id = R.id.tv_tip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }
            // Casts the root. Anything other than a FrameLayout throws ClassCastException.
            return new SceneLogsItemLoadmoreBinding((FrameLayout) rootView, tvTip);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
