/*
 * Binds the camera_multi_channel layout, whose LinearLayout root holds three TextViews found by
 * the IDs channel_16, channel_4 and channel_9. bind resolves them in that order and throws on the
 * first one absent. inflate feeds its freshly built root into bind.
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

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraMultiChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channel16;

  @NonNull
  public final TextView channel4;

  @NonNull
  public final TextView channel9;

  private CameraMultiChannelBinding(@NonNull LinearLayout rootView, @NonNull TextView channel16,
      @NonNull TextView channel4, @NonNull TextView channel9) {
    this.rootView = rootView;
    this.channel16 = channel16;
    this.channel4 = channel4;
    this.channel9 = channel9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraMultiChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraMultiChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attachment is the explicit addView below, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.camera_multi_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraMultiChannelBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its ID below.
    int id;
    missingId: {
      // The order is 16, 4, 9 rather than numeric. If channel_4 is missing, the exception names
      // channel_4 after channel_16 was found, and channel_9 is never searched.
      id = R.id.channel_16;
      TextView channel16 = ViewBindings.findChildViewById(rootView, id);
      if (channel16 == null) {
        break missingId;
      }

      id = R.id.channel_4;
      TextView channel4 = ViewBindings.findChildViewById(rootView, id);
      if (channel4 == null) {
        break missingId;
      }

      id = R.id.channel_9;
      TextView channel9 = ViewBindings.findChildViewById(rootView, id);
      if (channel9 == null) {
        break missingId;
      }

      // Argument order matches the constructor: channel16, then channel4, then channel9. Swapping
      // two of them would bind the wrong TextView to a field of the same type without any error.
      return new CameraMultiChannelBinding((LinearLayout) rootView, channel16, channel4, channel9);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
