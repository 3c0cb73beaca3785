/*
 * Binds the family_activity_family_create layout, a LinearLayout root with an action bar and a
 * SwipeMenuRecyclerView room list, to typed fields. inflate builds the layout and optionally
 * attaches it. bind then looks up both children and builds the binding only if both exist.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

public final class FamilyActivityFamilyCreateBinding implements ViewBinding {
    @NonNull
    public final View actionBarLayout;
    @NonNull
    private final LinearLayout rootView;
    /**
     * The binding only holds this list; it sets no adapter or layout manager on it, so any such
     * setup happens outside this class.
     */
    @NonNull
    public final SwipeMenuRecyclerView rvRoomList;

    private FamilyActivityFamilyCreateBinding(@NonNull LinearLayout linearLayout, @NonNull View actionBarLayout, @NonNull SwipeMenuRecyclerView rvRoomList) {
        this.rootView = linearLayout;
        this.actionBarLayout = actionBarLayout;
        this.rvRoomList = rvRoomList;
    }

    @NonNull
    public static FamilyActivityFamilyCreateBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FamilyActivityFamilyCreateBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Passing false keeps LayoutInflater from attaching while still using the parent for
        // layout params; the addView below attaches when attachToRoot is true, which requires a
        // non-null viewGroup.
        View inflatedView = layoutInflater.inflate(R.layout.family_activity_family_create, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static FamilyActivityFamilyCreateBinding bind(@NonNull View view) {
        // action_bar_layout is checked before rv_room_list, so a layout missing both reports
        // action_bar_layout in the exception. A view of the wrong class fails the rv_room_list
        // cast with ClassCastException instead.
        int id = R.id.action_bar_layout;
        View actionBarLayout = ViewBindings.findChildViewById(view, id);
        if (actionBarLayout != null) {
            id = R.id.rv_room_list;
            SwipeMenuRecyclerView rvRoomList = (SwipeMenuRecyclerView) ViewBindings.findChildViewById(view, id);
            if (rvRoomList != null) {
                return new FamilyActivityFamilyCreateBinding((LinearLayout) view, actionBarLayout, rvRoomList);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
