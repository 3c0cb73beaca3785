/*
 * Binds the dialog_permission layout, whose root must be a NestedScrollView, to fifteen typed
 * child views: layouts, images and text views covering a close button, an open-bluetooth row, a
 * go-to-settings row, a permission state line and tip areas. inflate builds the tree detached,
 * adds it to parent only when attachToParent is true, then calls bind. bind looks up every child
 * under the root in a fixed order and throws NullPointerException naming the first id it cannot
 * find, so a binding exists only when all fifteen are present. The constructor is private, so bind
 * is the only way a binding gets built.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;

public final class DialogPermissionBinding implements ViewBinding {
  /**
   * Root type is fixed by the cast in bind; getRoot returns it typed as NestedScrollView so
   * callers can use scroll methods without casting.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView imgBluePermission;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGoSetting;

  @NonNull
  public final ImageView ivOpenBlue;

  @NonNull
  public final ImageView ivtip;

  @NonNull
  public final ImageView ivtip2;

  @NonNull
  public final LinearLayout llGoSetting;

  @NonNull
  public final LinearLayout llOpenBlue;

  @NonNull
  public final RelativeLayout rltip;

  @NonNull
  public final TextView tvBluePermissionState;

  @NonNull
  public final TextView tvGoSetting;

  @NonNull
  public final TextView tvOpenBlue;

  @NonNull
  public final TextView tvtip1;

  @NonNull
  public final TextView tvtip2;

  /**
   * Arguments are positional and several share a type, such as six ImageViews and five TextViews,
   * so a swapped pair in the call from bind would still compile; keep the order matched field by
   * field.
   */
  private DialogPermissionBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout container, @NonNull ImageView imgBluePermission,
      @NonNull ImageView ivClose, @NonNull ImageView ivGoSetting, @NonNull ImageView ivOpenBlue,
      @NonNull ImageView ivtip, @NonNull ImageView ivtip2, @NonNull LinearLayout llGoSetting,
      @NonNull LinearLayout llOpenBlue, @NonNull RelativeLayout rltip,
      @NonNull TextView tvBluePermissionState, @NonNull TextView tvGoSetting,
      @NonNull TextView tvOpenBlue, @NonNull TextView tvtip1, @NonNull TextView tvtip2) {
    this.rootView = rootView;
    this.container = container;
    this.imgBluePermission = imgBluePermission;
    this.ivClose = ivClose;
    this.ivGoSetting = ivGoSetting;
    this.ivOpenBlue = ivOpenBlue;
    this.ivtip = ivtip;
    this.ivtip2 = ivtip2;
    this.llGoSetting = llGoSetting;
    this.llOpenBlue = llOpenBlue;
    this.rltip = rltip;
    this.tvBluePermissionState = tvBluePermissionState;
    this.tvGoSetting = tvGoSetting;
    this.tvOpenBlue = tvOpenBlue;
    this.tvtip1 = tvtip1;
    this.tvtip2 = tvtip2;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // The detached, parentless case; callers place the returned root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so attaching happens only through addView
    // below; parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    // Fifteen lookups run in the order written, and the first null ends the search; a layout
    // missing both ivtip2 and tvtip1 reports only R.id.ivtip2, so fixing one missing id can reveal
    // the next on the following run.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.img_blue_permission;
      ImageView imgBluePermission = ViewBindings.findChildViewById(rootView, id);
      if (imgBluePermission == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Id names mix camelCase and snake_case, such as R.id.ivGoSetting beside R.id.iv_open_blue,
      // while every field name is camelCase; renaming an id in the layout means changing the
      // matching R.id reference here.
      id = R.id.ivGoSetting;
      ImageView ivGoSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivGoSetting == null) {
        break missingId;
      }

      id = R.id.iv_open_blue;
      ImageView ivOpenBlue = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenBlue == null) {
        break missingId;
      }

      id = R.id.ivtip;
      ImageView ivtip = ViewBindings.findChildViewById(rootView, id);
      if (ivtip == null) {
        break missingId;
      }

      id = R.id.ivtip2;
      ImageView ivtip2 = ViewBindings.findChildViewById(rootView, id);
      if (ivtip2 == null) {
        break missingId;
      }

      id = R.id.llGoSetting;
      LinearLayout llGoSetting = ViewBindings.findChildViewById(rootView, id);
      if (llGoSetting == null) {
        break missingId;
      }

      id = R.id.ll_open_blue;
      LinearLayout llOpenBlue = ViewBindings.findChildViewById(rootView, id);
      if (llOpenBlue == null) {
        break missingId;
      }

      // Typed as RelativeLayout, so the layout must declare rltip with that type or an assignable
      // one for callers to use it safely.
      id = R.id.rltip;
      RelativeLayout rltip = ViewBindings.findChildViewById(rootView, id);
      if (rltip == null) {
        break missingId;
      }

      id = R.id.tv_blue_permission_state;
      TextView tvBluePermissionState = ViewBindings.findChildViewById(rootView, id);
      if (tvBluePermissionState == null) {
        break missingId;
      }

      id = R.id.tvGoSetting;
      TextView tvGoSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvGoSetting == null) {
        break missingId;
      }

      id = R.id.tv_open_blue;
      TextView tvOpenBlue = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenBlue == null) {
        break missingId;
      }

      id = R.id.tvtip1;
      TextView tvtip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvtip1 == null) {
        break missingId;
      }

      id = R.id.tvtip2;
      TextView tvtip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvtip2 == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; any other root type throws ClassCastException even
      // when all fifteen children were found.
      return new DialogPermissionBinding((NestedScrollView) rootView, container, imgBluePermission,
          ivClose, ivGoSetting, ivOpenBlue, ivtip, ivtip2, llGoSetting, llOpenBlue, rltip,
          tvBluePermissionState, tvGoSetting, tvOpenBlue, tvtip1, tvtip2);
    }
    // getResourceName turns the failing integer id into its package:type/name form, so the message
    // shows a readable name such as the one for R.id.tvtip2 rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
