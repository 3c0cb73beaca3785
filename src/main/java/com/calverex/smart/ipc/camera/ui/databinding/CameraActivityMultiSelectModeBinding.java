/*
 * Binds the camera_activity_multi_select_mode layout: three TextViews and a plain View inside a
 * RelativeLayout root. inflate creates the layout and passes its root to bind, which finds the
 * four children in order. bind either returns a binding that holds all four views or throws on the
 * first one that is missing.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraActivityMultiSelectModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView multiSelect16;

  @NonNull
  public final TextView multiSelect4;

  @NonNull
  public final TextView multiSelect9;

  /**
   * Typed as plain View, so bind accepts any view class under view_cursor.
   */
  @NonNull
  public final View viewCursor;

  private CameraActivityMultiSelectModeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView multiSelect16, @NonNull TextView multiSelect4, @NonNull TextView multiSelect9,
      @NonNull View viewCursor) {
    this.rootView = rootView;
    this.multiSelect16 = multiSelect16;
    this.multiSelect4 = multiSelect4;
    this.multiSelect9 = multiSelect9;
    this.viewCursor = viewCursor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityMultiSelectModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityMultiSelectModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. It must be non-null when attachToParent is true,
    // because the root is then added to it.
    View root = inflater.inflate(R.layout.camera_activity_multi_select_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityMultiSelectModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out with id naming the missing view, so the throw below reports the
    // first absent id in the order 16, 4, 9, cursor.
    missingId: {
      id = R.id.multi_select_16;
      TextView multiSelect16 = ViewBindings.findChildViewById(rootView, id);
      if (multiSelect16 == null) {
        break missingId;
      }

      id = R.id.multi_select_4;
      TextView multiSelect4 = ViewBindings.findChildViewById(rootView, id);
      if (multiSelect4 == null) {
        break missingId;
      }

      id = R.id.multi_select_9;
      TextView multiSelect9 = ViewBindings.findChildViewById(rootView, id);
      if (multiSelect9 == null) {
        break missingId;
      }

      id = R.id.view_cursor;
      View viewCursor = ViewBindings.findChildViewById(rootView, id);
      if (viewCursor == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type fails this cast with ClassCastException.
      return new CameraActivityMultiSelectModeBinding((RelativeLayout) rootView, multiSelect16,
          multiSelect4, multiSelect9, viewCursor);
    }
    // getResourceName turns the numeric id into a readable package:id/name string for the message,
    // for example one ending in id/view_cursor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
