/*
 * Binds the personal_item_message_media layout, a RelativeLayout root holding two SimpleDraweeView
 * children, to typed fields. inflate creates the tree and calls bind, which looks up
 * iv_media_background and then iv_video_flag, and throws naming the first one missing. The root
 * must be a RelativeLayout, or the cast in bind fails.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.message.R;

public final class PersonalItemMessageMediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView ivMediaBackground;

  @NonNull
  public final SimpleDraweeView ivVideoFlag;

  private PersonalItemMessageMediaBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView ivMediaBackground, @NonNull SimpleDraweeView ivVideoFlag) {
    this.rootView = rootView;
    this.ivMediaBackground = ivMediaBackground;
    this.ivVideoFlag = ivVideoFlag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemMessageMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemMessageMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself, which bind needs;
    // attaching is done by addView only when asked.
    View root = inflater.inflate(R.layout.personal_item_message_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemMessageMediaBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // Breaking out of this block skips the return, so the throw below runs with id set to the
    // lookup that failed.
    missingId: {
      id = R.id.iv_media_background;
      SimpleDraweeView ivMediaBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaBackground == null) {
        break missingId;
      }

      id = R.id.iv_video_flag;
      SimpleDraweeView ivVideoFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoFlag == null) {
        break missingId;
      }

      return new PersonalItemMessageMediaBinding((RelativeLayout) rootView, ivMediaBackground,
          ivVideoFlag);
    }
    // If iv_media_background is found but iv_video_flag is not, id holds R.id.iv_video_flag and
    // its resource name goes into the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
