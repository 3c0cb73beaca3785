/*
 * Builds a binding for execute_result_item, either by inflating it or by wrapping an existing
 * view. It collects eight required views: the SimpleDraweeView action icon, the name and
 * description texts, a progress bar, a SceneRotateImageView, and a status container with an
 * IconView and text. Both inflate overloads go through bind. bind looks the views up in
 * declaration order and builds the binding only when all eight are found. Otherwise it throws,
 * naming the first missing ID.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import com.calverex.smart.scene.home.widget.SceneRotateImageView;
import com.calverex.smart.uispecs.component.IconView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.scene.home.R;

/** Binds execute_result_item: ivActionIcon, tvActionName, tvActionDescription, pbSceneExecute, ivRotate, llExecuteStatus, ivExecuteStatus, tvExecuteStatus. Every view is required. */
public final class ExecuteResultItemBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot as the LinearLayout root of the item.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * Each public view field is final and set only by the private constructor, so only bind
     * creates instances.
     */
    @NonNull
    public final SimpleDraweeView ivActionIcon;
    @NonNull
    public final TextView tvActionName;
    @NonNull
    public final TextView tvActionDescription;
    @NonNull
    public final ProgressBar pbSceneExecute;
    @NonNull
    public final SceneRotateImageView ivRotate;
    @NonNull
    public final LinearLayout llExecuteStatus;
    @NonNull
    public final IconView ivExecuteStatus;
    @NonNull
    public final TextView tvExecuteStatus;

    private ExecuteResultItemBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView ivActionIcon, @NonNull TextView tvActionName, @NonNull TextView tvActionDescription, @NonNull ProgressBar pbSceneExecute, @NonNull SceneRotateImageView ivRotate, @NonNull LinearLayout llExecuteStatus, @NonNull IconView ivExecuteStatus, @NonNull TextView tvExecuteStatus) {
        this.rootView = rootView;
        this.ivActionIcon = ivActionIcon;
        this.tvActionName = tvActionName;
        this.tvActionDescription = tvActionDescription;
        this.pbSceneExecute = pbSceneExecute;
        this.ivRotate = ivRotate;
        this.llExecuteStatus = llExecuteStatus;
        this.ivExecuteStatus = ivExecuteStatus;
        this.tvExecuteStatus = tvExecuteStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExecuteResultItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root has no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExecuteResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params; attaching is done by addView below, which throws
        // NullPointerException if attachToParent is true with a null parent.
        View root = inflater.inflate(R.layout.execute_result_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExecuteResultItemBinding bind(@NonNull View rootView) {
        // id starts at 0 but is set before every lookup, so the throw never reports 0.
        int id = 0;
        missingId: {
            id = R.id.iv_action_icon;
            // findChildViewById searches the root's children and their descendants, not the root;
            // a view of another type under this ID throws ClassCastException at the assignment.
            SimpleDraweeView ivActionIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivActionIcon == null) {
                break missingId;
            }
            id = R.id.tv_action_name;
            TextView tvActionName = ViewBindings.findChildViewById(rootView, id);
            if (tvActionName == null) {
                break missingId;
            }
            id = R.id.tv_action_description;
            TextView tvActionDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvActionDescription == null) {
                break missingId;
            }
            id = R.id.pb_scene_execute;
            ProgressBar pbSceneExecute = ViewBindings.findChildViewById(rootView, id);
            if (pbSceneExecute == null) {
                break missingId;
            }
            id = R.id.iv_rotate;
            // The rotating image must be a SceneRotateImageView; a plain ImageView with this ID
            // fails the cast here.
            SceneRotateImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
            if (ivRotate == null) {
                break missingId;
            }
            id = R.id.ll_execute_status;
            LinearLayout llExecuteStatus = ViewBindings.findChildViewById(rootView, id);
            if (llExecuteStatus == null) {
                break missingId;
            }
            // Example: if the first six lookups succeed and iv_execute_status is absent, id is
            // R.id.iv_execute_status and tv_execute_status is never searched.
            id = R.id.iv_execute_status;
            IconView ivExecuteStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivExecuteStatus == null) {
                break missingId;
            }
            id = R.id.tv_execute_status;
            TextView tvExecuteStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvExecuteStatus == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new ExecuteResultItemBinding((LinearLayout) rootView, ivActionIcon, tvActionName, tvActionDescription, pbSceneExecute, ivRotate, llExecuteStatus, ivExecuteStatus, tvExecuteStatus);
        }
        // The message carries the resource name of the first ID not found, not the int value.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
