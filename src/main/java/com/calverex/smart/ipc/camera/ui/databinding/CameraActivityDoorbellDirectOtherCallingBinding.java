/*
 * Binds the four children of the camera_activity_doorbell_direct_other_calling layout to final
 * fields. The root can come from inflating that layout, or, as the calling-screen binding does, be
 * a root already present inside another layout. Both inflate methods end in bind, which looks each
 * child up by id in order and only then calls the private constructor.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraActivityDoorbellDirectOtherCallingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgOtherSpeakerAccept;

  @NonNull
  public final ImageView imgOtherSpeakerReject;

  @NonNull
  public final TextView otherCallSubTitle;

  @NonNull
  public final TextView otherCallTitle;

  private CameraActivityDoorbellDirectOtherCallingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgOtherSpeakerAccept, @NonNull ImageView imgOtherSpeakerReject,
      @NonNull TextView otherCallSubTitle, @NonNull TextView otherCallTitle) {
    this.rootView = rootView;
    this.imgOtherSpeakerAccept = imgOtherSpeakerAccept;
    this.imgOtherSpeakerReject = imgOtherSpeakerReject;
    this.otherCallSubTitle = otherCallSubTitle;
    this.otherCallTitle = otherCallTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityDoorbellDirectOtherCallingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; otherwise it is optional and only used to
   * derive layout params for the root.
   */
  @NonNull
  public static CameraActivityDoorbellDirectOtherCallingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_activity_doorbell_direct_other_calling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Called directly by the outer calling binding on its doorbell_other child, so a failure here
   * surfaces through that outer bind with this layout's id in the message.
   */
  @NonNull
  public static CameraActivityDoorbellDirectOtherCallingBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id and is reported below.
    int id;
    missingId: {
      id = R.id.img_other_speaker_accept;
      ImageView imgOtherSpeakerAccept = ViewBindings.findChildViewById(rootView, id);
      if (imgOtherSpeakerAccept == null) {
        break missingId;
      }

      id = R.id.img_other_speaker_reject;
      ImageView imgOtherSpeakerReject = ViewBindings.findChildViewById(rootView, id);
      if (imgOtherSpeakerReject == null) {
        break missingId;
      }

      id = R.id.other_call_sub_title;
      TextView otherCallSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (otherCallSubTitle == null) {
        break missingId;
      }

      id = R.id.other_call_title;
      TextView otherCallTitle = ViewBindings.findChildViewById(rootView, id);
      if (otherCallTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException after all four
      // children were found.
      return new CameraActivityDoorbellDirectOtherCallingBinding((RelativeLayout) rootView,
          imgOtherSpeakerAccept, imgOtherSpeakerReject, otherCallSubTitle, otherCallTitle);
    }
    // For example, if other_call_title is absent, id is R.id.other_call_title at the break, and
    // the message carries that resource's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
