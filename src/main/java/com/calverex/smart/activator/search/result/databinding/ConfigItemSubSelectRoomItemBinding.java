/*
 * Binds a single room row holding one room-name text view under a ConstraintLayout root; inflate
 * creates the row, and bind checks that the text view exists before wrapping it.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.search.result.R;

public final class ConfigItemSubSelectRoomItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvRoomName;

  private ConfigItemSubSelectRoomItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvRoomName) {
    this.rootView = rootView;
    this.tvRoomName = tvRoomName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigItemSubSelectRoomItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater does not apply layout_width and layout_height from the row's
    // root element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigItemSubSelectRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters unless attachToParent is true, in which case it
    // must be non-null for addView below.
    View root = inflater.inflate(R.layout.config_item_sub_select_room_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigItemSubSelectRoomItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.tv_room_name;
      TextView tvRoomName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      // The cast is the only check on the root; bind on another root type throws
      // ClassCastException even when tv_room_name is present.
      return new ConfigItemSubSelectRoomItemBinding((ConstraintLayout) rootView, tvRoomName);
    }
    // Only tv_room_name can be missing here, so that ID is always the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
