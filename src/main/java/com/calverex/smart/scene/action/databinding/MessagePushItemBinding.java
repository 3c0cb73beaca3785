/*
 * Holds the row layout used for a message push item: a ConstraintLayout root with one
 * ThingCommonCell child. It offers the same inflate-then-bind path as the screen bindings, with
 * bind as the single place that checks the cell exists and creates the instance.
 */
package com.calverex.smart.scene.action.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.action.R;
import com.calverex.smart.widget.common.cell.ThingCommonCell;

public final class MessagePushItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingCommonCell cellMessagePush;

  private MessagePushItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThingCommonCell cellMessagePush) {
    this.rootView = rootView;
    this.cellMessagePush = cellMessagePush;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagePushItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagePushItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the row layout params from the parent;
    // the manual addView only runs when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.message_push_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagePushItemBinding bind(@NonNull View rootView) {
    int id;
    // With a single required child the labelled block has one exit: if R.id.cell_message_push is
    // not found, the exception message carries that id's resource name.
    missingId: {
      id = R.id.cell_message_push;
      ThingCommonCell cellMessagePush = ViewBindings.findChildViewById(rootView, id);
      if (cellMessagePush == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, since it is cast to the type getRoot promises.
      return new MessagePushItemBinding((ConstraintLayout) rootView, cellMessagePush);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
