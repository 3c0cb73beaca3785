/*
 * Holds typed references to the RelativeLayout root and six child views of the activity_add_room
 * layout. Both inflate methods inflate that layout without attaching it, add the root to the
 * parent only when attachToParent is true, and pass the root to bind. bind finds each child by id
 * in alphabetical id order and builds the binding only when all six exist; at the first missing
 * one it throws a NullPointerException naming that id's resource name. The fields are final and
 * set once by the private constructor.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class ActivityAddRoomBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view passed to bind, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView btnAddRoom;

    @NonNull
    public final EditText editRoom;

    @NonNull
    public final RelativeLayout homePageTopbar;

    @NonNull
    public final TextView roomManageBack;

    @NonNull
    public final TextView roomManageFun;

    @NonNull
    public final TextView roomManageTitle;

    private ActivityAddRoomBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnAddRoom,
                                   @NonNull EditText editRoom, @NonNull RelativeLayout homePageTopbar,
                                   @NonNull TextView roomManageBack, @NonNull TextView roomManageFun,
                                   @NonNull TextView roomManageTitle) {
        this.rootView = rootView;
        this.btnAddRoom = btnAddRoom;
        this.editRoom = editRoom;
        this.homePageTopbar = homePageTopbar;
        this.roomManageBack = roomManageBack;
        this.roomManageFun = roomManageFun;
        this.roomManageTitle = roomManageTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the caller must place the root view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddRoomBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and calling addView afterwards means bind always receives
        // the layout's own root, never the parent.
        View root = inflater.inflate(R.layout.activity_add_room, parent, false);
        // parent must be non-null when attachToParent is true, otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddRoomBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each failed lookup breaks out of this block with id still holding the missing view's id,
        // which the code after it reports.
        missingId: {
            id = R.id.btn_add_room;
            TextView btnAddRoom = ViewBindings.findChildViewById(rootView, id);
            if (btnAddRoom == null) {
                break missingId;
            }

            id = R.id.edit_room;
            EditText editRoom = ViewBindings.findChildViewById(rootView, id);
            if (editRoom == null) {
                break missingId;
            }

            id = R.id.home_page_topbar;
            RelativeLayout homePageTopbar = ViewBindings.findChildViewById(rootView, id);
            if (homePageTopbar == null) {
                break missingId;
            }

            id = R.id.room_manage_back;
            TextView roomManageBack = ViewBindings.findChildViewById(rootView, id);
            if (roomManageBack == null) {
                break missingId;
            }

            id = R.id.room_manage_fun;
            TextView roomManageFun = ViewBindings.findChildViewById(rootView, id);
            if (roomManageFun == null) {
                break missingId;
            }

            id = R.id.room_manage_title;
            TextView roomManageTitle = ViewBindings.findChildViewById(rootView, id);
            if (roomManageTitle == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded; the cast throws ClassCastException if
            // the layout root is not a RelativeLayout.
            return new ActivityAddRoomBinding((RelativeLayout) rootView, btnAddRoom, editRoom,
                    homePageTopbar, roomManageBack, roomManageFun, roomManageTitle);
        }
        // getResourceName gives the full name, such as package:id/edit_room when editRoom was the
        // first lookup to return null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
