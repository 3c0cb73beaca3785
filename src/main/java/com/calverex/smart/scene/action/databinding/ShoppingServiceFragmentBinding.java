/*
 * Binds the shopping service fragment layout, a FrameLayout root with a ThingCommonButton, two
 * ImageViews and two TextViews, to public final fields. inflate builds the view tree and hands it
 * to bind, while code that already has the tree can call bind itself. bind resolves all five
 * children in a fixed order and stops at the first one missing, so a returned binding has every
 * field set. Clients reach the views through these fields and the whole tree through getRoot.
 */
package com.calverex.smart.scene.action.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.action.R;
import com.calverex.smart.widget.common.button.ThingCommonButton;

public final class ShoppingServiceFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThingCommonButton btnShopping;

  @NonNull
  public final ImageView ivShoppingBg;

  @NonNull
  public final ImageView ivShoppingClose;

  @NonNull
  public final TextView tvPushType;

  @NonNull
  public final TextView tvServiceHint;

  /**
   * Private so that instances come only from bind, after every child has been checked.
   */
  private ShoppingServiceFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ThingCommonButton btnShopping, @NonNull ImageView ivShoppingBg,
      @NonNull ImageView ivShoppingClose, @NonNull TextView tvPushType,
      @NonNull TextView tvServiceHint) {
    this.rootView = rootView;
    this.btnShopping = btnShopping;
    this.ivShoppingBg = ivShoppingBg;
    this.ivShoppingClose = ivShoppingClose;
    this.tvPushType = tvPushType;
    this.tvServiceHint = tvServiceHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingServiceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingServiceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation receives the parent only for layout params; adding to the parent is done in the
    // next step, and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shopping_service_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingServiceFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button, background image, close image, push type text, service hint text; id
    // keeps the id being looked up. For example, if the first three are found but
    // R.id.tv_push_type is not, the exception names tv_push_type and the hint is never checked.
    missingId: {
      id = R.id.btn_shopping;
      ThingCommonButton btnShopping = ViewBindings.findChildViewById(rootView, id);
      if (btnShopping == null) {
        break missingId;
      }

      id = R.id.iv_shopping_bg;
      ImageView ivShoppingBg = ViewBindings.findChildViewById(rootView, id);
      if (ivShoppingBg == null) {
        break missingId;
      }

      id = R.id.iv_shopping_close;
      ImageView ivShoppingClose = ViewBindings.findChildViewById(rootView, id);
      if (ivShoppingClose == null) {
        break missingId;
      }

      id = R.id.tv_push_type;
      TextView tvPushType = ViewBindings.findChildViewById(rootView, id);
      if (tvPushType == null) {
        break missingId;
      }

      id = R.id.tv_service_hint;
      TextView tvServiceHint = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceHint == null) {
        break missingId;
      }

      // Reaching this return means all five lookups succeeded; the root must also be a FrameLayout
      // for the cast to hold.
      return new ShoppingServiceFragmentBinding((FrameLayout) rootView, btnShopping, ivShoppingBg,
          ivShoppingClose, tvPushType, tvServiceHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
