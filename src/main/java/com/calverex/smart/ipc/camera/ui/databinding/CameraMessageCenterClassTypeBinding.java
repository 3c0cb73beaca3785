/*
 * Wraps the camera_message_center_class_type layout, whose only required child is the
 * message_center_type_rv RecyclerView. inflate builds the tree and delegates to bind. bind checks
 * for the list and wraps it with the LinearLayout root, and the private constructor stores both
 * views.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraMessageCenterClassTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView messageCenterTypeRv;

  private CameraMessageCenterClassTypeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView messageCenterTypeRv) {
    this.rootView = rootView;
    this.messageCenterTypeRv = messageCenterTypeRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraMessageCenterClassTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params, and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraMessageCenterClassTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_message_center_class_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraMessageCenterClassTypeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its ID below.
    int id;
    missingId: {
      id = R.id.message_center_type_rv;
      RecyclerView messageCenterTypeRv = ViewBindings.findChildViewById(rootView, id);
      if (messageCenterTypeRv == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, so binding some other view type that
      // happens to contain this ID throws ClassCastException.
      return new CameraMessageCenterClassTypeBinding((LinearLayout) rootView, messageCenterTypeRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
