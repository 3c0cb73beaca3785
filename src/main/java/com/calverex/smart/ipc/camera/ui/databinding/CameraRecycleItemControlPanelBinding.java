/*
 * Inflates the control panel item layout and exposes its icon and its label as typed fields.
 * Callers either use one of the two inflate overloads or pass an already inflated root to bind.
 * Both paths end in bind, which looks up each required child and then builds a holder whose fields
 * never change, or throws if a child is missing.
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

public final class CameraRecycleItemControlPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPanelFunc;

  @NonNull
  public final TextView tvPanelFunc;

  private CameraRecycleItemControlPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPanelFunc, @NonNull TextView tvPanelFunc) {
    this.rootView = rootView;
    this.ivPanelFunc = ivPanelFunc;
    this.tvPanelFunc = tvPanelFunc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraRecycleItemControlPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraRecycleItemControlPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params that fit that
    // parent. Attaching happens separately below, so attachToParent true with a null parent fails
    // with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.camera_recycle_item_control_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraRecycleItemControlPanelBinding bind(@NonNull View rootView) {
    int id;
    // id is set again before every lookup. When a lookup returns null and breaks out of the block,
    // id still holds the missing view's resource id for the error message below.
    missingId: {
      id = R.id.iv_panel_func;
      ImageView ivPanelFunc = ViewBindings.findChildViewById(rootView, id);
      if (ivPanelFunc == null) {
        break missingId;
      }

      id = R.id.tv_panel_func;
      TextView tvPanelFunc = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelFunc == null) {
        break missingId;
      }

      return new CameraRecycleItemControlPanelBinding((RelativeLayout) rootView, ivPanelFunc,
          tvPanelFunc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
