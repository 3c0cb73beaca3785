/*
 * Wraps the views of the camera_activity_newui_more_motion layout in one object, so callers reach
 * them as typed fields instead of repeated id lookups. Both inflate overloads build the view tree
 * and pass its root to bind. bind looks up each required child by id, and it turns the two
 * included sub-layouts into their own binding objects. If every lookup succeeds, bind passes the
 * results to the private constructor; otherwise it throws a NullPointerException naming the first
 * missing id. No mutable state is kept: every field is final and set once at construction.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.calendar.MessageCenterCalendarView;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.SimpleSwipeRefreshLayout;

/**
 * Instances exist only through bind, so any holder of one can use every field without null checks.
 */
public final class CameraActivityNewuiMoreMotionBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which the ViewBinding interface requires.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView aiAllTagsRv;

    /**
     * Holds a nested binding for an included sub-layout, not a view; its inner views are reached
     * through that binding's own fields.
     */
    @NonNull
    public final CameraMessageCenterAiTagsBinding aiTagsLl;

    @NonNull
    public final Button cameraMessageDeleteConfirm;

    @NonNull
    public final RecyclerView cameraMoreMotionRv;

    @NonNull
    public final TextView classSelectorTv;

    @NonNull
    public final TextView dateSelectorTv;

    @NonNull
    public final TextView emptyTv;

    @NonNull
    public final MessageCenterCalendarView messageCenterCalendarLayout;

    /**
     * Also a nested binding, built from the view found under message_center_classify_layout.
     */
    @NonNull
    public final CameraMessageCenterClassTypeBinding messageCenterClassifyLayout;

    @NonNull
    public final SimpleSwipeRefreshLayout messageCenterRefreshLayout;

    @NonNull
    public final TextView tbTitleView;

    @NonNull
    public final FrameLayout titleFl;

    @NonNull
    public final LinearLayout titleItemLl;

    @NonNull
    public final Toolbar toolbarTopView;

    @NonNull
    public final TextView tvTitleCancel;

    @NonNull
    public final TextView tvTitleEdit;

    /**
     * Private, so the null checks in bind are the only way to create an instance and no field can
     * be null.
     */
    private CameraActivityNewuiMoreMotionBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView aiAllTagsRv, @NonNull CameraMessageCenterAiTagsBinding aiTagsLl,
            @NonNull Button cameraMessageDeleteConfirm, @NonNull RecyclerView cameraMoreMotionRv,
            @NonNull TextView classSelectorTv, @NonNull TextView dateSelectorTv,
            @NonNull TextView emptyTv, @NonNull MessageCenterCalendarView messageCenterCalendarLayout,
            @NonNull CameraMessageCenterClassTypeBinding messageCenterClassifyLayout,
            @NonNull SimpleSwipeRefreshLayout messageCenterRefreshLayout, @NonNull TextView tbTitleView,
            @NonNull FrameLayout titleFl, @NonNull LinearLayout titleItemLl,
            @NonNull Toolbar toolbarTopView, @NonNull TextView tvTitleCancel,
            @NonNull TextView tvTitleEdit) {
        this.rootView = rootView;
        this.aiAllTagsRv = aiAllTagsRv;
        this.aiTagsLl = aiTagsLl;
        this.cameraMessageDeleteConfirm = cameraMessageDeleteConfirm;
        this.cameraMoreMotionRv = cameraMoreMotionRv;
        this.classSelectorTv = classSelectorTv;
        this.dateSelectorTv = dateSelectorTv;
        this.emptyTv = emptyTv;
        this.messageCenterCalendarLayout = messageCenterCalendarLayout;
        this.messageCenterClassifyLayout = messageCenterClassifyLayout;
        this.messageCenterRefreshLayout = messageCenterRefreshLayout;
        this.tbTitleView = tbTitleView;
        this.titleFl = titleFl;
        this.titleItemLl = titleItemLl;
        this.toolbarTopView = toolbarTopView;
        this.tvTitleCancel = tvTitleCancel;
        this.tvTitleEdit = tvTitleEdit;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Narrows ViewBinding's View return type to RelativeLayout, matching the cast bind applies
        // to the root.
        return rootView;
    }

    @NonNull
    public static CameraActivityNewuiMoreMotionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater cannot resolve the root's layout_ attributes against a
        // container, so the caller must add the returned root to a parent itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraActivityNewuiMoreMotionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params for that parent
        // without adding the view; the addView call below does the attaching, so attachToParent
        // true with a null parent throws a NullPointerException there.
        View root = inflater.inflate(R.layout.camera_activity_newui_more_motion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so the view is already in the parent even if bind then
        // throws.
        return bind(root);
    }

    @NonNull
    public static CameraActivityNewuiMoreMotionBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Lookups run in a fixed order and stop at the first null. For example, if
        // camera_more_motion_rv is absent, id still holds that value when the block exits, and
        // views found earlier are dropped.
        missingId: {
            id = R.id.ai_all_tags_rv;
            // findChildViewById is generic, so the assignment casts its result; a view with this
            // id but of another class throws ClassCastException here rather than falling through
            // to the missing-id error.
            RecyclerView aiAllTagsRv = ViewBindings.findChildViewById(rootView, id);
            if (aiAllTagsRv == null) {
                break missingId;
            }

            id = R.id.ai_tags_ll;
            View aiTagsLl = ViewBindings.findChildViewById(rootView, id);
            if (aiTagsLl == null) {
                break missingId;
            }
            // Included layouts are found as plain Views and then handed to the nested binding's
            // bind, which checks that layout's own children.
            CameraMessageCenterAiTagsBinding binding_aiTagsLl = CameraMessageCenterAiTagsBinding.bind(aiTagsLl);

            id = R.id.camera_message_delete_confirm;
            Button cameraMessageDeleteConfirm = ViewBindings.findChildViewById(rootView, id);
            if (cameraMessageDeleteConfirm == null) {
                break missingId;
            }

            id = R.id.camera_more_motion_rv;
            RecyclerView cameraMoreMotionRv = ViewBindings.findChildViewById(rootView, id);
            if (cameraMoreMotionRv == null) {
                break missingId;
            }

            id = R.id.class_selector_tv;
            TextView classSelectorTv = ViewBindings.findChildViewById(rootView, id);
            if (classSelectorTv == null) {
                break missingId;
            }

            id = R.id.date_selector_tv;
            TextView dateSelectorTv = ViewBindings.findChildViewById(rootView, id);
            if (dateSelectorTv == null) {
                break missingId;
            }

            id = R.id.empty_tv;
            TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
            if (emptyTv == null) {
                break missingId;
            }

            id = R.id.message_center_calendar_layout;
            MessageCenterCalendarView messageCenterCalendarLayout = ViewBindings.findChildViewById(rootView, id);
            if (messageCenterCalendarLayout == null) {
                break missingId;
            }

            id = R.id.message_center_classify_layout;
            View messageCenterClassifyLayout = ViewBindings.findChildViewById(rootView, id);
            if (messageCenterClassifyLayout == null) {
                break missingId;
            }
            CameraMessageCenterClassTypeBinding binding_messageCenterClassifyLayout = CameraMessageCenterClassTypeBinding.bind(messageCenterClassifyLayout);

            id = R.id.message_center_refresh_layout;
            SimpleSwipeRefreshLayout messageCenterRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (messageCenterRefreshLayout == null) {
                break missingId;
            }

            id = R.id.tb_title_view;
            TextView tbTitleView = ViewBindings.findChildViewById(rootView, id);
            if (tbTitleView == null) {
                break missingId;
            }

            id = R.id.title_fl;
            FrameLayout titleFl = ViewBindings.findChildViewById(rootView, id);
            if (titleFl == null) {
                break missingId;
            }

            id = R.id.title_item_ll;
            LinearLayout titleItemLl = ViewBindings.findChildViewById(rootView, id);
            if (titleItemLl == null) {
                break missingId;
            }

            id = R.id.toolbar_top_view;
            Toolbar toolbarTopView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTopView == null) {
                break missingId;
            }

            id = R.id.tv_title_cancel;
            TextView tvTitleCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleCancel == null) {
                break missingId;
            }

            id = R.id.tv_title_edit;
            TextView tvTitleEdit = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleEdit == null) {
                break missingId;
            }

            // The root is cast only here, after every lookup has passed, so a root that is not a
            // RelativeLayout fails with ClassCastException only when all children are present.
            return new CameraActivityNewuiMoreMotionBinding((RelativeLayout) rootView, aiAllTagsRv,
                    binding_aiTagsLl, cameraMessageDeleteConfirm, cameraMoreMotionRv,
                    classSelectorTv, dateSelectorTv, emptyTv, messageCenterCalendarLayout,
                    binding_messageCenterClassifyLayout, messageCenterRefreshLayout, tbTitleView,
                    titleFl, titleItemLl, toolbarTopView, tvTitleCancel, tvTitleEdit);
        }
        // getResourceName returns the full "package:type/entry" name, so the message identifies
        // the exact missing id rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
