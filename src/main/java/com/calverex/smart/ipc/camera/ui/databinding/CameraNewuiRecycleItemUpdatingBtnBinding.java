/*
 * Binds the camera_newui_recycle_item_updating_btn layout: the LinearLayout root plus a
 * RelativeLayout, a title TextView and a ProgressBar, found by ID in bind and kept in final public
 * fields. inflate creates the view tree and passes it to bind, so both paths run the same checks.
 * Nothing is cached beyond these fields.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewuiRecycleItemUpdatingBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout menuListLayout;

  @NonNull
  public final TextView menuListTitle;

  @NonNull
  public final ProgressBar progressBar1;

  private CameraNewuiRecycleItemUpdatingBtnBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout menuListLayout, @NonNull TextView menuListTitle,
      @NonNull ProgressBar progressBar1) {
    this.rootView = rootView;
    this.menuListLayout = menuListLayout;
    this.menuListTitle = menuListTitle;
    this.progressBar1 = progressBar1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewuiRecycleItemUpdatingBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiRecycleItemUpdatingBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params at this step; a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.camera_newui_recycle_item_updating_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiRecycleItemUpdatingBtnBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.menu_list_layout;
      // Lookups search the descendants of rootView in the order the fields are declared. The first
      // one that returns null stops the block and decides the reported ID.
      RelativeLayout menuListLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuListLayout == null) {
        break missingId;
      }

      id = R.id.menu_list_title;
      TextView menuListTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuListTitle == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all three children are found, so a wrong root
      // type surfaces as a ClassCastException, not the missing-view message.
      return new CameraNewuiRecycleItemUpdatingBtnBinding((LinearLayout) rootView, menuListLayout,
          menuListTitle, progressBar1);
    }
    // Only a break lands here, with id still holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
