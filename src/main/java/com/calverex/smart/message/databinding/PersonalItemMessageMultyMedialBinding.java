/*
 * Holds typed references to the six child views of the personal_item_message_multy_medial layout
 * under a RelativeLayout root, among them a CheckBox, a RecyclerView and two TextViews. Both
 * inflate overloads create the tree without attaching during inflation and pass it to bind, and
 * bind can also be called on a tree inflated elsewhere. bind finds each child by id in a fixed
 * order and either builds the binding through the private constructor or throws for the first id
 * not found.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.message.R;

public final class PersonalItemMessageMultyMedialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox ivChoose;

  @NonNull
  public final SimpleDraweeView ivMessageType;

  /**
   * Here iv_msg is a RecyclerView, while the single-media layout uses the same id for a
   * SimpleDraweeView, so each layout must be bound with its own class.
   */
  @NonNull
  public final RecyclerView ivMsg;

  @NonNull
  public final ImageView messageClick;

  @NonNull
  public final TextView tvMessageTitle;

  @NonNull
  public final TextView tvMsgTime;

  private PersonalItemMessageMultyMedialBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox ivChoose, @NonNull SimpleDraweeView ivMessageType,
      @NonNull RecyclerView ivMsg, @NonNull ImageView messageClick,
      @NonNull TextView tvMessageTitle, @NonNull TextView tvMsgTime) {
    this.rootView = rootView;
    this.ivChoose = ivChoose;
    this.ivMessageType = ivMessageType;
    this.ivMsg = ivMsg;
    this.messageClick = messageClick;
    this.tvMessageTitle = tvMessageTitle;
    this.tvMsgTime = tvMsgTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemMessageMultyMedialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemMessageMultyMedialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, this returns the layout root rather than parent, and that
    // root is what bind casts to RelativeLayout.
    View root = inflater.inflate(R.layout.personal_item_message_multy_medial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemMessageMultyMedialBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // A null result breaks out of this labeled block, skipping the return, with id left on the
    // lookup that failed.
    missingId: {
      id = R.id.iv_choose;
      CheckBox ivChoose = ViewBindings.findChildViewById(rootView, id);
      if (ivChoose == null) {
        break missingId;
      }

      id = R.id.iv_message_type;
      SimpleDraweeView ivMessageType = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageType == null) {
        break missingId;
      }

      id = R.id.iv_msg;
      // The result type comes from the variable, so a view with id iv_msg that is not a
      // RecyclerView causes a ClassCastException, not the missing-view error.
      RecyclerView ivMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivMsg == null) {
        break missingId;
      }

      id = R.id.message_click;
      ImageView messageClick = ViewBindings.findChildViewById(rootView, id);
      if (messageClick == null) {
        break missingId;
      }

      id = R.id.tv_message_title;
      TextView tvMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTitle == null) {
        break missingId;
      }

      id = R.id.tv_msg_time;
      TextView tvMsgTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTime == null) {
        break missingId;
      }

      return new PersonalItemMessageMultyMedialBinding((RelativeLayout) rootView, ivChoose,
          ivMessageType, ivMsg, messageClick, tvMessageTitle, tvMsgTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
