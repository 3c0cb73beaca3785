/*
 * Binds the fragment_wifiinput_home layout, whose root is a LinearLayout, to seven typed child
 * fields, among them a ThingCommonToolbar, a WifiChooseAndInputPasswordView, and a LoadingButton.
 * Callers get an instance from inflate, which inflates and then binds, or from bind on an existing
 * root. bind checks the children in a fixed order. It either returns a fully populated binding or
 * throws, naming the first child it did not find.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.input.wifi.R;
import com.calverex.smart.activator.ui.kit.viewutil.WifiChooseAndInputPasswordView;
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class FragmentWifiinputHomeBinding implements ViewBinding {
  /**
   * Root of the layout, cast from the view passed to bind. It is separate from the container
   * field, which is a child LinearLayout found by its own ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WifiChooseAndInputPasswordView chooseAndInputWifiView;

  /**
   * Looked up by R.id.container below the root. The root view itself is not matched by this
   * lookup, so this must be a descendant.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ThingCommonToolbar toolbar;

  @NonNull
  public final LoadingButton tvConfirm;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvWifiTitle;

  @NonNull
  public final TextView tvWifiTitleDes;

  /**
   * Only bind calls this, and only after every child lookup has returned non-null.
   */
  private FragmentWifiinputHomeBinding(@NonNull LinearLayout rootView,
      @NonNull WifiChooseAndInputPasswordView chooseAndInputWifiView,
      @NonNull LinearLayout container, @NonNull ThingCommonToolbar toolbar,
      @NonNull LoadingButton tvConfirm, @NonNull TextView tvSkip, @NonNull TextView tvWifiTitle,
      @NonNull TextView tvWifiTitleDes) {
    this.rootView = rootView;
    this.chooseAndInputWifiView = chooseAndInputWifiView;
    this.container = container;
    this.toolbar = toolbar;
    this.tvConfirm = tvConfirm;
    this.tvSkip = tvSkip;
    this.tvWifiTitle = tvWifiTitle;
    this.tvWifiTitleDes = tvWifiTitleDes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiinputHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the caller owns placing getRoot into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiinputHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, and parent is used only for layout params.
    // Attaching, if requested, happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wifiinput_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a failed lookup leaves the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentWifiinputHomeBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its ID.
    int id;
    // id is overwritten before each search, so whenever control breaks out, it holds the ID of the
    // child that was missing.
    missingId: {
      id = R.id.chooseAndInputWifiView;
      WifiChooseAndInputPasswordView chooseAndInputWifiView = ViewBindings.findChildViewById(rootView, id);
      if (chooseAndInputWifiView == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The ThingCommonToolbar type is taken from this declaration; a view with this ID of another
      // class would fail with ClassCastException here.
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      LoadingButton tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tvWifiTitle;
      TextView tvWifiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiTitle == null) {
        break missingId;
      }

      id = R.id.tvWifiTitleDes;
      TextView tvWifiTitleDes = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiTitleDes == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all seven children are found, so a root of another
      // type fails only at this point.
      return new FragmentWifiinputHomeBinding((LinearLayout) rootView, chooseAndInputWifiView,
          container, toolbar, tvConfirm, tvSkip, tvWifiTitle, tvWifiTitleDes);
    }
    // getResourceName renders the failed ID as package:type/entry, so a missing tvWifiTitleDes is
    // reported by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
