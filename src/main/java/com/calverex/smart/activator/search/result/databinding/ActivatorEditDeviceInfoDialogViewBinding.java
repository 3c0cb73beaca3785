/*
 * Binds one inflated layout to typed fields for a clear-able edit text, a RecyclerView and three
 * TextViews, all found under a LinearLayout root. The inflate overloads create the view tree and
 * pass it to bind, and bind can also be called on an existing tree. bind resolves each child in a
 * fixed order and either returns a complete binding or throws, naming the first missing view. A
 * returned binding therefore never holds a null field.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.search.result.R;
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText;

public final class ActivatorEditDeviceInfoDialogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThingCommonClearEditText devieNameEt;

  @NonNull
  public final RecyclerView roomRv;

  /**
   * tvHomecard, tvHomecardAdd and tvRoomBind are looked up by the underscore ids tv_homecard,
   * tv_homecard_add and tv_room_bind. The other fields use ids spelled exactly like the field.
   */
  @NonNull
  public final TextView tvHomecard;

  @NonNull
  public final TextView tvHomecardAdd;

  @NonNull
  public final TextView tvRoomBind;

  private ActivatorEditDeviceInfoDialogViewBinding(@NonNull LinearLayout rootView,
      @NonNull ThingCommonClearEditText devieNameEt, @NonNull RecyclerView roomRv,
      @NonNull TextView tvHomecard, @NonNull TextView tvHomecardAdd, @NonNull TextView tvRoomBind) {
    this.rootView = rootView;
    this.devieNameEt = devieNameEt;
    this.roomRv = roomRv;
    this.tvHomecard = tvHomecard;
    this.tvHomecardAdd = tvHomecardAdd;
    this.tvRoomBind = tvRoomBind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorEditDeviceInfoDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is created without container layout parameters and
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorEditDeviceInfoDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to shape layout parameters; the inflater never attaches, and the
    // branch below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activator_edit_device_info_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorEditDeviceInfoDialogViewBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Checks run top to bottom. With devieNameEt present and roomRv missing, id holds
      // R.id.roomRv at the break, and the message names that id.
      id = R.id.devieNameEt;
      ThingCommonClearEditText devieNameEt = ViewBindings.findChildViewById(rootView, id);
      if (devieNameEt == null) {
        break missingId;
      }

      id = R.id.roomRv;
      RecyclerView roomRv = ViewBindings.findChildViewById(rootView, id);
      if (roomRv == null) {
        break missingId;
      }

      id = R.id.tv_homecard;
      TextView tvHomecard = ViewBindings.findChildViewById(rootView, id);
      if (tvHomecard == null) {
        break missingId;
      }

      id = R.id.tv_homecard_add;
      TextView tvHomecardAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvHomecardAdd == null) {
        break missingId;
      }

      id = R.id.tv_room_bind;
      TextView tvRoomBind = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomBind == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout. Any other type throws
      // ClassCastException here, after all five lookups have succeeded, instead of the
      // missing-view exception.
      return new ActivatorEditDeviceInfoDialogViewBinding((LinearLayout) rootView, devieNameEt,
          roomRv, tvHomecard, tvHomecardAdd, tvRoomBind);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
