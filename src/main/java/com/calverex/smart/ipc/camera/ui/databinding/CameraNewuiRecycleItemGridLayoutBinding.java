/*
 * Wraps a layout whose FrameLayout root contains a single RecyclerView, exposing it as gridLayout.
 * inflate produces the frame and passes it to bind, which looks up that one child and either
 * builds the holder or throws a NullPointerException naming the missing ID.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewuiRecycleItemGridLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView gridLayout;

  private CameraNewuiRecycleItemGridLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView gridLayout) {
    this.rootView = rootView;
    this.gridLayout = gridLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewuiRecycleItemGridLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiRecycleItemGridLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach disabled the inflater returns the frame itself; a true attachToParent then needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.camera_newui_recycle_item_grid_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiRecycleItemGridLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, the error path can only report R.id.grid_layout.
      id = R.id.grid_layout;
      RecyclerView gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      // Unlike the LinearLayout-rooted items, this cast needs a FrameLayout root.
      return new CameraNewuiRecycleItemGridLayoutBinding((FrameLayout) rootView, gridLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
