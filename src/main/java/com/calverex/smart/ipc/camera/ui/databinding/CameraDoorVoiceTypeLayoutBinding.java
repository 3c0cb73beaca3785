/*
 * Binds the door voice type layout, a FrameLayout root holding one ImageView with id
 * voice_type_icon. inflate builds the tree and calls bind, which throws if the icon is absent, so
 * the field is never null.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraDoorVoiceTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView voiceTypeIcon;

  private CameraDoorVoiceTypeLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView voiceTypeIcon) {
    this.rootView = rootView;
    this.voiceTypeIcon = voiceTypeIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraDoorVoiceTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraDoorVoiceTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only informs the root's layout params here; addView below attaches it, and parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.camera_door_voice_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraDoorVoiceTypeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only id the exception path can report is voice_type_icon.
    missingId: {
      id = R.id.voice_type_icon;
      ImageView voiceTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceTypeIcon == null) {
        break missingId;
      }

      return new CameraDoorVoiceTypeLayoutBinding((FrameLayout) rootView, voiceTypeIcon);
    }
    // getResourceName turns the id into its full resource name, which is appended to the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
