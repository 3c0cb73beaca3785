/*
 * Binds a name-editing layout, with a ConstraintLayout root, to typed fields. The fields cover an
 * action bar, a CleanEditText, a recommendation container, a list and two texts. inflate builds
 * the tree and calls bind, or callers bind an existing tree directly. bind resolves the six
 * children in a fixed order, casting each to its declared type. It builds the object only when
 * none is missing; otherwise it throws, naming the first id that failed.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.edittext.CleanEditText;

public final class FamilyActivityUpdateNameBinding implements ViewBinding {
    public final View actionBarLayout;
    /**
     * Typed as CleanEditText, so bind's cast fails unless the layout declares et_room_name with
     * that class or a subclass.
     */
    public final CleanEditText etRoomName;
    public final LinearLayout llRecommendRooms;
    /**
     * Private and returned by getRoot; the layout's root must be a ConstraintLayout, since bind
     * casts to it.
     */
    private final ConstraintLayout rootView;
    public final RecyclerView rvRoomList;
    public final TextView tvPrefixTip;
    public final TextView tvRecommend;

    private FamilyActivityUpdateNameBinding(ConstraintLayout rootView, View actionBarLayout, CleanEditText etRoomName, LinearLayout llRecommendRooms, RecyclerView rvRoomList, TextView tvPrefixTip, TextView tvRecommend) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.etRoomName = etRoomName;
        this.llRecommendRooms = llRecommendRooms;
        this.rvRoomList = rvRoomList;
        this.tvPrefixTip = tvPrefixTip;
        this.tvRecommend = tvRecommend;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FamilyActivityUpdateNameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater returns the new root because attachToRoot is false, while parent still provides
     * its layout parameters. Attaching happens via addView only on request, and that requires a
     * non-null parent.
     */
    public static FamilyActivityUpdateNameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.family_activity_update_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FamilyActivityUpdateNameBinding bind(View rootView) {
        // id changes before every lookup. For example, if et_room_name is found but
        // ll_recommend_rooms is not, control drops to the throw with id still set to
        // ll_recommend_rooms.
        int id = R.id.action_bar_layout;
        View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (actionBarLayout != null) {
            id = R.id.et_room_name;
            CleanEditText etRoomName = (CleanEditText) ViewBindings.findChildViewById(rootView, id);
            if (etRoomName != null) {
                id = R.id.ll_recommend_rooms;
                LinearLayout llRecommendRooms = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (llRecommendRooms != null) {
                    id = R.id.rv_room_list;
                    RecyclerView rvRoomList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (rvRoomList != null) {
                        id = R.id.tv_prefix_tip;
                        TextView tvPrefixTip = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvPrefixTip != null) {
                            id = R.id.tv_recommend;
                            TextView tvRecommend = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvRecommend != null) {
                                // Constructed only when all six children were found.
                                return new FamilyActivityUpdateNameBinding((ConstraintLayout) rootView, actionBarLayout, etRoomName, llRecommendRooms, rvRoomList, tvPrefixTip, tvRecommend);
                            }
                        }
                    }
                }
            }
        }
        // Reports the missing child's resource name rather than letting a null field reach
        // callers.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
