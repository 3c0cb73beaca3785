/*
 * Binds the roomlist_room_view_item layout: an arrow image and two text views inside a
 * RelativeLayout root. The inflate methods produce the view and hand it to bind. Bind resolves the
 * three children in a fixed order and returns a holder only when all are present. Otherwise it
 * throws with the resource name of the first missing one.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class RoomlistRoomViewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivShortArrow;

  @NonNull
  public final TextView tvDevNum;

  @NonNull
  public final TextView tvRoomName;

  private RoomlistRoomViewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivShortArrow, @NonNull TextView tvDevNum, @NonNull TextView tvRoomName) {
    this.rootView = rootView;
    this.ivShortArrow = ivShortArrow;
    this.tvDevNum = tvDevNum;
    this.tvRoomName = tvRoomName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomlistRoomViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomlistRoomViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is unattached so the parent only supplies layout params. addView attaches
    // afterwards when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.roomlist_room_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomlistRoomViewItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup: iv_short_arrow, then tvDevNum, then tvRoomName. For example, a
    // missing tvDevNum leaves id at R.id.tvDevNum, and tvRoomName is skipped.
    missingId: {
      id = R.id.iv_short_arrow;
      ImageView ivShortArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivShortArrow == null) {
        break missingId;
      }

      id = R.id.tvDevNum;
      TextView tvDevNum = ViewBindings.findChildViewById(rootView, id);
      if (tvDevNum == null) {
        break missingId;
      }

      id = R.id.tvRoomName;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      // Every lookup succeeded. The root cast requires a RelativeLayout and throws
      // ClassCastException otherwise.
      return new RoomlistRoomViewItemBinding((RelativeLayout) rootView, ivShortArrow, tvDevNum,
          tvRoomName);
    }
    // Only a break reaches this point. The int id becomes its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
