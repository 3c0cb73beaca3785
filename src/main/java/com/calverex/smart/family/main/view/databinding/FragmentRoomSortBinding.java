/*
 * Holds typed references to the list, empty-state container and toolbar of the fragment_room_sort
 * layout, whose root is a RelativeLayout. The inflate overloads produce the view tree and pass it
 * to bind. Bind performs all lookups and builds the object only after the three children are
 * present, so every public field is non-null once construction succeeds.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class FragmentRoomSortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView mRvcList;

  @NonNull
  public final RelativeLayout rlEmptyView;

  @NonNull
  public final ThingCommonToolbar toolbar;

  private FragmentRoomSortBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView mRvcList, @NonNull RelativeLayout rlEmptyView,
      @NonNull ThingCommonToolbar toolbar) {
    this.rootView = rootView;
    this.mRvcList = mRvcList;
    this.rlEmptyView = rlEmptyView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false at this call even when the caller asked to attach. This lets the
    // parent supply layout params, and then the addView below does the attaching. A true flag with
    // a null parent reaches addView on null.
    View root = inflater.inflate(R.layout.fragment_room_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomSortBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: mRvcList, then rlEmptyView, then toolbar. The first null exits
    // the block with id still set to that view's id.
    missingId: {
      id = R.id.mRvcList;
      RecyclerView mRvcList = ViewBindings.findChildViewById(rootView, id);
      if (mRvcList == null) {
        break missingId;
      }

      id = R.id.rlEmptyView;
      RelativeLayout rlEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type fails with
      // ClassCastException.
      return new FragmentRoomSortBinding((RelativeLayout) rootView, mRvcList, rlEmptyView, toolbar);
    }
    // Reached only through a break, which reports the one missing id rather than all of them.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
