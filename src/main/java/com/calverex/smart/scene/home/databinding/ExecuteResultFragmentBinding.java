/*
 * Builds a binding for execute_result_fragment, either by inflating it or by wrapping an existing
 * view. It collects the LinearLayout content container, the scene name text, the
 * MaxHeightRecyclerView of results and the OK text, all required. Both inflate overloads go
 * through bind. bind checks the IDs in declaration order and throws at the first one missing, so a
 * binding never holds a null view.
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
import com.calverex.smart.scene.home.widget.MaxHeightRecyclerView;
import com.calverex.smart.scene.home.R;

/** Binds execute_result_fragment: clContent, tvExecuteSceneName, rvExecuteResult, tvExecuteOk. Every view is required. */
public final class ExecuteResultFragmentBinding implements ViewBinding {
    /**
     * Returned by getRoot; the layout's root is a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout clContent;
    @NonNull
    public final TextView tvExecuteSceneName;
    @NonNull
    public final MaxHeightRecyclerView rvExecuteResult;
    @NonNull
    public final TextView tvExecuteOk;

    private ExecuteResultFragmentBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout clContent, @NonNull TextView tvExecuteSceneName, @NonNull MaxHeightRecyclerView rvExecuteResult, @NonNull TextView tvExecuteOk) {
        this.rootView = rootView;
        this.clContent = clContent;
        this.tvExecuteSceneName = tvExecuteSceneName;
        this.rvExecuteResult = rvExecuteResult;
        this.tvExecuteOk = tvExecuteOk;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExecuteResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the inflated root is left detached with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExecuteResultFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded; the parent only supplies layout params, and addView
        // attaches the view afterwards when the flag is true.
        View root = inflater.inflate(R.layout.execute_result_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExecuteResultFragmentBinding bind(@NonNull View rootView) {
        int id = 0;
        // id is reassigned before every lookup, so after a break it holds the ID of the view that
        // was not found.
        missingId: {
            id = R.id.cl_content;
            // The assignment fixes the expected type; a view with this ID that is not a
            // LinearLayout throws ClassCastException here.
            LinearLayout clContent = ViewBindings.findChildViewById(rootView, id);
            if (clContent == null) {
                break missingId;
            }
            id = R.id.tv_execute_scene_name;
            TextView tvExecuteSceneName = ViewBindings.findChildViewById(rootView, id);
            if (tvExecuteSceneName == null) {
                break missingId;
            }
            id = R.id.rv_execute_result;
            // The result list must be a MaxHeightRecyclerView; a plain RecyclerView under this ID
            // throws ClassCastException at this assignment.
            MaxHeightRecyclerView rvExecuteResult = ViewBindings.findChildViewById(rootView, id);
            if (rvExecuteResult == null) {
                break missingId;
            }
            // Example: with the first three views present and tv_execute_ok missing, id is
            // R.id.tv_execute_ok when the break reaches the throw.
            id = R.id.tv_execute_ok;
            TextView tvExecuteOk = ViewBindings.findChildViewById(rootView, id);
            if (tvExecuteOk == null) {
                break missingId;
            }
            // Reached only after all four lookups succeed; throws ClassCastException if the root
            // is not a FrameLayout.
            return new ExecuteResultFragmentBinding((FrameLayout) rootView, clContent, tvExecuteSceneName, rvExecuteResult, tvExecuteOk);
        }
        // getResourceName turns the int ID into its package:type/name form, so the message names
        // the missing view.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
