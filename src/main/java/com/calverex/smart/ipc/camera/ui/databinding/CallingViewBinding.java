/*
 * Binds the calling_view layout, a LinearLayout root, to its single TextView. The inflate
 * overloads inflate the layout and pass the root to bind, which returns a binding or throws if
 * that one view is absent.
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

public final class CallingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cameraTvSpeaking;

  private CallingViewBinding(@NonNull LinearLayout rootView, @NonNull TextView cameraTvSpeaking) {
    this.rootView = rootView;
    this.cameraTvSpeaking = cameraTvSpeaking;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind receives this layout's root; a parent is added to
    // only when attachToParent is true, and must then be non-null.
    View root = inflater.inflate(R.layout.calling_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallingViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.camera_tv_speaking;
      TextView cameraTvSpeaking = ViewBindings.findChildViewById(rootView, id);
      if (cameraTvSpeaking == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new CallingViewBinding((LinearLayout) rootView, cameraTvSpeaking);
    }
    // With one lookup, id can only be camera_tv_speaking here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
