/*
 * Binds the sub-device select-room screen: a done button, a room-group list, a toolbar and a
 * description text under a ConstraintLayout root. The one-argument inflate suits an activity's
 * content view. The three-argument form lets a container supply layout parameters and optionally
 * attach. Both end in bind, which checks the four children in field order and stops at the first
 * one that is absent.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.search.result.R;
import com.calverex.smart.widget.common.button.ThingCommonButton;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class ActivitySubDevicesSelectRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingCommonButton btnDone;

  @NonNull
  public final RecyclerView rcvRoomGroups;

  @NonNull
  public final ThingCommonToolbar toolbar;

  @NonNull
  public final TextView tvSelectRoomDesc;

  private ActivitySubDevicesSelectRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThingCommonButton btnDone, @NonNull RecyclerView rcvRoomGroups,
      @NonNull ThingCommonToolbar toolbar, @NonNull TextView tvSelectRoomDesc) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.rcvRoomGroups = rcvRoomGroups;
    this.toolbar = toolbar;
    this.tvSelectRoomDesc = tvSelectRoomDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubDevicesSelectRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater does not apply the root element's layout_width and
    // layout_height, since there is no container to build parameters for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubDevicesSelectRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here lets the parent supply layout parameters; attaching is done below only on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sub_devices_select_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubDevicesSelectRoomBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.btnDone;
      // The cast requires the view with this ID to be a ThingCommonButton or a subclass; a
      // different view type with the same ID throws ClassCastException rather than the
      // missing-view error.
      ThingCommonButton btnDone = (ThingCommonButton) ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.rcv_room_groups;
      RecyclerView rcvRoomGroups = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvRoomGroups == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = (ThingCommonToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_select_room_desc;
      TextView tvSelectRoomDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelectRoomDesc == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must be a ConstraintLayout or the
      // cast throws.
      return new ActivitySubDevicesSelectRoomBinding((ConstraintLayout) rootView, btnDone,
          rcvRoomGroups, toolbar, tvSelectRoomDesc);
    }
    // With btnDone and rcv_room_groups present but no toolbar, id is still R.id.toolbar when the
    // block is left, so the message names toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
