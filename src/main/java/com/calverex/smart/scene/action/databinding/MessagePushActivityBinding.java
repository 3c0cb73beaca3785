/*
 * Binds the message push screen layout to typed fields: the FrameLayout root, a RecyclerView and a
 * ThingCommonToolbar. The one-argument inflate delegates to the three-argument one with no parent,
 * and that one inflates and then calls bind, the only place the constructor is reached. A binding
 * therefore exists only after both children were found under the root.
 */
package com.calverex.smart.scene.action.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.action.R;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class MessagePushActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvMessagePush;

  @NonNull
  public final ThingCommonToolbar toolbar;

  private MessagePushActivityBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvMessagePush, @NonNull ThingCommonToolbar toolbar) {
    this.rootView = rootView;
    this.rvMessagePush = rvMessagePush;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagePushActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagePushActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only to work out layout params; a parent is required
    // when attachToParent is true because it is added to manually.
    View root = inflater.inflate(R.layout.message_push_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagePushActivityBinding bind(@NonNull View rootView) {
    int id;
    // The RecyclerView is checked before the toolbar; whichever lookup fails first leaves its id
    // in id, which is turned into a resource name for the exception text.
    missingId: {
      id = R.id.rv_message_push;
      RecyclerView rvMessagePush = ViewBindings.findChildViewById(rootView, id);
      if (rvMessagePush == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // bind assumes the root view is a FrameLayout, matching the type getRoot returns.
      return new MessagePushActivityBinding((FrameLayout) rootView, rvMessagePush, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
