/*
 * Binds the activity_room_manage layout. inflate builds the tree without attaching it, optionally
 * adds it to a parent, and passes the root to bind. bind finds seven required views under the
 * RelativeLayout root and stores them, with the root, in public final fields. The views are a
 * Button, an EditText, a nested RelativeLayout, an androidx RecyclerView and three TextViews. A
 * missing one stops construction with an exception naming its id.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class ActivityRoomManageBinding implements ViewBinding {
  /**
   * Typed RelativeLayout because bind casts the root to that type; a layout whose root is another
   * ViewGroup fails at the cast with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddRoom;

  @NonNull
  public final EditText editRoom;

  @NonNull
  public final RelativeLayout homePageTopbar;

  @NonNull
  public final RecyclerView recyclerRoom;

  /**
   * roomManageBack is typed TextView, so bind only requires the view at room_manage_back to be a
   * TextView or subclass; a Button there passes too, since Button extends TextView.
   */
  @NonNull
  public final TextView roomManageBack;

  @NonNull
  public final TextView roomManageFun;

  @NonNull
  public final TextView roomManageTitle;

  /**
   * Only bind calls this, and only once all seven lookups have succeeded, so none of the fields
   * can hold null.
   */
  private ActivityRoomManageBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAddRoom,
      @NonNull EditText editRoom, @NonNull RelativeLayout homePageTopbar,
      @NonNull RecyclerView recyclerRoom, @NonNull TextView roomManageBack,
      @NonNull TextView roomManageFun, @NonNull TextView roomManageTitle) {
    this.rootView = rootView;
    this.btnAddRoom = btnAddRoom;
    this.editRoom = editRoom;
    this.homePageTopbar = homePageTopbar;
    this.recyclerRoom = recyclerRoom;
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
  public static ActivityRoomManageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no LayoutParams from the layout's XML root element
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root rather than the parent; attaching,
    // if asked for, happens next, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_room_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomManageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception below.
    int id;
    // Lookups run in field order, starting with btn_add_room; if edit_room and recycler_room are
    // both missing, the throw names edit_room.
    missingId: {
      id = R.id.btn_add_room;
      Button btnAddRoom = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.recycler_room;
      RecyclerView recyclerRoom = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRoom == null) {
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

      return new ActivityRoomManageBinding((RelativeLayout) rootView, btnAddRoom, editRoom,
          homePageTopbar, recyclerRoom, roomManageBack, roomManageFun, roomManageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
