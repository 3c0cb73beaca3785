/*
 * Binds the activator_activity_wifi_accessory layout into a holder of typed references to its
 * RelativeLayout root and six required children. bind checks the children one at a time in a fixed
 * order and stops at the first one that is absent. A call therefore either returns a complete
 * binding or throws, and a missing view is reported by the id of the first one not found. The
 * inflate overloads only create the tree and delegate to bind.
 */
package com.calverex.smart.activator.device.guide.databinding;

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

import com.calverex.smart.activator.device.guide.R;

public final class ActivatorActivityWifiAccessoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, cast to RelativeLayout, so callers can reach the root through a
   * public field as well as through getRoot().
   */
  @NonNull
  public final RelativeLayout flContent;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final View llWifiAccessoryTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final View viewPad;

  @NonNull
  public final View viewPhone;

  private ActivatorActivityWifiAccessoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout flContent, @NonNull ImageView imgIcon,
      @NonNull View llWifiAccessoryTitle, @NonNull TextView tvContent, @NonNull TextView tvHelp,
      @NonNull View viewPad, @NonNull View viewPhone) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.imgIcon = imgIcon;
    this.llWifiAccessoryTitle = llWifiAccessoryTitle;
    this.tvContent = tvContent;
    this.tvHelp = tvHelp;
    this.viewPad = viewPad;
    this.viewPhone = viewPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorActivityWifiAccessoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorActivityWifiAccessoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment happens below and throws if
    // attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activator_activity_wifi_accessory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorActivityWifiAccessoryBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks out of this block with id still holding that lookup's id,
    // skipping the constructor. For example, if tv_help is absent, the first three lookups
    // succeed, id is R.id.tv_help, and the exception message ends with its full resource name.
    missingId: {
      // Throws ClassCastException before any lookup if the root is not a RelativeLayout.
      RelativeLayout flContent = (RelativeLayout) rootView;

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.ll_wifi_accessory_title;
      View llWifiAccessoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (llWifiAccessoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.view_pad;
      View viewPad = ViewBindings.findChildViewById(rootView, id);
      if (viewPad == null) {
        break missingId;
      }

      id = R.id.view_phone;
      View viewPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewPhone == null) {
        break missingId;
      }

      return new ActivatorActivityWifiAccessoryBinding((RelativeLayout) rootView, flContent,
          imgIcon, llWifiAccessoryTitle, tvContent, tvHelp, viewPad, viewPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
