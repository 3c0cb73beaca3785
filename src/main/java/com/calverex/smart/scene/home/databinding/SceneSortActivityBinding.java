/*
 * Inflates or wraps scene_sort_activity, keeping its LinearLayout root and six children: a
 * ThingCommonToolbar, a RecyclerView, a LinearLayout and three TextViews. Either inflate overload
 * leads to bind, which looks the children up in a fixed order and throws on the first one missing,
 * so callers get either a binding whose fields are all set or an exception naming the absent id.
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
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;
import com.calverex.smart.scene.home.R;

/** Binds scene_sort_activity: toolbar, tvSceneEmpty, rvSortList, csytBottomOperateArea, tvModifyRoom, tvDeleteScene. Every view is required. */
public final class SceneSortActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ThingCommonToolbar toolbar;
    @NonNull
    public final TextView tvSceneEmpty;
    @NonNull
    public final RecyclerView rvSortList;
    @NonNull
    public final LinearLayout csytBottomOperateArea;
    @NonNull
    public final TextView tvModifyRoom;
    @NonNull
    public final TextView tvDeleteScene;

    private SceneSortActivityBinding(@NonNull LinearLayout rootView, @NonNull ThingCommonToolbar toolbar, @NonNull TextView tvSceneEmpty, @NonNull RecyclerView rvSortList, @NonNull LinearLayout csytBottomOperateArea, @NonNull TextView tvModifyRoom, @NonNull TextView tvDeleteScene) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.tvSceneEmpty = tvSceneEmpty;
        this.rvSortList = rvSortList;
        this.csytBottomOperateArea = csytBottomOperateArea;
        this.tvModifyRoom = tvModifyRoom;
        this.tvDeleteScene = tvDeleteScene;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SceneSortActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneSortActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout's LinearLayout root for bind to cast; the
        // optional addView below does the attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.scene_sort_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneSortActivityBinding bind(@NonNull View rootView) {
        // Starts at 0 but is set before the first break, so the exception always gets a real id.
        int id = 0;
        missingId: {
            id = R.id.toolbar;
            // Lookups go toolbar, tv_scene_empty, rv_sort_list, csyt_bottom_operate_area,
            // tv_modify_room, tv_delete_scene; each null result breaks out and skips the rest.
            ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.tv_scene_empty;
            TextView tvSceneEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvSceneEmpty == null) {
                break missingId;
            }
            id = R.id.rv_sort_list;
            RecyclerView rvSortList = ViewBindings.findChildViewById(rootView, id);
            if (rvSortList == null) {
                break missingId;
            }
            id = R.id.csyt_bottom_operate_area;
            LinearLayout csytBottomOperateArea = ViewBindings.findChildViewById(rootView, id);
            if (csytBottomOperateArea == null) {
                break missingId;
            }
            id = R.id.tv_modify_room;
            TextView tvModifyRoom = ViewBindings.findChildViewById(rootView, id);
            if (tvModifyRoom == null) {
                break missingId;
            }
            id = R.id.tv_delete_scene;
            // Example: if only tv_delete_scene is absent, the five earlier lookups succeed, id is
            // left at R.id.tv_delete_scene and the message names it.
            TextView tvDeleteScene = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteScene == null) {
                break missingId;
            }
            // Every lookup has succeeded here; the root must be a LinearLayout or the cast throws
            // ClassCastException.
            return new SceneSortActivityBinding((LinearLayout) rootView, toolbar, tvSceneEmpty, rvSortList, csytBottomOperateArea, tvModifyRoom, tvDeleteScene);
        }
        // getResourceName converts the int id to its resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
