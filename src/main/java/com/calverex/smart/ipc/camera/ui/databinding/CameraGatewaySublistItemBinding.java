/*
 * Connects the views of the camera_gateway_sublist_item layout to typed fields: a DecryptImageView
 * icon and two TextViews under a LinearLayout root. A call to inflate builds the tree and passes
 * it to bind. bind finds the three children in order and returns the holder, or throws naming the
 * first ID it could not find.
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

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraGatewaySublistItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DecryptImageView ivIcon;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private, so each instance comes from bind and holds non-null views.
   */
  private CameraGatewaySublistItemBinding(@NonNull LinearLayout rootView,
      @NonNull DecryptImageView ivIcon, @NonNull TextView tvDelete, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvDelete = tvDelete;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraGatewaySublistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraGatewaySublistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item's own root. The parent, when given,
    // supplies its layout parameters.
    View root = inflater.inflate(R.layout.camera_gateway_sublist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraGatewaySublistItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run icon, delete, then title. The first one to return null ends the block with
    // id still set to its ID.
    missingId: {
      id = R.id.iv_icon;
      DecryptImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new CameraGatewaySublistItemBinding((LinearLayout) rootView, ivIcon, tvDelete,
          tvTitle);
    }
    // For example, if iv_icon is present but tv_delete is not, the message names tv_delete, and
    // tv_title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
