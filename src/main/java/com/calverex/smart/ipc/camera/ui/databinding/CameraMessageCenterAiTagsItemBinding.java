/*
 * Wraps one AI tag row: a LinearLayout root with a SimpleDraweeView image and a text label.
 * inflate builds R.layout.camera_message_center_ai_tags_item, and bind checks both children,
 * throwing a NullPointerException that names whichever is absent first.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraMessageCenterAiTagsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fresco's image view; the binding only holds it, and loading an image is left to callers.
   */
  @NonNull
  public final SimpleDraweeView messageAiTagIv;

  @NonNull
  public final TextView messageAiTagTxt;

  private CameraMessageCenterAiTagsItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView messageAiTagIv, @NonNull TextView messageAiTagTxt) {
    this.rootView = rootView;
    this.messageAiTagIv = messageAiTagIv;
    this.messageAiTagTxt = messageAiTagTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraMessageCenterAiTagsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraMessageCenterAiTagsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView. With false, the row stays detached
    // and takes layout params from parent when one is given.
    View root = inflater.inflate(R.layout.camera_message_center_ai_tags_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraMessageCenterAiTagsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If message_ai_tag_iv is missing, the text label is never looked up and the error names
    // message_ai_tag_iv.
    missingId: {
      id = R.id.message_ai_tag_iv;
      SimpleDraweeView messageAiTagIv = ViewBindings.findChildViewById(rootView, id);
      if (messageAiTagIv == null) {
        break missingId;
      }

      id = R.id.message_ai_tag_txt;
      TextView messageAiTagTxt = ViewBindings.findChildViewById(rootView, id);
      if (messageAiTagTxt == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout, or it throws ClassCastException.
      return new CameraMessageCenterAiTagsItemBinding((LinearLayout) rootView, messageAiTagIv,
          messageAiTagTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
