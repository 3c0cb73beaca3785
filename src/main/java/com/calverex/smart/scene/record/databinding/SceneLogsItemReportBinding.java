/*
 * Inflates or wraps scene_logs_item_report and resolves nine required children in declaration
 * order, from viewLineTop to tvExecDetail. The first one missing ends the bind with a
 * NullPointerException naming that resource. The field types follow the lookups: two plain Views,
 * an IconView, an ImageView, a LinearLayout container and four TextViews.
 */
package com.calverex.smart.scene.record.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.calverex.smart.uispecs.component.IconView;
import com.calverex.smart.scene.record.R;

/** Binds scene_logs_item_report: viewLineTop, ivTag, viewLineBottom, tvTime, tvContent, tvExecResult, collapsingContainer, ivCollapsing, tvExecDetail. Every view is required. */
public final class SceneLogsItemReportBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Typed as a plain View, so only View methods are available on it.
     */
    @NonNull
    public final View viewLineTop;
    /**
     * Typed as the uispecs IconView, so the view with id iv_tag must be an IconView.
     */
    @NonNull
    public final IconView ivTag;
    @NonNull
    public final View viewLineBottom;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvExecResult;
    /**
     * A LinearLayout, which is also the root's type. The cast in bind needs both to be
     * LinearLayouts.
     */
    @NonNull
    public final LinearLayout collapsingContainer;
    @NonNull
    public final ImageView ivCollapsing;
    @NonNull
    public final TextView tvExecDetail;

    /**
     * Private, so instances come only from bind after every lookup has succeeded.
     */
    private SceneLogsItemReportBinding(@NonNull LinearLayout rootView, @NonNull View viewLineTop, @NonNull IconView ivTag, @NonNull View viewLineBottom, @NonNull TextView tvTime, @NonNull TextView tvContent, @NonNull TextView tvExecResult, @NonNull LinearLayout collapsingContainer, @NonNull ImageView ivCollapsing, @NonNull TextView tvExecDetail) {
        this.rootView = rootView;
        this.viewLineTop = viewLineTop;
        this.ivTag = ivTag;
        this.viewLineBottom = viewLineBottom;
        this.tvTime = tvTime;
        this.tvContent = tvContent;
        this.tvExecResult = tvExecResult;
        this.collapsingContainer = collapsingContainer;
        this.ivCollapsing = ivCollapsing;
        this.tvExecDetail = tvExecDetail;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SceneLogsItemReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneLogsItemReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind receives the new root rather than the parent.
        View root = inflater.inflate(R.layout.scene_logs_item_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneLogsItemReportBinding bind(@NonNull View rootView) {
        // Remembers which lookup is running, so the throw can name it. The starting 0 is always
        // replaced before a break.
        int id = 0;
        missingId: {
            // The lookups run in field order. Example: if only iv_collapsing is absent, the seven
            // earlier lookups succeed and the error names iv_collapsing.
            id = R.id.view_line_top;
            View viewLineTop = ViewBindings.findChildViewById(rootView, id);
            if (viewLineTop == null) {
                break missingId;
            }
            id = R.id.iv_tag;
            // The generic lookup returns the local's type, so a view of the wrong class under this
            // id fails with a ClassCastException, not the missing-view error.
            IconView ivTag = ViewBindings.findChildViewById(rootView, id);
            if (ivTag == null) {
                break missingId;
            }
            id = R.id.view_line_bottom;
            View viewLineBottom = ViewBindings.findChildViewById(rootView, id);
            if (viewLineBottom == null) {
                break missingId;
            }
            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.tv_exec_result;
            TextView tvExecResult = ViewBindings.findChildViewById(rootView, id);
            if (tvExecResult == null) {
                break missingId;
            }
            id = R.id.collapsing_container;
            // The lookup searches beneath the root, so the container's own children, such as
            // iv_collapsing, can still be found.
            LinearLayout collapsingContainer = ViewBindings.findChildViewById(rootView, id);
            if (collapsingContainer == null) {
                break missingId;
            }
            id = R.id.iv_collapsing;
            ImageView ivCollapsing = ViewBindings.findChildViewById(rootView, id);
            if (ivCollapsing == null) {
                break missingId;
            }
            id = R.id.tv_exec_detail;
            TextView tvExecDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvExecDetail == null) {
                break missingId;
            }
            // Reached only with all nine views found, so every public field is non-null.
            return new SceneLogsItemReportBinding((LinearLayout) rootView, viewLineTop, ivTag, viewLineBottom, tvTime, tvContent, tvExecResult, collapsingContainer, ivCollapsing, tvExecDetail);
        }
        // Thrown for the first missing id only. Later ids are never looked up.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
