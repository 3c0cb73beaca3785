/*
 * Holds the views of the layout_popupwindow layout: a FrameLayout root with the TextView fields
 * btnManual, btnTryAgain and tvTimeoutTips. Inflation funnels into bind, which finds the three
 * children by id in a fixed order. If any is absent, bind throws naming the first one missing.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;

public final class LayoutPopupwindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnManual;

  @NonNull
  public final TextView btnTryAgain;

  @NonNull
  public final TextView tvTimeoutTips;

  private LayoutPopupwindowBinding(@NonNull FrameLayout rootView, @NonNull TextView btnManual,
      @NonNull TextView btnTryAgain, @NonNull TextView tvTimeoutTips) {
    this.rootView = rootView;
    this.btnManual = btnManual;
    this.btnTryAgain = btnTryAgain;
    this.tvTimeoutTips = tvTimeoutTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here; attaching is left to the
    // addView call, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupwindowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checks run btn_manual, btn_try_again, tv_timeout_tips; if only tv_timeout_tips is missing,
    // the first two lookups succeed and id still holds tv_timeout_tips at the break.
    missingId: {
      id = R.id.btn_manual;
      TextView btnManual = ViewBindings.findChildViewById(rootView, id);
      if (btnManual == null) {
        break missingId;
      }

      id = R.id.btn_try_again;
      TextView btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.tv_timeout_tips;
      TextView tvTimeoutTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeoutTips == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new LayoutPopupwindowBinding((FrameLayout) rootView, btnManual, btnTryAgain,
          tvTimeoutTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
