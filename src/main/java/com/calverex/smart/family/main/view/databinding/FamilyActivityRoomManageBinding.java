/*
 * Collects the three required children of an inflated layout into final fields, with the layout's
 * LinearLayout as the root. inflate builds the tree and delegates to bind. bind looks up the
 * action bar, the swipe-menu list and the add-room text in that order, and stops with an exception
 * at the first id that is absent.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

public final class FamilyActivityRoomManageBinding implements ViewBinding {
    public final View actionBarLayout;
    private final LinearLayout rootView;
    /**
     * Cast from the looked-up view, so the layout must declare srv_room_list as
     * SwipeMenuRecyclerView or a subclass of it.
     */
    public final SwipeMenuRecyclerView srvRoomList;
    public final TextView tvAddRoom;

    private FamilyActivityRoomManageBinding(LinearLayout rootView, View actionBarLayout, SwipeMenuRecyclerView srvRoomList, TextView tvAddRoom) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.srvRoomList = srvRoomList;
        this.tvAddRoom = tvAddRoom;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FamilyActivityRoomManageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attachToRoot false lets parent shape the root's layout parameters;
     * attaching is then done by addView only when asked, which needs a non-null parent.
     */
    public static FamilyActivityRoomManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.family_activity_room_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FamilyActivityRoomManageBinding bind(View rootView) {
        // id tracks the current lookup so the throw below can name whichever child was missing.
        int id = R.id.action_bar_layout;
        View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (actionBarLayout != null) {
            id = R.id.srv_room_list;
            SwipeMenuRecyclerView srvRoomList = (SwipeMenuRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (srvRoomList != null) {
                id = R.id.tv_add_room;
                TextView tvAddRoom = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvAddRoom != null) {
                    // Built only after all three lookups succeed; rootView is cast to
                    // LinearLayout.
                    return new FamilyActivityRoomManageBinding((LinearLayout) rootView, actionBarLayout, srvRoomList, tvAddRoom);
                }
            }
        }
        // Converts a missing view into an exception naming its resource, instead of returning a
        // binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
