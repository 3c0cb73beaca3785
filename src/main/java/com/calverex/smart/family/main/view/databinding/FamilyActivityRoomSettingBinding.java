/*
 * Binds a settings layout with just two required children, an action bar view and a swipe-menu
 * list, under a LinearLayout root. inflate builds the tree and hands it to bind. bind checks both
 * ids in order and throws naming the first one it cannot find.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

public final class FamilyActivityRoomSettingBinding implements ViewBinding {
    public final View actionBarLayout;
    public final SwipeMenuRecyclerView rcvRoomSetting;
    private final LinearLayout rootView;

    private FamilyActivityRoomSettingBinding(LinearLayout rootView, View actionBarLayout, SwipeMenuRecyclerView rcvRoomSetting) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.rcvRoomSetting = rcvRoomSetting;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FamilyActivityRoomSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot stays false so the inflater returns the new root; parent only supplies layout
     * parameters. It must be non-null when attachToParent is true, because addView is called on
     * it.
     */
    public static FamilyActivityRoomSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.family_activity_room_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FamilyActivityRoomSettingBinding bind(View rootView) {
        // If action_bar_layout is missing, id is never updated, so the message names it rather
        // than rcv_room_list.
        int id = R.id.action_bar_layout;
        View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (actionBarLayout != null) {
            id = R.id.rcv_room_setting;
            SwipeMenuRecyclerView rcvRoomSetting = (SwipeMenuRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rcvRoomSetting != null) {
                // Both lookups succeeded; rootView is cast to LinearLayout here.
                return new FamilyActivityRoomSettingBinding((LinearLayout) rootView, actionBarLayout, rcvRoomSetting);
            }
        }
        // Throws with the resource name of the failed id instead of returning a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
