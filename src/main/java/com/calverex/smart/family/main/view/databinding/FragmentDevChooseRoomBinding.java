/*
 * Gives typed access to the views of the fragment_dev_choose_room layout, so callers use fields
 * instead of repeated lookups. Both inflate overloads end in bind, and bind can also take a tree
 * that is already inflated. Bind resolves every required child before it calls the private
 * constructor, so an instance exists only when every looked-up view was found. getRoot hands back
 * the outer LinearLayout for use as the fragment's content view.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class FragmentDevChooseRoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final RelativeLayout rlEmptyView;

  /**
   * Not looked up by id: bind fills it with the root itself, so it and getRoot() refer to the same
   * view.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ThingCommonToolbar toolbar;

  private FragmentDevChooseRoomBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull RecyclerView mRecyclerView,
      @NonNull RelativeLayout rlEmptyView, @NonNull LinearLayout rootLayout,
      @NonNull ThingCommonToolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.mRecyclerView = mRecyclerView;
    this.rlEmptyView = rlEmptyView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevChooseRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevChooseRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attach is false here;
    // attaching happens separately via addView. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_dev_choose_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevChooseRoomBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so on a break, id names the first view that is
    // missing. For example, if rlEmptyView is absent, id still holds R.id.rlEmptyView and the
    // toolbar is never searched.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.rlEmptyView;
      RelativeLayout rlEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, before the toolbar check
      // runs.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentDevChooseRoomBinding((LinearLayout) rootView, container, mRecyclerView,
          rlEmptyView, rootLayout, toolbar);
    }
    // getResourceName turns the int id into its full "package:type/entry" name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
