/*
 * Gives typed access to the low-power setting dialog layout: two buttons, a LinearLayout around
 * the confirm button, a NumberPicker and a title TextView. Both inflate methods end in bind, which
 * finds each child by id under the root and throws if one is absent. The constructor is private
 * and only bind calls it, so every instance holds all five views plus the ConstraintLayout root.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraDialogElectricLowPowerSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the view it is given to ConstraintLayout,
   * so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelLowPowerTip;

  @NonNull
  public final Button btnConfirmLowPowerTip;

  @NonNull
  public final LinearLayout btnConfirmLowPowerTipLl;

  @NonNull
  public final NumberPicker npElectricLowPower;

  @NonNull
  public final TextView tvLowPowerTitle;

  private CameraDialogElectricLowPowerSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancelLowPowerTip, @NonNull Button btnConfirmLowPowerTip,
      @NonNull LinearLayout btnConfirmLowPowerTipLl, @NonNull NumberPicker npElectricLowPower,
      @NonNull TextView tvLowPowerTitle) {
    this.rootView = rootView;
    this.btnCancelLowPowerTip = btnCancelLowPowerTip;
    this.btnConfirmLowPowerTip = btnConfirmLowPowerTip;
    this.btnConfirmLowPowerTipLl = btnConfirmLowPowerTipLl;
    this.npElectricLowPower = npElectricLowPower;
    this.tvLowPowerTitle = tvLowPowerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays detached and gets no layout params from a
   * container.
   */
  @NonNull
  public static CameraDialogElectricLowPowerSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraDialogElectricLowPowerSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params for
    // the root from it, while attaching is done separately below.
    View root = inflater.inflate(R.layout.camera_dialog_electric_low_power_setting, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraDialogElectricLowPowerSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching; a null result breaks out of this block,
    // leaving id set to the first missing view in lookup order.
    missingId: {
      id = R.id.btn_cancel_low_power_tip;
      Button btnCancelLowPowerTip = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelLowPowerTip == null) {
        break missingId;
      }

      id = R.id.btn_confirm_low_power_tip;
      Button btnConfirmLowPowerTip = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmLowPowerTip == null) {
        break missingId;
      }

      id = R.id.btn_confirm_low_power_tip_ll;
      LinearLayout btnConfirmLowPowerTipLl = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmLowPowerTipLl == null) {
        break missingId;
      }

      id = R.id.np_electric_low_power;
      NumberPicker npElectricLowPower = ViewBindings.findChildViewById(rootView, id);
      if (npElectricLowPower == null) {
        break missingId;
      }

      id = R.id.tv_low_power_title;
      TextView tvLowPowerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLowPowerTitle == null) {
        break missingId;
      }

      return new CameraDialogElectricLowPowerSettingBinding((ConstraintLayout) rootView,
          btnCancelLowPowerTip, btnConfirmLowPowerTip, btnConfirmLowPowerTipLl, npElectricLowPower,
          tvLowPowerTitle);
    }
    // Turns that id into its resource name for the message; for example, if np_electric_low_power
    // is absent, the exception text ends with the full resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
