/*
 * Wraps a row whose root is a FrameLayout and whose only required child is a TextView. Both
 * inflate overloads lead to bind, which looks up that child by id. bind returns the wrapper if the
 * child is found and otherwise throws naming the missing id.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class FamilyRecycleItemRecommendRoomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The single required child. Because it is the only lookup in bind, it is the only id that the
   * missing-view message can ever name.
   */
  @NonNull
  public final TextView tvRoomName;

  private FamilyRecycleItemRecommendRoomBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvRoomName) {
    this.rootView = rootView;
    this.tvRoomName = tvRoomName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRecycleItemRecommendRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true, parent.addView is called on
   * it directly.
   */
  @NonNull
  public static FamilyRecycleItemRecommendRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.family_recycle_item_recommend_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRecycleItemRecommendRoomBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // findChildViewById yields null rather than throwing when the id is absent under rootView,
      // which leads to the break and the exception below.
      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      // The FrameLayout cast is unchecked, so a root of another type fails here with
      // ClassCastException rather than with the missing-view message.
      return new FamilyRecycleItemRecommendRoomBinding((FrameLayout) rootView, tvRoomName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
