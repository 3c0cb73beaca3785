/*
 * Binds the second message-list layout, whose root is a RelativeLayout, to six typed children: an
 * action bar view, an operation frame, an empty-state text, the message list, and delete and
 * select-all texts. inflate creates the tree and calls bind, which checks the ids in declaration
 * order. The first id with no view aborts with a NullPointerException naming it. Otherwise bind
 * returns an immutable holder whose fields all refer into the one tree.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

public final class PersonalActivityMessage2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final FrameLayout flOperation;

  /**
   * Despite the iv prefix, this is bound as a TextView, so the layout must use a TextView or
   * subclass for this id or bind throws ClassCastException.
   */
  @NonNull
  public final TextView ivMessageNone;

  @NonNull
  public final RecyclerView listMessage;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelectAll;

  private PersonalActivityMessage2Binding(@NonNull RelativeLayout rootView,
      @NonNull View actionBarLayout, @NonNull FrameLayout flOperation,
      @NonNull TextView ivMessageNone, @NonNull RecyclerView listMessage,
      @NonNull TextView tvDelete, @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.flOperation = flOperation;
    this.ivMessageNone = ivMessageNone;
    this.listMessage = listMessage;
    this.tvDelete = tvDelete;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalActivityMessage2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout params; the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalActivityMessage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at inflation; attaching happens in the next step
    // and fails if parent is null.
    View root = inflater.inflate(R.layout.personal_activity_message2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalActivityMessage2Binding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // Six lookups run in this order; for example, if both fl_operation and tv_delete are absent,
    // only fl_operation is reported.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.fl_operation;
      FrameLayout flOperation = ViewBindings.findChildViewById(rootView, id);
      if (flOperation == null) {
        break missingId;
      }

      id = R.id.iv_message_none;
      TextView ivMessageNone = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageNone == null) {
        break missingId;
      }

      id = R.id.list_message;
      RecyclerView listMessage = ViewBindings.findChildViewById(rootView, id);
      if (listMessage == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      // The cast to RelativeLayout is the last check, so a root of another type surfaces as
      // ClassCastException only after all six children were found.
      return new PersonalActivityMessage2Binding((RelativeLayout) rootView, actionBarLayout,
          flOperation, ivMessageNone, listMessage, tvDelete, tvSelectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
