/*
 * Gives typed, final references to the views of the dialog_wifi_center_display layout: a
 * LinearLayout root, the LinearLayout llClose, a RecyclerView, the ThingCommonButton tvCancel and
 * two TextView fields. Both inflate overloads end in bind, which looks up each child by id and
 * builds the holder only when all five are present. If any is absent, bind throws and names the
 * first missing id.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.widget.common.button.ThingCommonButton;

public final class DialogWifiCenterDisplayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ThingCommonButton tvCancel;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvShowWifiTips;

  private DialogWifiCenterDisplayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llClose, @NonNull RecyclerView recyclerview,
      @NonNull ThingCommonButton tvCancel, @NonNull TextView tvContinue,
      @NonNull TextView tvShowWifiTips) {
    this.rootView = rootView;
    this.llClose = llClose;
    this.recyclerview = recyclerview;
    this.tvCancel = tvCancel;
    this.tvContinue = tvContinue;
    this.tvShowWifiTips = tvShowWifiTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWifiCenterDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWifiCenterDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflated root, and attaching happens
    // separately below; passing attachToParent as true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_wifi_center_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWifiCenterDisplayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so after a break it holds the lookup that failed; for
    // example, with tvContinue absent, llClose, recyclerview and tvCancel are found, the fourth
    // check breaks, and the message names tvContinue.
    missingId: {
      id = R.id.llClose;
      LinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      ThingCommonButton tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_show_wifi_tips;
      TextView tvShowWifiTips = ViewBindings.findChildViewById(rootView, id);
      if (tvShowWifiTips == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new DialogWifiCenterDisplayBinding((LinearLayout) rootView, llClose, recyclerview,
          tvCancel, tvContinue, tvShowWifiTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
