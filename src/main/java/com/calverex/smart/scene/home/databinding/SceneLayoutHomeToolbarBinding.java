/*
 * Inflates or wraps scene_layout_home_toolbar and exposes its LinearLayout root with six child
 * views: a SimpleDraweeView, a SceneNavWrapper, a LinearLayout, two ImageViews and a ThingBadge.
 * inflate creates the tree, optionally adds it to a parent, and hands it to bind. bind resolves
 * the six ids in a fixed order, leaves its labeled block at the first one not found and throws a
 * NullPointerException naming it; a returned binding therefore has every field non-null.
 */
package com.calverex.smart.scene.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import com.calverex.smart.uibizcomponents.scenesnav.wrapper.SceneNavWrapper;
import com.calverex.smart.widget.ThingBadge;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.scene.home.R;

/** Binds scene_layout_home_toolbar: draweeViewHead, navHomeName, menuContainer, ivMenuSceneLog, badgeContainerSceneLog, ivMenuAddSmart. The scene tab's toolbar: the avatar or home name, the log entry with its badge and the add button. */
public final class SceneLayoutHomeToolbarBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, typed as LinearLayout so callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SimpleDraweeView draweeViewHead;
    @NonNull
    public final SceneNavWrapper navHomeName;
    @NonNull
    public final LinearLayout menuContainer;
    @NonNull
    public final ImageView ivMenuSceneLog;
    @NonNull
    public final ThingBadge badgeContainerSceneLog;
    @NonNull
    public final ImageView ivMenuAddSmart;

    private SceneLayoutHomeToolbarBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView draweeViewHead, @NonNull SceneNavWrapper navHomeName, @NonNull LinearLayout menuContainer, @NonNull ImageView ivMenuSceneLog, @NonNull ThingBadge badgeContainerSceneLog, @NonNull ImageView ivMenuAddSmart) {
        this.rootView = rootView;
        this.draweeViewHead = draweeViewHead;
        this.navHomeName = navHomeName;
        this.menuContainer = menuContainer;
        this.ivMenuSceneLog = ivMenuSceneLog;
        this.badgeContainerSceneLog = badgeContainerSceneLog;
        this.ivMenuAddSmart = ivMenuAddSmart;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SceneLayoutHomeToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneLayoutHomeToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the toolbar's LinearLayout, not the
        // parent; when attachToParent is true the parent must be non-null for addView.
        View root = inflater.inflate(R.layout.scene_layout_home_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneLayoutHomeToolbarBinding bind(@NonNull View rootView) {
        // id holds the last id searched, which is what the failure path reports.
        int id = 0;
        missingId: {
            id = R.id.drawee_view_head;
            // Lookups run in the order drawee_view_head, nav_home_name, menu_container,
            // iv_menu_scene_log, badge_container_scene_log, iv_menu_add_smart; later ones are
            // skipped once one fails.
            SimpleDraweeView draweeViewHead = ViewBindings.findChildViewById(rootView, id);
            if (draweeViewHead == null) {
                break missingId;
            }
            id = R.id.nav_home_name;
            SceneNavWrapper navHomeName = ViewBindings.findChildViewById(rootView, id);
            if (navHomeName == null) {
                break missingId;
            }
            id = R.id.menu_container;
            LinearLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
            if (menuContainer == null) {
                break missingId;
            }
            id = R.id.iv_menu_scene_log;
            ImageView ivMenuSceneLog = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuSceneLog == null) {
                break missingId;
            }
            id = R.id.badge_container_scene_log;
            // Example: if every view up to iv_menu_scene_log is found but
            // badge_container_scene_log is not, id keeps R.id.badge_container_scene_log and
            // iv_menu_add_smart is never searched.
            ThingBadge badgeContainerSceneLog = ViewBindings.findChildViewById(rootView, id);
            if (badgeContainerSceneLog == null) {
                break missingId;
            }
            id = R.id.iv_menu_add_smart;
            ImageView ivMenuAddSmart = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuAddSmart == null) {
                break missingId;
            }
            // The cast throws ClassCastException unless rootView is a LinearLayout.
            return new SceneLayoutHomeToolbarBinding((LinearLayout) rootView, draweeViewHead, navHomeName, menuContainer, ivMenuSceneLog, badgeContainerSceneLog, ivMenuAddSmart);
        }
        // Only reached through a break, so id is never the initial 0 here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
