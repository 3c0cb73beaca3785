/*
 * Binds the fragment_wifi_manual_input layout to six typed fields: a
 * WifiChooseAndInputPasswordView, a back icon, a LoadingButton, and three text views. Both inflate
 * overloads end in bind. bind looks up each child in turn and builds the object through the
 * private constructor only if all six exist. Otherwise it throws, naming the first ID it could not
 * find.
 */
package com.calverex.smart.activator.input.wifi.databinding;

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

import com.calverex.smart.activator.input.wifi.R;
import com.calverex.smart.activator.ui.kit.viewutil.WifiChooseAndInputPasswordView;
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;

public final class FragmentWifiManualInputBinding implements ViewBinding {
  /**
   * The layout's RelativeLayout root. It is kept private and exposed only through getRoot, with
   * the same reference each time.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WifiChooseAndInputPasswordView chooseAndInputWifiView;

  @NonNull
  public final ImageView leftActionIcon;

  @NonNull
  public final LoadingButton tvConfirm;

  @NonNull
  public final TextView tvCotent;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only from bind, so every field here is backed by a view that was actually found
   * under the root.
   */
  private FragmentWifiManualInputBinding(@NonNull RelativeLayout rootView,
      @NonNull WifiChooseAndInputPasswordView chooseAndInputWifiView,
      @NonNull ImageView leftActionIcon, @NonNull LoadingButton tvConfirm,
      @NonNull TextView tvCotent, @NonNull TextView tvSkip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.chooseAndInputWifiView = chooseAndInputWifiView;
    this.leftActionIcon = leftActionIcon;
    this.tvConfirm = tvConfirm;
    this.tvCotent = tvCotent;
    this.tvSkip = tvSkip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiManualInputBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; attachToParent is honoured by the explicit
    // addView below, and a null parent with attachToParent true would fail on that call.
    View root = inflater.inflate(R.layout.fragment_wifi_manual_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiManualInputBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its ID.
    int id;
    // Lookups stop at the first miss, so with both tvConfirm and tvSkip absent only tvConfirm is
    // reported.
    missingId: {
      id = R.id.chooseAndInputWifiView;
      WifiChooseAndInputPasswordView chooseAndInputWifiView = ViewBindings.findChildViewById(rootView, id);
      if (chooseAndInputWifiView == null) {
        break missingId;
      }

      id = R.id.leftActionIcon;
      ImageView leftActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftActionIcon == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      // The declared LoadingButton type drives the generic lookup. A view with this ID of another
      // class causes a ClassCastException rather than the missing-view exception.
      LoadingButton tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_cotent;
      TextView tvCotent = ViewBindings.findChildViewById(rootView, id);
      if (tvCotent == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to RelativeLayout is checked only after all six children resolve, so the root
      // must be a RelativeLayout for bind to succeed.
      return new FragmentWifiManualInputBinding((RelativeLayout) rootView,
          chooseAndInputWifiView, leftActionIcon, tvConfirm, tvCotent, tvSkip, tvTitle);
    }
    // The ID left in id is the one that failed. getResourceName turns it into a readable
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
