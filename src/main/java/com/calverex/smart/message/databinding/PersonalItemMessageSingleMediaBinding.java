/*
 * Binds the personal_item_message_single_media layout, a RelativeLayout root with eight required
 * children, to final typed fields. Inflation goes through the three-argument inflate, which never
 * attaches during inflation and adds to the parent afterwards only on request, then hands the tree
 * to bind. bind resolves every child by id before the private constructor runs, so a binding is
 * built only when all eight views are found; otherwise it throws, naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.message.R;

public final class PersonalItemMessageSingleMediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox ivChoose;

  @NonNull
  public final SimpleDraweeView ivMessageType;

  /**
   * Here iv_msg is a SimpleDraweeView, while in the multi-media layout the same id is a
   * RecyclerView, so neither binding can be used on the other's layout.
   */
  @NonNull
  public final SimpleDraweeView ivMsg;

  @NonNull
  public final ImageView ivVideoFlag;

  @NonNull
  public final ImageView messageClick;

  /**
   * rlMedia is found below the root, so it is a different view from rootView even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout rlMedia;

  @NonNull
  public final TextView tvMessageTitle;

  @NonNull
  public final TextView tvMsgTime;

  private PersonalItemMessageSingleMediaBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox ivChoose, @NonNull SimpleDraweeView ivMessageType,
      @NonNull SimpleDraweeView ivMsg, @NonNull ImageView ivVideoFlag,
      @NonNull ImageView messageClick, @NonNull RelativeLayout rlMedia,
      @NonNull TextView tvMessageTitle, @NonNull TextView tvMsgTime) {
    this.rootView = rootView;
    this.ivChoose = ivChoose;
    this.ivMessageType = ivMessageType;
    this.ivMsg = ivMsg;
    this.ivVideoFlag = ivVideoFlag;
    this.messageClick = messageClick;
    this.rlMedia = rlMedia;
    this.tvMessageTitle = tvMessageTitle;
    this.tvMsgTime = tvMsgTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemMessageSingleMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemMessageSingleMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the call returns the layout root, which bind requires;
    // parent, if any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.personal_item_message_single_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemMessageSingleMediaBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // A failed lookup breaks out here, skipping the return, so the throw runs with id set to the
    // view that was not found.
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
      SimpleDraweeView ivMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivMsg == null) {
        break missingId;
      }

      id = R.id.iv_video_flag;
      ImageView ivVideoFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoFlag == null) {
        break missingId;
      }

      id = R.id.message_click;
      ImageView messageClick = ViewBindings.findChildViewById(rootView, id);
      if (messageClick == null) {
        break missingId;
      }

      id = R.id.rl_media;
      // If the view with id rl_media is of another type, the inferred cast throws
      // ClassCastException instead of taking the null path.
      RelativeLayout rlMedia = ViewBindings.findChildViewById(rootView, id);
      if (rlMedia == null) {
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

      return new PersonalItemMessageSingleMediaBinding((RelativeLayout) rootView, ivChoose,
          ivMessageType, ivMsg, ivVideoFlag, messageClick, rlMedia, tvMessageTitle, tvMsgTime);
    }
    // For instance, with every view but tv_msg_time present, id ends as R.id.tv_msg_time and the
    // message shows its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
