/*
 * Binds the device_action_loading_fragment layout, a LinearLayout holding an ImageView, a
 * ProgressBar and a TextView, into final public fields. Creation runs through bind, which checks
 * iv_error, then pb_scene_execute, then tv_message. The first lookup that comes back null ends in
 * fail, which throws instead of returning. The return type of fail only lets each check be written
 * as a return statement.
 */
package com.calverex.smart.scene.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calverex.smart.scene.device.R;

/** Binds device_action_loading_fragment: ivError, pbSceneExecute, tvMessage. Every view is required. */
public final class DeviceActionLoadingFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivError;

    @NonNull
    public final ProgressBar pbSceneExecute;

    @NonNull
    public final TextView tvMessage;

    /**
     * Private; bind has already found each of the three child views non-null before passing them
     * in.
     */
    private DeviceActionLoadingFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivError, @NonNull ProgressBar pbSceneExecute, @NonNull TextView tvMessage) {
        this.rootView = rootView;
        this.ivError = ivError;
        this.pbSceneExecute = pbSceneExecute;
        this.tvMessage = tvMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceActionLoadingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceActionLoadingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation is kept apart from attaching, so the returned binding's root is always the
        // inflated LinearLayout, whatever attachToParent is.
        View root = inflater.inflate(R.layout.device_action_loading_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceActionLoadingFragmentBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.iv_error;
        ImageView ivError = ViewBindings.findChildViewById(rootView, id);
        if (ivError == null) {
            return fail(rootView, id);
        }
        // If iv_error was present but pb_scene_execute is not, the exception names
        // pb_scene_execute, since id now holds that value.
        id = R.id.pb_scene_execute;
        ProgressBar pbSceneExecute = ViewBindings.findChildViewById(rootView, id);
        if (pbSceneExecute == null) {
            return fail(rootView, id);
        }
        id = R.id.tv_message;
        TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
        if (tvMessage == null) {
            return fail(rootView, id);
        }
        return new DeviceActionLoadingFragmentBinding((LinearLayout) rootView, ivError, pbSceneExecute, tvMessage);
    }

    private static DeviceActionLoadingFragmentBinding fail(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins a fixed prefix with the resource name, for example one ending in
        // iv_error when that view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
