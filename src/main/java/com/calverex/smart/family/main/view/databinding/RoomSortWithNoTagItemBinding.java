/*
 * Binds the room_sort_with_no_tag_item layout, exposing a RecyclerView and a TextView under a
 * LinearLayout root. The inflate overloads route into bind. Bind fails fast with a
 * NullPointerException naming the first absent child, so a returned holder has both fields set.
 */
package com.calverex.smart.family.main.view.databinding;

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

import com.calverex.smart.family.main.view.R;

public final class RoomSortWithNoTagItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mRcvList;

  @NonNull
  public final TextView tvNoTag;

  private RoomSortWithNoTagItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView mRcvList, @NonNull TextView tvNoTag) {
    this.rootView = rootView;
    this.mRcvList = mRcvList;
    this.tvNoTag = tvNoTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomSortWithNoTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomSortWithNoTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // The addView call then performs the attach only when it was requested.
    View root = inflater.inflate(R.layout.room_sort_with_no_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomSortWithNoTagItemBinding bind(@NonNull View rootView) {
    int id;
    // mRcvList is checked before tvNoTag. If both are missing, only mRcvList is reported, because
    // the break happens on the first null.
    missingId: {
      id = R.id.mRcvList;
      RecyclerView mRcvList = ViewBindings.findChildViewById(rootView, id);
      if (mRcvList == null) {
        break missingId;
      }

      id = R.id.tvNoTag;
      TextView tvNoTag = ViewBindings.findChildViewById(rootView, id);
      if (tvNoTag == null) {
        break missingId;
      }

      // The casted root becomes getRoot()'s return value; a root that is not a LinearLayout fails
      // here.
      return new RoomSortWithNoTagItemBinding((LinearLayout) rootView, mRcvList, tvNoTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
